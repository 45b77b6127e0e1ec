/*
 * Lets the user enter a train PNR, sends it with agent details from stored preferences to a remote
 * PNR enquiry, and opens a result screen when the reply reports success. onCreate wires the views;
 * the button checks for non-empty input and then runs FetchTrainPnrTask. That task's background
 * step builds the request and leaves its outcome in the activity fields response, bookingDetails,
 * responseCode and errorMessage. Its UI-thread step then reads responseCode to either save the raw
 * reply and open ViewTrainPnrRes or show a dialog. Two layout rows switch to other train screens
 * and close this one.
 */
package com.pelrelio.Train.Booking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

public class ViewTrainpnr extends BaseActivity
{
    EditText pnrEditText;
    Button viewPnrButton;
    /**
     * Written by the background task and read in onPostExecute; it is replaced with an empty
     * JSONObject at the start of each run, so a failed or skipped call leaves an empty object
     * rather than the previous run's reply.
     */
    JSONObject response;
    JSONObject bookingDetails;
    /**
     * Reset to null at the start of each parse; only the value "1" counts as success in
     * onPostExecute, and a null here reaches that method's catch block through the equals call.
     */
    String responseCode;
    String errorMessage;
    /**
     * Supplies APP-Name and TerminalID, and receives the raw reply under TrainPnrResponce on
     * success.
     */
    MoneyPrefs preferenceStore;
    /**
     * Private preferences file "share", the source of the agency, branch, username and agent type
     * sent in AgentDetail.
     */
    SharedPreferences sharedPrefs;
    ImageButton backButton;
    TextView titleView;
    TextView bookedHistoryText;
    TextView viewPnrTitle;
    TextView viewPnrLabel;
    TextView cancellationText;
    Typeface latoBoldFont;
    Typeface latoHeavyFont;
    Typeface latoRegularFont;
    Typeface robotoThinFont;
    Typeface robotoBoldFont;
    Typeface robotoMediumFont;
    LinearLayout bookedHistoryLayout;
    LinearLayout viewPnrLayout;

    /**
     * Shows a toast first when offline but still builds the dialog. The header title and logo are
     * picked by comparing the APP-Name preference with two fixed values; if neither matches, the
     * title stays empty and the logo view has no background. The dialog is not cancelable, so only
     * Ok closes it.
     */
    protected void showErrorDialog(final String message) {
        if (!isInternetConnected()) {
            Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_LONG).show();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ViewTrainpnr.this);
        builder.setCancelable(false);
        int textSize = 25;
        int padding = 40;
        int paddingRight = 10;
        int paddingBottom = 5;
        int verticalpadding = 10;

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout parentLayout = new RelativeLayout(this);
        parentLayout.setGravity(Gravity.CENTER);

        TextView childTextView = new TextView(this);
        // The 80-pixel height matches the 80x80 logo slot, so the vertically centred title lines
        // up beside the logo.
        RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        childTextView.setLayoutParams(textParam);
        childTextView.setGravity(Gravity.CENTER_VERTICAL);
        textParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        TextView logotextView = new TextView(this);

        if (preferenceStore.getString("APP-Name").equals("Northwind")) {
            childTextView.setText("Northwind Apps");
            childTextView.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            logotextView.setBackgroundResource(R.drawable.ic_riya_logo);
        } else if (preferenceStore.getString("APP-Name").equals("Skyward")) {
            childTextView.setText(getString(R.string.popup_title));
            childTextView.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            logotextView.setBackgroundResource(R.drawable.travrays);
        }

        // COMPLEX_UNIT_PX makes 25 a raw pixel size, so the title does not scale with screen
        // density.
        childTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        childTextView.setPadding(padding, paddingBottom, paddingRight, paddingBottom);
        childTextView.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams ImageViewParam = new RelativeLayout.LayoutParams(80, 80);
        ImageViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logotextView.setLayoutParams(ImageViewParam);

        parentLayout.addView(childTextView);
        parentLayout.addView(logotextView);

        linearLayout.addView(parentLayout);

