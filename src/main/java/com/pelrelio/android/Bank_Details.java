/*
 * Shows the agent's bank accounts in a list. onCreate sets up the window, fonts and an empty
 * RecyclerView, then starts BalanceLoadTask. The task shows a loading dialog, requests bank
 * details on a background thread using the terminal id and user name from the "share" preferences,
 * and reads Result and ResultCode from the response. On the main thread it closes the dialog,
 * parses resultData as a JSON array and passes it to populateAccounts. populateAccounts turns each
 * element into a BankDetail and attaches a new adapter. Failures are not shown to the user; they
 * only set errorMessage.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net2.TravelApiClient;
import app.prefs.BankDetail;
import app.prefs.BankDetailsAdapter;
import app.prefs.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

public class Bank_Details extends BaseActivity {

    ImageView backButton;
    Typeface robotoBold, robotoThin, latoBold, latoRegular, latoHeavy, robotoMedium;
    JSONObject notifyResponse = new JSONObject();
    SharedPreferences preferences;
    String resultData, resultCode = "";
    JSONArray resultArray;
    List<BankDetail> bankAccounts;
    JSONObject accountJson;
    JSONObject extraJson = new JSONObject();
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    JSONArray accountsArray;
    JSONObject detailsJson = new JSONObject();
    /**
     * JSON keys read from each account object in populateAccounts.
     */
    String bankNameKey = "Bank_Name";
    String accountNumberKey = "Bank_Account_Number";
    String branchNameKey = "Branch_Name";
    String ifscCodeKey = "IFSC_Code";
    String bankLogoKey = "Bank_Logo";
    String accountTypeKey = "Account_Type";
    Context context = Bank_Details.this;
    String errorMessage;


    /**
     * Builds one BankDetail per array element and appends it to bankAccounts, then attaches a new
     * adapter holding the whole list. If a key is missing, the JSONException is caught and the
     * partly filled detail is still added. Example: two elements, one without "IFSC_Code", still
     * give two rows. bankAccounts is never cleared, so a second call adds to the earlier rows. A
     * null array throws a NullPointerException at length().
     */
    public void populateAccounts(JSONArray accountsArray) {

        for (int i = 0; i < accountsArray.length(); i++) {
            BankDetail bankDetail = new BankDetail();

            try {

                JSONObject accountObject = accountsArray.getJSONObject(i);

                bankDetail.setBankName(accountObject.getString(bankNameKey));
                bankDetail.setAccountNumber(accountObject.getString(accountNumberKey));
                bankDetail.setBranch(accountObject.getString(branchNameKey));
                bankDetail.setIfsc(accountObject.getString(ifscCodeKey));
                bankDetail.setLogoUrl(accountObject.getString(bankLogoKey));
                bankDetail.setAccountType(accountObject.getString(accountTypeKey));
                bankDetail.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            bankAccounts.add(bankDetail);
        }

        adapter = new BankDetailsAdapter(bankAccounts, Bank_Details.this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Counts a network as available when any interface is CONNECTED or CONNECTING. A failure while
     * asking shows a toast and returns false.
     */
    protected Boolean isNetworkAvailable() {
        System.out.println("INTERNET");
        Boolean networkStatus = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm == null) {
                networkStatus = false;
            } else {
                NetworkInfo[] netInfo = cm.getAllNetworkInfo();
                if (netInfo != null) {
                    for (int i = 0; i < netInfo.length; i++) {
                        if (netInfo[i].getState() == NetworkInfo.State.CONNECTED || netInfo[i].getState() == NetworkInfo.State.CONNECTING) {
                            networkStatus = true;
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),
                    "Please check internet connection.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return networkStatus;
    }

    /**
     * Loads the account list off the main thread; onPreExecute and onPostExecute run on the main
     * thread before and after doInBackground.
     */
    public class BalanceLoadTask extends AsyncTask<String, Integer, String> {
        /**
         * Placeholder; onPreExecute replaces it only when a network is available, so with no
         * network this unshown dialog is the one later dismissed.
         */
        ProgressDialog progressDialog = new ProgressDialog(Bank_Details.this);


        @SuppressLint("LongLogTag")
        @Override
        protected String doInBackground(String... Code) {
            try {

                if (isNetworkAvailable()) {

                    try {
                        TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());

                        // Login values are read from the "share" preferences; a missing terminal
                        // id is null and fails at toString below.
                        preferences = getSharedPreferences("share", Context.MODE_PRIVATE);

                        String terminalId = preferences.getString("Terminalid", null);
                        String userName = preferences.getString("Username", null);
                        String URL = preferences.getString("AIRURL", null);
                        String IPAddress = TravelApiClient.getLocalIpv4Address();

                        JSONObject requestJson = new JSONObject();
                        requestJson.put("TerminalID", terminalId.toString());
                        requestJson.put("UserName", preferences.getString("Username", null));
                        // The agent id is the first 12 characters of the terminal id; a shorter id
                        // makes subSequence throw, which the catch below turns into errorMessage.
                        requestJson.put("AgentID", terminalId.subSequence(0, 12).toString());
                        requestJson.put("IpAddress", TravelApiClient.getLocalIpv4Address());

                        requestJson.put("Apptype","B2B");
                        requestJson.put("Environment", "M");
                        requestJson.put("Version",SplashscreenActivity.appVersion);

                        notifyResponse = travelApiClient.bankDetails(requestJson);

                        // The "NotifyResponse" value is itself a JSON string, so it is parsed a
                        // second time to reach Result and ResultCode.
                        JSONObject jsonObject = new JSONObject(notifyResponse.getString("NotifyResponse"));
                        resultData = jsonObject.getString("Result");
                        resultCode = jsonObject.getString("ResultCode");

                        resultArray = (new JSONArray(resultData));

                        resultData = String.valueOf(accountJson.toJSONArray(accountsArray));


                    } catch (JSONException je) {
                        errorMessage = "Balance Responce";
                    } catch (Exception je) {
                        errorMessage = "Balance Responce";
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "internet connection has been disconnected",
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ia) {
                try {
                    errorMessage = "Balance Responce";
                    ia.printStackTrace();
                } catch (NetworkOnMainThreadException ni) {
                    errorMessage = "Balance Responce";
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Returns early so nothing touches the views or dialog of a destroyed activity.
            if (Bank_Details.this.isDestroyed()) {
                // The activity has become invalid. Make no changes.
                return;
            } else {
                if (!((Activity) context).isFinishing())
                    progressDialog.dismiss();
            }

            // Second dismissal covers a dialog still showing after the isFinishing check above.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                String ToJsonString = resultData;
                JSONArray j = null;
                try {
                    // If resultData does not parse, j stays null and populateAccounts throws,
                    // which the NullPointerException catch below absorbs.
                    j = new JSONArray(ToJsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                populateAccounts(j);

                if (resultCode.toString().trim().equals("1")) {
                }
            } catch (NullPointerException ne) {
                errorMessage = "Balance Doin Baground";

            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isNetworkAvailable()) {
                progressDialog = LoadingDialog.create(Bank_Details.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                Toast.makeText(getApplicationContext(), "internet connection has been disconnected",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = Bank_Details.this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        String Version = SplashscreenActivity.appVersion;

        setContentView(R.layout.activity_bank__details);

        robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        robotoThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        latoBold = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        backButton = (ImageView) findViewById(R.id.fragback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView header = (TextView) findViewById(R.id.txt_header);
        header.setTypeface(robotoMedium);
        // The list and layout manager are created before the task starts, because populateAccounts
        // appends to this list and sets the adapter on this view.
        bankAccounts = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycleViewContainer);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The task runs once per onCreate, so the list is fetched again each time the activity is
        // recreated.
        new BalanceLoadTask().execute();


    }

}
