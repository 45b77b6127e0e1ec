/*
 * Asks the travel API for a train PNR's details and opens the TDR request form only when the
 * booking allows it. Tapping submit with a non-empty PNR starts PnrFetchTask: onPreExecute shows a
 * loading dialog, doInBackground posts the PNR with agent and terminal identifiers, and
 * onPostExecute reads the result code and the ALLOW_TDR flags. The activity's fields carry the
 * reply and result code from the background step to the UI step. A failed lookup or a PNR without
 * TDR permission shows the reusable alert dialog instead.
 */
package com.pelrelio.TrainNu.Booking.Screens;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrelio.android.R;

import app.util.FlightUtils;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net2.TravelApiClient;

public class FileTDRNu extends AppCompatActivity {
    LinearLayout backLayout;
    EditText pnrInput;
    Button submitButton;
    MoneyPrefs storage;
    Dialog alertDialog;
    /**
     * Written by PnrFetchTask.doInBackground on a worker thread and read afterwards in
     * onPostExecute, so they hold the most recent lookup's reply.
     */
    JSONObject response, pnrResult;
    String resultCode, messageToCustomer;
    RacDatabaseHelper sessionHelper;

    /**
     * Returns early when nothing has focus, because the keyboard is hidden through the focused
     * view's window token.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view == null) return;

        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Must run before setListeners, which attaches click handlers to the views looked up here.
     */
    public void initViews() {
        sessionHelper = new RacDatabaseHelper(this);
        storage = MoneyPrefs.getInstance(this);
        alertDialog = new Dialog(this);
        // Android accepts requestFeature only before a window gets content, so the title is
        // removed here, before showAlert first calls setContentView on this reused dialog.
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        backLayout = (LinearLayout) findViewById(R.id.linback);
        pnrInput = (EditText) findViewById(R.id.edt_trainpnr);
        submitButton = (Button) findViewById(R.id.but_submit);
    }

    /**
     * Returns true if at least one passenger row permits a TDR, otherwise false. On a
     * JSONException it returns whatever was found before the failure.
     */
    public boolean hasTdrAllowed(JSONObject response) {
        boolean allowed = false;
        try {
            JSONArray jsonArray = new JSONArray();
            // The server sends "Result" as a JSON string rather than an object, so it is parsed a
            // second time to reach the row array.
            String result = response.getJSONObject("FetchTrain_View_PnrResult").getString("Result");
            JSONObject jo = new JSONObject(result);
            jsonArray = jo.getJSONArray("P_FETCH_TRAIN_VIEW_PNR");

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject childObj = new JSONObject();
                    childObj = jsonArray.getJSONObject(i);
                    // Each flag is trimmed and upper-cased before the comparison. For rows "N" and
                    // " y", the second normalises to "Y" and the method returns true.
                    if (childObj.getString("ALLOW_TDR").toUpperCase().trim().equals("Y")) {
                        allowed = true;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return allowed;
    }

    /**
     * Both buttons only dismiss the dialog. Any exception while inflating or showing it is
     * swallowed, so no alert appears.
     */
    public void showAlert(String header, String message, final Dialog dialog) {
        try {
            dialog.setContentView(R.layout.popup_alert_);
            dialog.setCancelable(true);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView tvmyheading = (TextView) dialog.findViewById(R.id.txt_header);
            TextView tvmysubheading = (TextView) dialog.findViewById(R.id.sub_header);
            final Button can = (Button) dialog.findViewById(R.id.but_ok);
            final Button canc = (Button) dialog.findViewById(R.id.but_cancel);

            tvmyheading.setText(header);
            tvmysubheading.setText(message);

            canc.setVisibility(View.VISIBLE);

            can.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            canc.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
        }
    }

    public void setListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The keyboard is hidden first so the toast or loading dialog is not covered. An empty PNR
        // never starts the network task.
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideKeyboard();
                if (pnrInput.getText().toString().isEmpty())
                    FlightUtils.showCustomToast("Enter PNR",FileTDRNu.this);
                else
                    new PnrFetchTask().execute();
            }
        });
    }

    /**
     * Inflation must come first, because initViews looks up views in this layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_tdrnu);

        initViews();
        setListeners();
    }

    /**
     * The activity calls setSecureFlag when paused and clearSecureFlag when resumed.
     */
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(this);
    }

    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
        hideKeyboard();
    }

    public class PnrFetchTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;
        public PnrFetchTask() {
            // A placeholder dialog, so onPostExecute has something to cancel even when
            // onPreExecute skips creating the loading dialog because the network is unavailable.
            progressDialog = new ProgressDialog(FileTDRNu.this, R.style.Theme_MyDialog);
        }

        @Override
        protected String doInBackground(String... params) {
            // Cleared so that a "1" from an earlier lookup cannot make this run look successful.
            resultCode = null;
            try {
                JSONObject req = new JSONObject();
                req.put("SPNR", "");
                req.put("Trainpnr", pnrInput.getText().toString());
                req.put("AgentID", FlightUtils.agencyId);
                req.put("environment", "M");
                req.put("TerminalID", FlightUtils.terminalId);
                req.put("UserName", FlightUtils.username);
                // a null value leaves these keys out of the request
                req.put("ipaddress", null);
                req.put("sequenceID", null);

                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                response = apiClient.fetchTrainViewPnr(req, "");
                // When the client gives nothing usable, resultCode stays null and the message
                // keeps its earlier value.
                if (response.equals("") || response.equals(null)) {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    // Both keys are read with getString, so a reply missing either one ends up in
                    // the empty catch and leaves the message unset.
                    pnrResult = response.getJSONObject("FetchTrain_View_PnrResult");
                    resultCode = pnrResult.getString("ResultCode");
                    messageToCustomer = pnrResult.getString("MessageToCustomer");
                }
            } catch (Exception e) {
            }
            return null;
        }

        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closes the loading dialog before any alert or navigation, whichever outcome follows.
            progressDialog.cancel();
            try {
                // A null resultCode throws here and falls into the catch below, which shows the
                // connection error. Only "1" counts as success, and any other code such as "0"
                // gives "No Records Found".
                if (resultCode.equals("1")) {
                    // The raw reply is saved both in preferences and in a static FlightUtils field
                    // before the form screen opens.
                    storage.putString("TrainPnrResponce", response.toString().trim());
                    FlightUtils.returnDate = response.toString().trim();

                    // The cached cancellation passengers are cleared before the form starts, so
                    // the form does not begin with another booking's passengers.
                    if (hasTdrAllowed(response)) {
                        sessionHelper.clearTrainCanPax();
                        Intent intent = new Intent(FileTDRNu.this, TDR_Requition_FormNu.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    }
                    else
                        showAlert("Information", "This PNR Currently Not Allowed for TDR file.", alertDialog);

                } else {
                    showAlert("Oops", "No Records Found", alertDialog);
                }
            } catch (Exception e) {
                // Reached for any exception thrown while handling the result, including the null
                // resultCode case.
                FlightUtils.showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n", FileTDRNu.this);
            }
        }

        public void onPreExecute() {
            super.onPreExecute();

            // When offline, only a toast is shown and the placeholder dialog from the constructor
            // is kept.
            if (!FlightUtils.isNetworkAvailable(FileTDRNu.this))
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            else {
                progressDialog = LoadingDialog.create(FileTDRNu.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }
}
