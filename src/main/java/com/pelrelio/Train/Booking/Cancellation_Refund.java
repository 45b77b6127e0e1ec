/*
 * Shows train cancellations from a previously saved cancel/refund history reply and lets the user
 * confirm a chosen cancellation with a one-time password. onCreate parses the saved JSON into
 * CancelRefundItem rows for the adapter, plus four parallel string lists that hold each row's
 * identifiers by position. Tapping a row copies that row's identifiers into fields and opens the
 * OTP dialog. Its buttons start ResendOtpTask or SubmitOtpTask, which post the same request shape
 * to TravelApiClient.getCancelOtp and differ only in the OTP flag and code. Both tasks write their
 * result into shared activity fields that their onPostExecute reads, and a successful submit
 * replaces the OTP form with a status dialog whose OK button leaves the screen.
 */
package com.pelrelio.Train.Booking;

import app.train.booking.CancelRefundAdapter;
import app.train.booking.CancelRefundItem;

import app.util.FlightUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net2.TravelApiClient;

import base.BaseActivity;

public class Cancellation_Refund extends BaseActivity {
    /**
     * Typefaces are created from assets in onCreate and then reused by both dialogs; onCreate
     * finishes before any tap can be delivered, so they are always set when a dialog opens.
     */
    Typeface latoBoldFont, latoHeavyFont, latoRegularFont, robotoBoldFont;
    TextView headerText;
    ImageButton backButton;

    /**
     * settings supplies the saved history reply, the terminal ID and the app name; sharedPrefs
     * (file "share") supplies the agency ID and user name sent with every OTP request.
     */
    MoneyPrefs settings;
    SharedPreferences sharedPrefs;

    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Whole saved history reply as parsed in onCreate; it is only read by parseRefundHistory.
     */
    JSONObject cancelRefundResponse;

    /**
     * Row models handed to CancelRefundAdapter. The four lists below are filled in the same loop
     * iteration as each item, so index i in every list describes adapter position i; any change to
     * how rows are added must keep all five aligned.
     */
    List<CancelRefundItem> cancelItems;
    ArrayList<String> riyaPnrs,
            trainPnrs,
            cancellationIds,
            cancellationSeqIds;

    /**
     * Identifiers of the tapped row plus the OTP typed by the user. They are written on the main
     * thread by the touch listener and the submit button, and read by doInBackground to build the
     * request, so they must be set before a task is executed.
     */
    String riyaPnr,
            trainPnr,
            cancellationId,
            cancellationSeqId,
            otp;

    /**
     * Last server reply and its "STU" status object, shared by both tasks; each doInBackground
     * resets serverResponse to an empty object before calling the server.
     */
    JSONObject serverResponse, statusObject;
    /**
     * Values read from the status object's "RSC" and "ERR" keys. Each task nulls both before
     * parsing, so onPostExecute sees null when the reply had no readable status.
     */
    String errorMessage, responseCode;
    /**
     * Row view and adapter position of the most recent tap, found from the touch coordinates in
     * the item touch listener.
     */
    View touchedView;
    int selectedPosition;

