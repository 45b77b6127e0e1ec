/*
 * Shows a booked-history web page inside an activity. onCreate sets up a fullscreen portrait
 * window, fonts, a back button and bottom navigation, and starts HistoryFetchTask only when a
 * network is connected. The task posts login details from the "share" SharedPreferences through
 * TravelApiClient.invokeBusUrl and stores ResultCode and BusQstr2 in the resultCode and busUrl
 * fields. onPostExecute reads those fields on the UI thread and either calls loadWebView or shows
 * an error dialog that leads to Home_pelrelio. myWebClient keeps every link inside the WebView,
 * shows a loading dialog for each page, and starts Login when a finished URL signals an expired
 * session or is the portal login page. Caught failures go to sendLog, which builds a JSON record
 * into logJson.
 */
package com.pelrelio.Hotel;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.android.material.navigation.NavigationBarMenuView;
import com.pelrelio.android.Agency_support;
import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.Login;
import com.pelrelio.android.MyAccount;
import com.pelrelio.android.Notification;
import com.pelrelio.android.R;

import app.util.FlightUtils;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.net2.TravelApiClient;

import base.BaseActivity;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BookedHistory extends BaseActivity {
    /**
     * Only robotoMediumTypeface is applied in this class, to fragmentTextView; all five are loaded
     * in onCreate.
     */
    Typeface latoBoldTypeface,robotoMediumTypeface,latoHeavyTypeface,latoRegularTypeface,robotoBoldTypeface;
    private Locale locale = null;
    /**
     * Assigned in onCreate before HistoryFetchTask is started; doInBackground, sendLog and
     * showErrorDialog all read it, so they depend on onCreate reaching that assignment first.
     */
    MoneyPrefs preferenceHelper;
    WebView webView;
    TextView fragmentTextView;
    /**
     * Empty until doInBackground copies BusQstr2 into it; loadWebView loads whatever value it
     * holds, so a failed fetch loads "".
     */
    String busUrl = "";
    Context context =this;
    /**
     * Reset to an empty object at the start of each fetch, then replaced by the invokeBusUrl
     * response.
     */
    JSONObject responseJson;
    SharedPreferences sharedPreferences;
    /**
     * Stays null when the fetch fails before ResultCode is read. onPostExecute then throws a
     * NullPointerException on equals, catches it and calls showErrorAndExit. For example, a
     * missing "Terminalid" makes substring throw first, so resultCode is never set.
     */
    String resultCode;
    /**
     * Holds the trimmed URL of the last page that finished loading.
     */
    String currentUrl = "";
    BottomNavigationView bottomNavigationView;
    JSONObject pendingJson = new JSONObject();
    /**
     * Replaced by each successful sendLog call with the newest log record.
     */
    JSONObject logJson = new JSONObject();
    /**
     * Set to a label for the failing step just before each sendLog call.
     */
    String errorSource;
    String logFunctionName = "LOGREQDETAILS";
    String logPageName = "TransactionHistory";

    /**
     * Passes its outcome to onPostExecute through the activity's resultCode and busUrl fields, not
     * through the String result, because doInBackground always returns null.
     */
    public class HistoryFetchTask extends AsyncTask<String, Integer, String> {
        /**
         * This first dialog is never shown. onPreExecute replaces it only when a network is
         * connected, so onPostExecute may cancel either this unshown dialog or the LoadingDialog
         * one.
         */
        ProgressDialog progressDialog = new ProgressDialog(BookedHistory.this,R.style.Theme_MyDialog);
        @Override
        @SuppressLint("LongLogTag")
        protected String doInBackground(String... params) {
            // Runs off the UI thread and only fills fields. All UI work waits for onPostExecute.
            try {
                sharedPreferences = getSharedPreferences("share", Context.MODE_PRIVATE);
                String strterminalid = sharedPreferences.getString("Terminalid", null);
                String strusername = sharedPreferences.getString("Username", null);
                // The client id is the first 12 characters of the terminal id, so the stored
                // terminal id must have at least 12 characters. A terminal id of
                // "ABCDEFGHIJKLMN01" gives "ABCDEFGHIJKL".
                String strclientid = strterminalid.substring(0,12);
                String strtoken = sharedPreferences.getString("SelectedToken",null);
                String AirURL = sharedPreferences.getString("AIRURL",null);
                responseJson = new JSONObject();
                TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
                String strbranchid = sharedPreferences.getString("BranchID", null);
                String producttype = sharedPreferences.getString("Product_code", null);
                String currency = sharedPreferences.getString("Currency", null);
                String strpassword = sharedPreferences.getString("Password", null);
                String AgentType = sharedPreferences.getString("AgentType",null);
                String BusPrevllge = sharedPreferences.getString("Previlage",null);
                // This key comes from MoneyPrefs, while every other value here comes from the
                // "share" SharedPreferences file.
                String busUrlAllow = preferenceHelper.getString("BusURL_Allow");
                String ipaddress = TravelApiClient.getLocalIpv4Address();
                // The request body keys are sent exactly as written. POSTID repeats the full
                // terminal id, and POSID repeats the 12-character client id.
                JSONObject postData = new JSONObject();
                postData.put("CLIENTID", strclientid);
                postData.put("TERMINALID", strterminalid);
                postData.put("USERNAME", strusername);
                postData.put("PWD", ipaddress); // Password
                postData.put("CLIENTTYPE", AgentType);
                postData.put("SEQUENCEID", "");
                postData.put("BRANCHID", strbranchid);
                postData.put("TERMINALPREVILAGE", BusPrevllge);
                postData.put("TERMINALTYPE", "M");
                postData.put("IPADDRESS", "");
                postData.put("POSTID", strterminalid);
                postData.put("POSID", strclientid);
                postData.put("BusURL_Allow", busUrlAllow);
                // The response must carry both ResultCode and BusQstr2. If BusQstr2 is absent,
                // getString throws after resultCode is already set, so a "1" result still reaches
                // loadWebView with busUrl left at its earlier value.
                responseJson = travelApiClient.invokeBusUrl(postData,"");
                resultCode = responseJson.getString("ResultCode");
                // busUrl is set before the copy into MoneyPrefs, so a failure in putString still
                // leaves the URL for loadWebView.
                busUrl = responseJson.getString("BusQstr2");
                // The same query string is also kept in MoneyPrefs under "BusManage",
                // separately from the "share" SharedPreferences file read above.
                preferenceHelper.putString("BusManage", responseJson.getString("BusQstr2"));
            } catch (JSONException e) {
                // On a JSON failure, the fields keep whatever was assigned before the call that
                // threw.
                e.printStackTrace();
            } catch (NullPointerException e) {

            }
            // The return value is ignored by onPostExecute.
            return null;
        }

        @Override
        @SuppressLint("LongLogTag")
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Cancelled first so the dialog is gone whichever branch follows.
            progressDialog.cancel();
            try {
                // Only the exact string "1" counts as success. Any other code, for example "0",
                // goes to showErrorDialog, and a null code goes to the catch below.
                if (resultCode.equals("1")) {
                    // Connectivity is checked again because it can drop while the request is in
                    // flight.
                    if (isNetworkAvailable())
                    {
                        loadWebView();
                    } else {
                        Toast.makeText(getApplicationContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // This dialog opens Home_pelrelio without finishing this activity.
                    showErrorDialog("Problem occured while fetching URL");
                }
            } catch (NullPointerException e) {
                // Unlike showErrorDialog, this dialog also finishes the activity when OK is
                // pressed.
                showErrorAndExit("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With no network, no dialog is shown. doInBackground still runs, because execute has
            // already been called.
            if (!isNetworkAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                // Replaces the placeholder dialog so that onPostExecute cancels the one actually
                // shown.
                progressDialog = LoadingDialog.create(BookedHistory.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }


    }
    @SuppressLint("LongLogTag")
    private void loadWebView(){
        try{
            webView.getSettings().setBlockNetworkImage(false);
            // The client is installed before loadUrl so the first page's start and finish events
            // already go through myWebClient.
            webView.setWebViewClient(new myWebClient());
            webView.getSettings().setJavaScriptEnabled(true);
            WebSettings webSettings = webView.getSettings();
            webSettings.setDefaultFontSize(15);
            webView.setHorizontalScrollBarEnabled(false);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            webView.requestFocus(View.FOCUS_DOWN);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.setVerticalScrollBarEnabled(false);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // Wide viewport together with overview mode scales the page out to fit the screen
            // width.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSavePassword(true);
            webSettings.setSaveFormData(true);
            webSettings.setEnableSmoothTransition(true);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // Loads the BusQstr2 value exactly as received; no scheme or host is added.
            webView.loadUrl(busUrl);
            webView.getSettings().setDisplayZoomControls(false);
        }catch (Exception e)
        {
            e.printStackTrace();
            errorSource = "Webview Loading";
            sendLog(e.toString(),logPageName,e.toString());
        }
    }
    /**
     * Each instance keeps its own loading flag and dialog field. loadWebView creates one per load,
     * so state is not shared between loads.
     */
    public class myWebClient extends WebViewClient {

        /**
         * True until the first onPageFinished call, then false for the rest of this client's life.
         */
        boolean loading = true;

        /**
         * Starts as an unshown placeholder; onPageStarted replaces it for every page.
         */
        ProgressDialog progressDialog = new ProgressDialog(BookedHistory.this);

        @Override
        @SuppressLint("LongLogTag")
        public void onPageFinished(WebView view, String url) {
            try {
                super.onPageFinished(view, url);
                loading = false;
                // After the activity is destroyed, no dialog or navigation work is done, so the
                // last dialog is left as is.
                if (isDestroyed()) {
                    return;
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Redirect chains update this field on each finished page, so it ends up
                    // holding the final URL.
                    currentUrl = url.toString().trim();
                    // an expired session sends the user back to the login screen
                    if (currentUrl.contains("SessionExp")) {
                        Intent intent = new Intent(BookedHistory.this,Login.class)
                        ;
                        // This activity is not finished here, so it stays in the back stack
                        // beneath Login.
                        startActivity(intent);
                    }
                    // This is an exact match, so the same address with a query string or trailing
                    // slash does not trigger it. Because this address contains no "SessionExp", at
                    // most one of the two checks starts Login for a page.
                    if (currentUrl.equals("http://travelportal.example/login.html")) {
                        Intent intent = new Intent(BookedHistory.this, Login.class);
                        startActivity(intent);
                    }
                }

            }catch (Exception e){
                // Page-finish errors are recorded through sendLog and not shown to the user.
                errorSource = "myWebClient Loading";
                sendLog(e.toString(),logPageName,e.toString());
            }


        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Each page start replaces the dialog field with a new dialog, so an earlier dialog
            // still showing from a redirect is dismissed first.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A fresh, non-cancelable dialog for each page. It is removed only by the next
            // onPageStarted or by onPageFinished.
            progressDialog = LoadingDialog.create(BookedHistory.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {

                    if (loading) {

                    }
                }
            };
            Handler pdCanceller = new Handler(Looper.myLooper());
            pdCanceller.postDelayed(progressRunnable, 9000);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // The error description is loaded as the HTML content of the activity's webView,
            // replacing the failed page.
            webView.loadData(description, "text/html", null);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps every link inside this
            // WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
    /**
     * Returns true as soon as any reported network is CONNECTED. A null manager or a null network
     * array gives false. onCreate, onPreExecute and onPostExecute all gate their work on it.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager)
            return false;
        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
    public static void disableShiftMode(BottomNavigationView view) {
        // Assumes the first child of the BottomNavigationView is its menu view; a different child
        // type throws ClassCastException here.
        NavigationBarMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        // labels are always shown
        menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        // Rebuilding the menu makes the new label mode apply to items that already exist.
        menuView.buildMenuView();
    }

    /**
     * Builds one log record from MoneyPrefs values plus logMessage. FunctionName and PageName are
     * fixed strings in the record. The record is stored in logJson and is not transmitted by this
     * method.
     */
    public void sendLog(String errorText, String functionName, String logMessage) {

        try {
            JSONObject in = new JSONObject();
            in.put("AgentId", preferenceHelper.getString("AgentId"));
            in.put("TerminalId", preferenceHelper.getString("TerminalId"));
            in.put("UserName", preferenceHelper.getString("UserName"));
            in.put("AppType", "MOB");
            in.put("TerminalType", "E");
            in.put("SequenceId", preferenceHelper.getString("SequenceId"));
            in.put("ipAddress", preferenceHelper.getString("IpAddress"));
            in.put("FunctionName", "LOGREQDETAILS");
            in.put("PageName", "LastTranscation");
            in.put("LogType", "X");
            in.put("LogMessage", logMessage);
            // Reached only if every put succeeds; otherwise the previous record in logJson is
            // kept.
            logJson = in;
        } catch (Exception e) {

        }
    }
    /**
     * Builds a custom title row with a logo slot on the right and a centred message below. OK
     * opens Home_pelrelio while this activity stays in the back stack.
     */
    protected void showErrorDialog(String errorText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setCancelable(false);
        builder.setIcon(R.drawable.warning);

        LinearLayout main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout layaout = new RelativeLayout(this);
        layaout.setGravity(Gravity.CENTER);

        TextView tv = new TextView(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // The rule is added to the same params object already set on tv, so it still applies when
        // the layout runs.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // This 80x80 TextView shows no text; it only carries the logo as its background.
        TextView type = new TextView(this);
        // If "APP-Name" is neither value, the title stays empty and no logo is set. A missing key
        // fails according to what MoneyPrefs returns.
        if (preferenceHelper.getString("APP-Name").equals("Riya")) {
            tv.setText("Voyager Travel");
            tv.setTextColor(this.getResources().getColor(R.color.popup_title_Rcolor));
            type.setBackgroundResource(R.drawable.ic_riya_logo);
        } else if (preferenceHelper.getString("APP-Name").equals("Travrays"))
        {
            tv.setText(
                    getString(R.string.popup_title));
            tv.setTextColor(this.getResources()
                    .getColor(R.color.popup_title_text_color));
            type.setBackgroundResource(R.drawable.reallogo);
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        tv.setPadding(40, 5, 10, 5);
        tv.setTypeface(Typeface.DEFAULT_BOLD);


        RelativeLayout.LayoutParams paramtype = new RelativeLayout.LayoutParams(
                80, 80);
        paramtype.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        type.setLayoutParams(paramtype);

        layaout.addView(tv);
        layaout.addView(type);

        main.addView(layaout);

        TextView msg = new TextView(this);
        msg.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        msg.setPadding(40, 10, 40, 10);
        msg.setGravity(Gravity.CENTER);
        msg.setText(errorText);
        main.addView(msg);

        builder.setView(main);


        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(BookedHistory.this,Home_pelrelio.class);
                        startActivity(intent);
                    }
                });
        builder.create();
        builder.show();
    }
    /**
     * Uses the same layout as showErrorDialog, but with a fixed red title and an empty logo slot.
     * OK opens Home_pelrelio and finishes this activity.
     */
    public void showErrorAndExit(String errorText)

    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LinearLayout main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout layaout = new RelativeLayout(this);
        layaout.setGravity(Gravity.CENTER);

        TextView tv = new TextView(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tv.setText("Voyager Travel");
        tv.setTextColor(this.getResources().getColor(R.color.red));

        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        tv.setPadding(40, 5, 10, 5);
        tv.setTypeface(Typeface.DEFAULT_BOLD);


        TextView type = new TextView(this);
        RelativeLayout.LayoutParams paramtype = new RelativeLayout.LayoutParams(
                80, 80);
        paramtype.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        type.setLayoutParams(paramtype);

        layaout.addView(tv);
        layaout.addView(type);

        main.addView(layaout);

        TextView msg = new TextView(this);
        msg.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        msg.setPadding(40, 10, 40, 10);
        msg.setGravity(Gravity.CENTER);
        msg.setText(errorText);
        main.addView(msg);

        builder.setView(main);

        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(BookedHistory.this, Home_pelrelio.class);
                        startActivity(intent);
                        finish();
                    }
                });
        // The dialog is non-cancelable, so OK is the only way to dismiss it.
        builder.create().show();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception in setup is caught at the end and passed to sendLog. Views after the
        // failing step are then left unwired.
        super.onCreate(savedInstanceState);
        try {
            Configuration config = this.getApplicationContext().getResources().getConfiguration();
            // Takes the first locale from the application's configuration.
            locale = config.getLocales().get(0);
            // Window features must be requested before setContentView, which is why this comes
            // first.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            MoneyPrefs.getInstance(this);
            setContentView(R.layout.activity_booked_history);
            webView = (WebView) findViewById(R.id.webView);
            // Must be assigned before the task starts below, since doInBackground reads
            // preferenceHelper on its background thread.
            preferenceHelper = MoneyPrefs.getInstance(this);
            latoBoldTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(),"Lato-Bold.ttf");
            latoHeavyTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
            latoRegularTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(),"Lato-Regular.ttf");
            robotoBoldTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(),"Roboto-Bold.ttf");
            robotoMediumTypeface = Typeface.createFromAsset(getAssets(),"Roboto-Medium.ttf");
            fragmentTextView = (TextView) findViewById(R.id.fragtext);
            fragmentTextView.setTypeface(robotoMediumTypeface);
            // Without a network the fetch is never started, so the WebView stays empty and only a
            // toast is shown.
            if (isNetworkAvailable()) {
                new HistoryFetchTask().execute();
            } else {
                Toast.makeText(getApplicationContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
            }
            // The back button in the layout follows the same path as the system back key.
            ImageButton agback = (ImageButton) findViewById(R.id.fragback);
            agback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_layout);
            // Marks the first bottom item as selected when the page opens.
            bottomNavigationView.getMenu().getItem(0).setChecked(true);

            disableShiftMode(bottomNavigationView);
            bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {

                    Intent intent;
                    // Home and profile finish this activity after starting their targets. Support
                    // and notification leave it in the back stack.
                    switch (item.getItemId()) {
                        case R.id.home_bottom:
                            intent = new Intent(BookedHistory.this, Home_pelrelio.class);
                            startActivity(intent);
                            finish();
                            break;
                        case R.id.support_bottom:
                            startActivity(new Intent(BookedHistory.this, MyAccount.class));
                            break;
                        case R.id.notification_bottom:
                            startActivity(new Intent(BookedHistory.this, Notification.class));
                            break;
                        case R.id.profile_bottom:
                            intent = new Intent(BookedHistory.this, Agency_support.class);
                            startActivity(intent);
                            finish();
                            break;
                    }
                    // Returning true lets the tapped item show as selected.
                    return true;
                }
            });
        }catch (Exception e)
        {
            errorSource = "Oncraete";
            sendLog(e.toString(),logPageName,e.toString());
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // The secure flag from FlightUtils is set while paused and cleared again in onResume.
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }
}