        TextView contentText = new TextView(this);
        LinearLayout.LayoutParams contentTextParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentText.setLayoutParams(contentTextParam);
        contentText.setPadding(padding, verticalpadding, padding, verticalpadding);
        contentText.setGravity(Gravity.CENTER);
        contentText.setText(message);

        linearLayout.addView(contentText);
        builder.setView(linearLayout);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same layout as showErrorDialog, but with a fixed title text and colour and no connectivity
     * check; the logo view gets no background, so its right-hand slot stays blank. onPostExecute
     * uses it when reading the result throws.
     */
    public void showMessageDialog(final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        int textSize = 25;
        int padding = 40;
        int paddingRight = 10;
        int paddingBottom = 5;
        int verticalpadding = 10;

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout parentLayout = new RelativeLayout(this);
        parentLayout.setGravity(Gravity.CENTER);

        TextView childTextView = new TextView(this);
        RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        childTextView.setLayoutParams(textParam);
        childTextView.setGravity(Gravity.CENTER_VERTICAL);
        textParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        childTextView.setText("Northwind Apps");
        childTextView.setTextColor(getResources().getColor(R.color.redmix));

        childTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        childTextView.setPadding(padding, paddingBottom, paddingRight, paddingBottom);
        childTextView.setTypeface(Typeface.DEFAULT_BOLD);

        TextView logotextView = new TextView(this);

        RelativeLayout.LayoutParams ImageViewParam = new RelativeLayout.LayoutParams(80, 80);
        ImageViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logotextView.setLayoutParams(ImageViewParam);

        parentLayout.addView(childTextView);
        parentLayout.addView(logotextView);

        linearLayout.addView(parentLayout);

        TextView contentText = new TextView(this);
        LinearLayout.LayoutParams contentTextParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentText.setLayoutParams(contentTextParam);
        contentText.setPadding(padding, verticalpadding, padding, verticalpadding);
        contentText.setGravity(Gravity.CENTER);
        contentText.setText(message);

        linearLayout.addView(contentText);
        builder.setView(linearLayout);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Scans every NetworkInfo and returns true at the first CONNECTED or CONNECTING state, so a
     * network that is still coming up already passes. It returns false when there is no
     * ConnectivityManager, when the array is null, or when no entry matches; callers unwrap the
     * boxed result with booleanValue.
     */
    protected Boolean isInternetConnected() {
        System.out.println("INTERNET");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return Boolean.valueOf(false);
        }
        NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
        if (networkInfos != null) {
            for (int i = 0; i < networkInfos.length; i++) {
                if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED || networkInfos[i].getState() == NetworkInfo.State.CONNECTING) {
                    return Boolean.valueOf(true);
                }
            }
        }
        return Boolean.valueOf(false);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = ViewTrainpnr.this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        String appversion = SplashscreenActivity.appVersion;
        setContentView(R.layout.activity_view_trainpnr);
        // View lookups must come after setContentView, or findViewById has no layout to search.
        this.pnrEditText = (EditText) findViewById(R.id.edt_gettravpnr);
        this.viewPnrButton = (Button) findViewById(R.id.btn_viewpnr);
        // Six asset fonts are loaded here, but only Roboto-Bold and Lato-Regular are applied in
        // this class.
        robotoBoldFont = Typeface.createFromAsset(this.getAssets(), "Roboto-Bold.ttf");
        robotoThinFont = Typeface.createFromAsset(this.getAssets(), "Roboto-Thin.ttf");
        latoBoldFont = Typeface.createFromAsset(this.getAssets(), "Lato-Bold.ttf");
        latoHeavyFont = Typeface.createFromAsset(this.getAssets(), "Lato-Heavy.ttf");
        latoRegularFont = Typeface.createFromAsset(this.getAssets(), "Lato-Regular.ttf");
        robotoMediumFont = Typeface.createFromAsset(this.getAssets(), "Roboto-Medium.ttf");
        this.titleView = (TextView) findViewById(R.id.txtview1);
        this.bookedHistoryText = (TextView) findViewById(R.id.txt_bookedhistory);
        this.viewPnrTitle = (TextView) findViewById(R.id.txt_View_Pnr);
        this.viewPnrLabel = (TextView) findViewById(R.id.txt_view_pnr);
        this.cancellationText = (TextView) findViewById(R.id.txt_cancellation);
        this.titleView.setTypeface(robotoBoldFont);
        this.bookedHistoryText.setTypeface(latoRegularFont);
        this.viewPnrLabel.setTypeface(latoRegularFont);
        this.viewPnrTitle.setTypeface(latoRegularFont);
        this.cancellationText.setTypeface(latoRegularFont);
        this.preferenceStore = MoneyPrefs.getInstance(this);
        this.sharedPrefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        this.backButton = (ImageButton) findViewById(R.id.fragback);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ViewTrainpnr.this.onBackPressed();
            }
        });
        this.viewPnrButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only an exactly empty field is rejected; a whitespace-only entry passes and is
                // sent as the PNR.
                if (ViewTrainpnr.this.pnrEditText.getText().toString().equals("")) {
                    Toast.makeText(ViewTrainpnr.this.getApplicationContext(), "please fill the details", Toast.LENGTH_LONG).show();
                    return;
                }
                // A fresh task is created on each click because an AsyncTask instance can be
                // executed only once.
                new FetchTrainPnrTask().execute(new String[0]);
            }
        });
        this.bookedHistoryLayout = (LinearLayout) findViewById(R.id.bookedhistory);
        this.viewPnrLayout = (LinearLayout) findViewById(R.id.ViewPnr);
        this.bookedHistoryLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // finish() follows the switch so that Back from the new screen does not return
                // here.
                startActivity(new Intent(ViewTrainpnr.this.getApplicationContext(), BookedHistoryTrain.class));
                ViewTrainpnr.this.finish();
            }
        });
        this.viewPnrLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(ViewTrainpnr.this.getApplicationContext(), TrainViewPnr.class));
                ViewTrainpnr.this.finish();
            }
        });
    }

    /**
     * Paired with onResume: the secure-flag helper is set each time the activity leaves the
     * foreground and cleared each time it returns.
     */
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(this);
    }

    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread.
     * The String result is always null; the outcome reaches onPostExecute only through the
     * activity fields.
     */
    public class FetchTrainPnrTask extends AsyncTask<String, Integer, String> {
        /**
         * Created up front so that progressDialog is never null, even when onPreExecute skips
         * LoadingDialog while offline; the cancel call in onPostExecute then acts on this
         * never-shown dialog.
         */
        ProgressDialog progressDialog = new ProgressDialog(ViewTrainpnr.this, R.style.Theme_MyDialog);

        FetchTrainPnrTask() {
        }

        protected String doInBackground(String... params) {
            try {
                JSONObject Logindetailobject = new JSONObject();
                // AgencyID fills both AgentID and ClientID, and BranchID and IssuingBranchID are
                // read from two differently spelled keys exactly as written. A missing key yields
                // null, and org.json's put with a null value leaves that key out, so every field
                // put as null here is absent from the request.
                Logindetailobject.put("AgentID", ViewTrainpnr.this.sharedPrefs.getString("AgencyID", null));
                Logindetailobject.put("TerminalID", ViewTrainpnr.this.preferenceStore.getString("TerminalID"));
                Logindetailobject.put("SupplierName", null);
                Logindetailobject.put("BranchID", ViewTrainpnr.this.sharedPrefs.getString("BracnhID", null));
                Logindetailobject.put("IssuingBranchID", ViewTrainpnr.this.sharedPrefs.getString("BranchID", null));
                Logindetailobject.put("ClientID", ViewTrainpnr.this.sharedPrefs.getString("AgencyID", null));
                Logindetailobject.put("WinyatraID", "");
                Logindetailobject.put("AppType", "B2B");
                Logindetailobject.put("UserName", ViewTrainpnr.this.sharedPrefs.getString("Username", null));
                Logindetailobject.put("Version", SplashscreenActivity.appVersion);
                Logindetailobject.put("BOAID", null);
                Logindetailobject.put("BOAterminalID", null);
                Logindetailobject.put("CoOrdinatorID", null);
                Logindetailobject.put("Environment", "M");
                Logindetailobject.put("AgentType", ViewTrainpnr.this.sharedPrefs.getString("AgentType", null));
                Logindetailobject.put("ProductType", null);
                Logindetailobject.put("Platform", null);
                Logindetailobject.put("ProjectID", null);
                Logindetailobject.put("APPCurrency", null);
                // The request wraps AgentDetail and adds the entered PNR, an empty TransactionID
                // and fixed Platform and Stock values.
                JSONObject RQ = new JSONObject();
                RQ.put("AgentDetail", Logindetailobject);
                RQ.put("PNR", ViewTrainpnr.this.pnrEditText.getText().toString());
                RQ.put("TransactionID", "");
                RQ.put("Platform", "R");
                RQ.put("Stock","IRCTC");
                new StringBuilder().append("------").append(RQ);
                TravelApiClient apiClient = new TravelApiClient(ViewTrainpnr.this.getApplicationContext());
                ViewTrainpnr.this.response = new JSONObject();
                // The call is made only when connected; otherwise response keeps the empty object
                // set just above.
                if (ViewTrainpnr.this.isInternetConnected().booleanValue()) {
                    try {
                        new StringBuilder().append("---train---").append(RQ);
                        ViewTrainpnr.this.response = apiClient.getPnrEnquiry(RQ, "");
                        new StringBuilder().append("------").append(ViewTrainpnr.this.response.toString());
                    } catch (NullPointerException e) {
                        new StringBuilder().append("-----No Response From Server----AAAA----").append(e);
                    }
                }
            } catch (Exception e) {
            }
            // Cleared before parsing so that a "1" left from an earlier run cannot open the result
            // screen for a failed one.
            ViewTrainpnr.this.responseCode = null;
            try {
                if (ViewTrainpnr.this.response.equals("")
                        || ViewTrainpnr.this.response.equals(null)) {
                    Toast.makeText(ViewTrainpnr.this.getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    // getJSONObject and getString throw if STU, RSC or ERR is missing; the
                    // JSONException is caught below and responseCode stays unset for this run.
                    ViewTrainpnr.this.bookingDetails = ViewTrainpnr.this.response.getJSONObject("STU");
                    ViewTrainpnr.this.responseCode = ViewTrainpnr.this.bookingDetails.getString("RSC");
                    new StringBuilder().append("code").append(ViewTrainpnr.this.responseCode);
                    ViewTrainpnr.this.errorMessage = ViewTrainpnr.this.bookingDetails.getString("ERR");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                new StringBuilder().append("----JSONException-----22222---").append(e);
            }
            return null;
        }

        /**
         * Cancels the loading dialog first, so it closes on every outcome before any result dialog
         * or screen appears.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            this.progressDialog.cancel();
            try {
                new StringBuilder().append("------").append(ViewTrainpnr.this.responseCode);
                // On success the trimmed reply is saved under TrainPnrResponce and ViewTrainPnrRes
                // opens with a fade. This activity is not finished, so Back returns to the entry
                // form.
                if (ViewTrainpnr.this.responseCode.equals("1")) {
                    ViewTrainpnr.this.preferenceStore.putString("TrainPnrResponce", ViewTrainpnr.this.response.toString().trim());
                    Intent intent = new Intent(ViewTrainpnr.this, ViewTrainPnrRes.class);
                    ViewTrainpnr.this.startActivity(intent);
                    ViewTrainpnr.this.overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    return;
                }
                // Every code other than "1" shows the same fixed error text; the server's ERR text
                // held in errorMessage is not shown.
                new StringBuilder().append("").append(ViewTrainpnr.this.responseCode.toString());
                ViewTrainpnr.this.showErrorDialog("Unbale to get Availability, Try again later");
            } catch (Exception e) {
                ViewTrainpnr.this.showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }

        /**
         * When offline this shows only a toast and no loading dialog, but doInBackground still
         * runs and checks connectivity again before sending.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            if (ViewTrainpnr.this.isInternetConnected().booleanValue()) {
                this.progressDialog = LoadingDialog.create(ViewTrainpnr.this);
                this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.progressDialog.setIndeterminate(true);
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();
                return;
            }
            Toast.makeText(ViewTrainpnr.this.getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
        }
    }
}