    /**
     * One dialog instance serves both the OTP form and the OTP status layout; setContentView swaps
     * its content, so showing the status replaces the form in place.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.top_color));
        String appVersion = SplashscreenActivity.appVersion;

        setContentView(R.layout.activity_cancellation__refund);

        settings = MoneyPrefs.getInstance(this);
        sharedPrefs = getSharedPreferences("share", Context.MODE_PRIVATE);

        cancelItems = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        riyaPnrs = new ArrayList<>();
        trainPnrs = new ArrayList<>();
        cancellationIds = new ArrayList<>();
        cancellationSeqIds = new ArrayList<>();
        dialog = new Dialog(this);

        // A tap on a row selects its cancellation and opens the OTP dialog
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // The detector returns true only for a completed single tap, so drags and flings used
            // for scrolling never select a row.
            GestureDetector gestureDetector = new GestureDetector(Cancellation_Refund.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {
                // The row under the finger is looked up on each intercepted event; it is null when
                // the touch lands outside any row, which skips selection.
                touchedView = view.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (touchedView != null && gestureDetector.onTouchEvent(motionEvent)) {

                    // The adapter position indexes the lists filled in parseRefundHistory; for
                    // example, tapping the third row reads index 2 from each of the four lists.
                    selectedPosition = view.getChildAdapterPosition(touchedView);
                    riyaPnr = riyaPnrs.get(selectedPosition);
                    trainPnr = trainPnrs.get(selectedPosition);
                    cancellationId = cancellationIds.get(selectedPosition);
                    cancellationSeqId = cancellationSeqIds.get(selectedPosition);
                    showOtpDialog();
                }
                // Returning false leaves the event to the RecyclerView, so scrolling keeps working
                // and onTouchEvent below is never called.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // createFromAsset throws if a font file is missing from assets, which would stop onCreate.
        latoBoldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        latoHeavyFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        latoRegularFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBoldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");

        // Declares that adapter changes never alter the RecyclerView's own size, which lets it
        // skip relayout of itself.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        backButton = (ImageButton) findViewById(R.id.backarrow);
        headerText = (TextView) findViewById(R.id.txt_head);
        headerText.setTypeface(robotoBoldFont);

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The history is not fetched here: it is read from the JSON string stored under
        // "CancelRefundResponse". Malformed JSON or a missing key only prints a stack trace, and
        // the screen stays empty because the adapter is attached only after a full parse.
        try {
            cancelRefundResponse = new JSONObject(settings.getString("CancelRefundResponse"));
            parseRefundHistory(cancelRefundResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unwraps the history reply, fills cancelItems and the four identifier lists, then attaches
     * the adapter. Any missing key throws JSONException to the caller; rows parsed before the
     * failure stay in the lists but no adapter is set.
     */
    private void parseRefundHistory(JSONObject jsonObject) throws JSONException {
        // The reply nests its data: fetchTrainCancelRefund_mobileResult.Result is a string holding
        // JSON text, which is parsed a second time to reach the P_FETCH_CANCEL_HISTORY_REFUND
        // array.
        JSONObject jsonObject1 = jsonObject.getJSONObject("fetchTrainCancelRefund_mobileResult");
        String result = jsonObject1.getString("Result");
        JSONObject resultObject = new JSONObject(result);
        JSONArray jsonArray = resultObject.getJSONArray("P_FETCH_CANCEL_HISTORY_REFUND");
        String id = "";

        for (int i = 0; i < jsonArray.length(); i++) {
            // The parameter is reused to hold the current row; the outer object is no longer
            // needed once the array is found.
            jsonObject = jsonArray.getJSONObject(i);

            String seqId = jsonObject.getString("Cancellation Seq ID");
            if (seqId.equals(id)) {
                id = seqId;
            }

            // Each field is copied by its exact server key, including keys with spaces such as
            // "Cancellation Seq ID"; getString throws if any key is absent, which aborts the whole
            // parse.
            CancelRefundItem cancelRefundItem = new CancelRefundItem();
            cancelRefundItem.setCancelSeqId(jsonObject.getString("Cancellation Seq ID"));
            cancelRefundItem.setRefId(jsonObject.getString("Cancellation ID"));
            cancelRefundItem.setAgentId(jsonObject.getString("Agent ID"));
            cancelRefundItem.setTerminalId(jsonObject.getString("Terminal ID"));
            cancelRefundItem.setRiyaPnr(jsonObject.getString("Riya PNR"));
            cancelRefundItem.setTrainPnr(jsonObject.getString("Train PNR"));
            cancelRefundItem.setPassengerName(jsonObject.getString("Passenger Name"));
            cancelRefundItem.setRefundStatus(jsonObject.getString("TCR_STATUS"));
            cancelRefundItem.setTrainNo(jsonObject.getString("Train No"));
            cancelRefundItem.setDeparture(jsonObject.getString("Departure"));
            cancelRefundItem.setArrival(jsonObject.getString("Arrival"));
            // Only the first ten characters of each date are kept. A value shorter than ten
            // characters is kept whole.
            String journeyDate = jsonObject.getString("Journey Date");
            cancelRefundItem.setJourneyDate(journeyDate.substring(0, Math.min(10, journeyDate.length())));
            cancelRefundItem.setMobNo(jsonObject.getString("SMS Mobile No"));
            String requestDate = jsonObject.getString("Request Date");
            cancelRefundItem.setCancelDate(requestDate.substring(0, Math.min(10, requestDate.length())));
            cancelRefundItem.setRemarks(jsonObject.getString("Branch"));

            // Same values as the item's setters, kept in lists so the touch listener can read them
            // by position; these four adds and cancelItems.add below must stay in the same
            // iteration.
            riyaPnrs.add(jsonObject.getString("Riya PNR"));
            trainPnrs.add(jsonObject.getString("Train PNR"));
            cancellationIds.add(jsonObject.getString("Cancellation ID"));
            cancellationSeqIds.add(jsonObject.getString("Cancellation Seq ID"));
            cancelItems.add(cancelRefundItem);
        }

        // The adapter is created once with the complete list; nothing later notifies it of
        // changes.
        adapter = new CancelRefundAdapter(cancelItems, Cancellation_Refund.this);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Builds the OTP form in the shared dialog for the row selected by the last tap. Resend asks
     * the server for a new code; Submit stores the trimmed input in otp and starts SubmitOtpTask,
     * which reads that field in the background.
     */
    public void showOtpDialog() {
        dialog.setContentView(R.layout.popup_bookedhistory_trainpdr);
        // Cancelable here, unlike the status dialog, so the back key can close the form without
        // sending a request.
        dialog.setCancelable(true);

        TextView canRefundText = (TextView) dialog.findViewById(R.id.txt_can_refund),
                dialogHeader = (TextView) dialog.findViewById(R.id.txt_header_2);

        ImageView exitButton = (ImageView) dialog.findViewById(R.id.exit);

        Button resendButton = (Button) dialog.findViewById(R.id.btn_resendotp),
                submitButton = (Button) dialog.findViewById(R.id.btn_submit);

        final EditText otpInput = (EditText) dialog.findViewById(R.id.edt_otp);

        canRefundText.setTypeface(latoBoldFont);
        dialogHeader.setTypeface(latoRegularFont);
        resendButton.setTypeface(latoRegularFont);
        submitButton.setTypeface(latoRegularFont);
        otpInput.setTypeface(latoBoldFont);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ResendOtpTask().execute();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input trims to an empty string and is rejected with a toast, so
                // no request is sent; any other text is sent as typed, with no length or digit
                // check.
                otp = otpInput.getText().toString().trim();
                if (otp.equals("")) {
                    Toast.makeText(Cancellation_Refund.this, "Enter the OTP", Toast.LENGTH_SHORT).show();
                } else {
                    new SubmitOtpTask().execute();
                }
            }
        });

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Shows a server error in a non-cancelable alert branded by the "APP-Name" setting; when
     * offline, the connectivity toast appears and the alert is still shown.
     */
    protected void showBrandedMessage(String errorMessage) {

        if (isInternetAvailable() == false) {
            Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_LONG).show();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LinearLayout layoutMain = new LinearLayout(this);
        layoutMain.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout popupLayout = new RelativeLayout(this);
        popupLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);
        TextView popupTittle = new TextView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        popupTittle.setLayoutParams(layoutParams);
        popupTittle.setGravity(Gravity.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView aperror = new TextView(this);
        // Only "Northwind" and "Skylane" set a title and logo; any other value leaves both empty,
        // while the message text and OK button still appear.
        if (settings.getString("APP-Name").equals("Northwind")) {
            popupTittle.setText("Northwind Suite");
            popupTittle.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            aperror.setBackgroundResource(R.drawable.ic_riya_logo);
        } else if (settings.getString("APP-Name").equals("Skylane")) {
            popupTittle.setText(getString(R.string.popup_title));
            popupTittle.setTextColor(this.getResources().getColor(R.color.popup_title_text_color));
            aperror.setBackgroundResource(R.drawable.travrays);
        }
        // Sizes here are raw pixels (25 px text, 80 px title height and logo), so they are not
        // scaled for screen density.
        popupTittle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        popupTittle.setPadding(40, 5, 10, 5);
        popupTittle.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams imgparam = new RelativeLayout.LayoutParams(80, 80);
        imgparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        aperror.setLayoutParams(imgparam);
        popupLayout.addView(popupTittle);
        popupLayout.addView(aperror);
        layoutMain.addView(popupLayout);
        TextView errormsg = new TextView(this);
        LinearLayout.LayoutParams imgparam1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        errormsg.setLayoutParams(imgparam1);
        errormsg.setPadding(40, 10, 40, 10);
        errormsg.setGravity(Gravity.CENTER);
        errormsg.setText(errorMessage);
        layoutMain.addView(errormsg);
        builder.setView(layoutMain);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same layout as showBrandedMessage but with a fixed title, an empty logo slot and no
     * connectivity toast; the tasks use it when a reply could not be handled at all.
     */
    public void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LinearLayout layoutMain = new LinearLayout(this);
        layoutMain.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout popupLayout = new RelativeLayout(this);
        popupLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);

        TextView popupTittle = new TextView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        popupTittle.setLayoutParams(layoutParams);
        popupTittle.setGravity(Gravity.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        popupTittle.setText("Northwind Suite");
        popupTittle.setTextColor(this.getResources().getColor(R.color.redmix));

        popupTittle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        popupTittle.setPadding(40, 5, 10, 5);
        popupTittle.setTypeface(Typeface.DEFAULT_BOLD);

        // No background is set on this view, so it only reserves the 80 px slot on the right.
        TextView aperror = new TextView(this);
        RelativeLayout.LayoutParams imgparam = new RelativeLayout.LayoutParams(80, 80);
        imgparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        aperror.setLayoutParams(imgparam);
        popupLayout.addView(popupTittle);
        popupLayout.addView(aperror);
        layoutMain.addView(popupLayout);
        TextView errormsg = new TextView(this);
        LinearLayout.LayoutParams imgparam1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        errormsg.setLayoutParams(imgparam1);
        errormsg.setPadding(40, 10, 40, 10);
        errormsg.setGravity(Gravity.CENTER);
        errormsg.setText(message);
        layoutMain.addView(errormsg);
        builder.setView(layoutMain);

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
     * Returns true as soon as any network reports CONNECTED or CONNECTING; a null
     * ConnectivityManager or a null network array gives false.
     */
    protected Boolean isInternetAvailable() {
        System.out.println("INTERNET");
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED
                            || netInfo[i].getState() == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sends the entered OTP for the selected cancellation. doInBackground builds and sends the
     * request and parses the reply's status into shared fields, and onPostExecute on the main
     * thread picks which dialog to show.
     */
    public class SubmitOtpTask extends AsyncTask<String, Integer, String> {

        /**
         * This initial dialog is never shown; onPreExecute replaces it only when online, and
         * cancelling an unshown dialog in onPostExecute has no visible effect.
         */
        ProgressDialog progressDialog = new ProgressDialog(Cancellation_Refund.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When offline the task still runs; only the loading dialog is skipped, and
            // doInBackground then leaves serverResponse empty.
            if (isInternetAvailable() == false) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(Cancellation_Refund.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            try {

                // AgentDetail repeats the agency ID as AgentID, ClientID and BOAID, and the
                // terminal ID twice. org.json treats put with a null value as a removal, so the
                // null entries are absent from the sent JSON.
                JSONObject agentDetailObj4 = new JSONObject();
                agentDetailObj4.put("AgentID", sharedPrefs.getString("AgencyID", null));
                agentDetailObj4.put("TerminalID", settings.getString("TerminalID"));
                agentDetailObj4.put("SupplierName", null);
                agentDetailObj4.put("BranchID", "BNH001");
                agentDetailObj4.put("IssuingBranchID", null);
                agentDetailObj4.put("ClientID", sharedPrefs.getString("AgencyID", null));
                agentDetailObj4.put("WinyatraID", null);
                agentDetailObj4.put("AppType", "B2B");
                agentDetailObj4.put("UserName", sharedPrefs.getString("Username", null));
                agentDetailObj4.put("Version", SplashscreenActivity.appVersion);
                agentDetailObj4.put("BOAID", sharedPrefs.getString("AgencyID", null));
                agentDetailObj4.put("BOAterminalID", settings.getString("TerminalID"));
                agentDetailObj4.put("CoOrdinatorID", null);
                agentDetailObj4.put("Environment", "M");
                agentDetailObj4.put("AgentType", null);
                agentDetailObj4.put("ProductType", null);
                agentDetailObj4.put("Platform", null);
                agentDetailObj4.put("ProjectID", null);
                agentDetailObj4.put("APPCurrency", null);

                // Request body: the four identifiers of the tapped row, OTPF "2" and the user's
                // code in OTPC; ResendOtpTask sends the same shape with OTPF "1" and an empty
                // OTPC.
                JSONObject paramsObject3 = new JSONObject();
                paramsObject3.put("AgentDetail", agentDetailObj4);
                paramsObject3.put("CSQ", cancellationSeqId);
                paramsObject3.put("PNR", riyaPnr);
                paramsObject3.put("TPNR", trainPnr);
                paramsObject3.put("CID", cancellationId);
                paramsObject3.put("OTPF", "2");
                paramsObject3.put("OTPC", otp);
                paramsObject3.put("Platform", "R");
                paramsObject3.put("Stock", "IRCTC");
                paramsObject3.put("TrackID", null);
                paramsObject3.put("CancelPassenger", "");
                paramsObject3.put("WatlistPNRPenaltyAmt", null);
                paramsObject3.put("WatlistPNRRefAmt", null);
                new StringBuilder().append("------").append(paramsObject3);

                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                // Reset before the call so a reply from an earlier task is never read if this call
                // fails; when offline or after a failure it stays an empty object.
                serverResponse = new JSONObject();

                if (isInternetAvailable()) {
                    try {
                        new StringBuilder().append("---train---").append(paramsObject3);
                        // Only a NullPointerException is handled here; any other exception from
                        // the client reaches the outer catch, with the same result of an empty
                        // reply.
                        serverResponse = apiClient.getCancelOtp(paramsObject3, "");
                        new StringBuilder().append("------").append(serverResponse.toString());

                    } catch (NullPointerException e) {
                        new StringBuilder().append("-----No Response From Server----AAAA----").append(e);
                    }
                }
            } catch (Exception e) {
            }

            // Cleared first so onPostExecute sees null unless this reply carries a status.
            responseCode = null;
            errorMessage = null;
            try {
                // An empty object has no "STU" key, so getJSONObject throws JSONException and
                // responseCode stays null; a reply with STU but no ERR keeps RSC and leaves
                // errorMessage null.
                if (!serverResponse.equals("") && !serverResponse.equals(null)) {
                    statusObject = serverResponse.getJSONObject("STU");
                    responseCode = statusObject.getString("RSC");
                    new StringBuilder().append("code").append(responseCode);
                    errorMessage = statusObject.getString("ERR");
                } else {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                new StringBuilder().append("----JSONException-----22222---").append(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.cancel();

            try {
                new StringBuilder().append("------").append(responseCode);
                // Only RSC "1" leads to the OTPStatus text in the status dialog; any other code
                // shows ERR. With a null code this call throws, and the catch shows the generic
                // connection message, as it also does when OTPStatus is missing.
                if (responseCode.equals("1")) {
                    String status = serverResponse.getString("OTPStatus");
                    showOtpStatusDialog(status);
                } else {
                    new StringBuilder().append("").append(responseCode.toString());
                    showBrandedMessage(errorMessage);
                }
            } catch (Exception e) {
                showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }
    }

    /**
     * Asks the server to send a fresh OTP for the selected cancellation, using SubmitOtpTask's
     * request with OTPF "1" and an empty OTPC. It shares the same response fields and follows the
     * same status parsing.
     */
    public class ResendOtpTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog = new ProgressDialog(Cancellation_Refund.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isInternetAvailable() == false) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(Cancellation_Refund.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            try {

                JSONObject agentDetailObj4 = new JSONObject();
                agentDetailObj4.put("AgentID", sharedPrefs.getString("AgencyID", null));
                agentDetailObj4.put("TerminalID", settings.getString("TerminalID"));
                agentDetailObj4.put("SupplierName", null);
                agentDetailObj4.put("BranchID", "BNH001");
                agentDetailObj4.put("IssuingBranchID", null);
                agentDetailObj4.put("ClientID", sharedPrefs.getString("AgencyID", null));
                agentDetailObj4.put("WinyatraID", null);
                agentDetailObj4.put("AppType", "B2B");
                agentDetailObj4.put("UserName", sharedPrefs.getString("Username", null));
                agentDetailObj4.put("Version", SplashscreenActivity.appVersion);
                agentDetailObj4.put("BOAID", sharedPrefs.getString("AgencyID", null));
                agentDetailObj4.put("BOAterminalID", settings.getString("TerminalID"));
                agentDetailObj4.put("CoOrdinatorID", null);
                agentDetailObj4.put("Environment", "M");
                agentDetailObj4.put("AgentType", null);
                agentDetailObj4.put("ProductType", null);
                agentDetailObj4.put("Platform", null);
                agentDetailObj4.put("ProjectID", null);
                agentDetailObj4.put("APPCurrency", null);

                JSONObject paramsObject3 = new JSONObject();
                paramsObject3.put("AgentDetail", agentDetailObj4);
                paramsObject3.put("CSQ", cancellationSeqId);
                paramsObject3.put("PNR", riyaPnr);
                paramsObject3.put("TPNR", trainPnr);
                paramsObject3.put("CID", cancellationId);
                paramsObject3.put("OTPF", "1");
                paramsObject3.put("OTPC", "");
                paramsObject3.put("Platform", "R");
                paramsObject3.put("Stock", "IRCTC");
                paramsObject3.put("TrackID", null);
                paramsObject3.put("CancelPassenger", "");
                paramsObject3.put("WatlistPNRPenaltyAmt", null);
                paramsObject3.put("WatlistPNRRefAmt", null);
                new StringBuilder().append("------").append(paramsObject3);

                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                // Same reset as in SubmitOtpTask: offline or after a failed call, no "STU" is
                // found and responseCode stays null.
                serverResponse = new JSONObject();

                if (isInternetAvailable()) {
                    try {
                        new StringBuilder().append("---train---").append(paramsObject3);
                        serverResponse = apiClient.getCancelOtp(paramsObject3, "");
                        new StringBuilder().append("------").append(serverResponse.toString());

                    } catch (NullPointerException e) {
                        new StringBuilder().append("-----No Response From Server----AAAA----").append(e);
                    }
                }
            } catch (Exception e) {
            }

            responseCode = null;
            errorMessage = null;
            try {
                if (!serverResponse.equals("") && !serverResponse.equals(null)) {
                    statusObject = serverResponse.getJSONObject("STU");
                    responseCode = statusObject.getString("RSC");
                    new StringBuilder().append("code").append(responseCode);
                    errorMessage = statusObject.getString("ERR");
                } else {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                new StringBuilder().append("----JSONException-----22222---").append(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.cancel();

            try {
                new StringBuilder().append("------").append(responseCode);
                // On success the status text is only toasted and the OTP form stays open, so the
                // user can type the new code and submit.
                if (responseCode.equals("1")) {
                    String status = serverResponse.getString("OTPStatus");
                    Toast.makeText(Cancellation_Refund.this, status, Toast.LENGTH_SHORT).show();
                } else {
                    new StringBuilder().append("").append(responseCode.toString());
                    showBrandedMessage(errorMessage);
                }
            } catch (Exception e) {
                showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }
    }

    /**
     * Reuses the shared dialog with the popup_amount layout to show the server's OTPStatus text,
     * hiding the amount and the cancel button. It is not cancelable, so OK is the only exit; it
     * dismisses the dialog and calls onBackPressed, leaving this screen.
     */
    public void showOtpStatusDialog(String status) {
        dialog.setContentView(R.layout.popup_amount);
        dialog.setCancelable(false);
        Button btn_send = (Button) dialog.findViewById(R.id.but_Send);
        Button btn_cancel = (Button) dialog.findViewById(R.id.but_CANCEL);
        TextView amount = (TextView) dialog.findViewById(R.id.amount);
        TextView number = (TextView) dialog.findViewById(R.id.Number);

        amount.setTypeface(robotoBoldFont);
        number.setTypeface(latoRegularFont);
        number.setText(status);
        amount.setText("");
        amount.setVisibility(View.GONE);
        btn_send.setTypeface(latoRegularFont);
        btn_cancel.setTypeface(latoRegularFont);
        btn_cancel.setVisibility(View.GONE);
        btn_send.setText("OK");

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onBackPressed();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams windowAttributes = dialog.getWindow().getAttributes();
        windowAttributes.windowAnimations = R.style.popup_window_animation_phone;
        dialog.show();
    }

    /**
     * setSecureFlag is called on every pause and clearSecureFlag on every resume, so the two calls
     * alternate with the activity's foreground state.
     */
    @Override
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(Cancellation_Refund.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(Cancellation_Refund.this);
    }
}
