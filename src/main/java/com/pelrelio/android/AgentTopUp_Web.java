/*
 * Hosts an agent top-up payment page in a WebView. On creation, if a network is connected,
 * UrlFetchTask sends the agent's IDs from the "share" preferences to TravelApiClient.agentTopup
 * off the main thread, and leaves ResultCode and URL in the fields resultCode and url. Its
 * onPostExecute then either sets up and loads the WebView, or shows an error dialog that returns
 * to Home_pelrelio. PaymentWebViewClient sends upi: links to an external app and loads other links
 * in the WebView itself. It shows a spinner per page, opens Login when a URL contains SessionExp,
 * and raises the completion popup once a URL reports CAPTURED. Every back press goes through a
 * confirmation popup, which shares the single dialog field with the completion popup.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.net2.TravelApiClient;
import app.prefs.MoneyPrefs;

import base.BaseActivity;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentTopUp_Web  extends BaseActivity {
    WebView webView; Typeface robotoMedium;
    TextView headerText;
    Typeface latoBold, latoHeavy, latoRegular,robotoBold;
    /**
     * Result code of the top-up call. It stays null when the call or its parsing fails before
     * assignment, and onPostExecute turns that null into the connection-error dialog.
     */
    String resultCode;
    SharedPreferences prefs;JSONObject response;

    /**
     * One Dialog, built in onCreate, serves both the cancel popup and the completion popup; each
     * show call replaces its content view and listeners. alertShown limits the completion popup to
     * one showing per activity instance.
     */
    Dialog dialog;private boolean alertShown;
    /**
     * The activity itself, cast back to Activity so isFinishing can be checked before the progress
     * dialogs are shown or dismissed.
     */
    Context context = AgentTopUp_Web.this;
    JSONObject requestBody = new JSONObject();
    JSONObject extraParams = new JSONObject();
    /**
     * pageContent holds the trimmed URL of the last finished page, which the session and capture
     * checks inspect. Catch blocks overwrite lastError with a tag naming the step that threw.
     */
    String pageContent = "", logRequestKey = "LOGREQDETAILS", loginPageName = "Loginpage";String lastError;
    /**
     * Read by showErrorAlert for the APP-Name value. It is assigned in onCreate before the fetch
     * starts, so it is set by the time that alert can appear.
     */
    MoneyPrefs appConfig;
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(Bundle savedInstanceState) {
        try {
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setBlockNetworkImage(false);
            // The custom client must be installed here so that page starts, finishes and link
            // clicks all pass through PaymentWebViewClient.
            webView.setWebViewClient(new PaymentWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(false);
            webView.getSettings().setDefaultFontSize(15);
            webView.setVerticalScrollBarEnabled(true);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            webView.requestFocus(View.FOCUS_DOWN);
            webView.getSettings().setSupportMultipleWindows(true);
              webView.getSettings().setDisplayZoomControls(false);
            CookieSyncManager.getInstance().sync();
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setSupportMultipleWindows(true);

            // On a fresh start savedInstanceState is null and the fetched url is loaded. After a
            // recreation, the history written by onSaveInstanceState is restored instead, and url
            // is not reloaded.
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(url);
              }
            new StringBuilder().append("").append(url);
            webView.getSettings().setDisplayZoomControls(false);
        }catch (Exception ex){
            ex.printStackTrace();
            lastError="Webview Loading";
        }
    }
    /**
     * Returns true as soon as any network reported by ConnectivityManager is CONNECTED. Returns
     * false when the service is missing, when no networks are listed, or when none is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE));
        if (cm == null)
            return false;
        NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
        if (networkInfo != null) {
            for (int i = 0; i < networkInfo.length; i++) {
                if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Routes page events. onPageStarted shows this client's own spinner; onPageFinished hides it
     * and checks the final URL for session expiry and payment capture. A new client, and so a new
     * spinner, is created on each setupWebView call.
     */
    public class PaymentWebViewClient extends WebViewClient {
        ProgressDialog progressDialog = new ProgressDialog(AgentTopUp_Web.this);

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // Once the activity is destroyed its dialogs must not be touched, so the callback
                // stops here.
                if (isDestroyed()) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    new StringBuilder().append("-----").append(url);

                }

                pageContent = url.toString().trim();
                new StringBuilder().append("-----").append(url);
                // Dismiss again only while the activity is alive; dismissing a dialog that is
                // already hidden has no effect.
                if (!((Activity) context).isFinishing()) {
                    progressDialog.dismiss();
                }
                // Any finished URL containing SessionExp opens Login. This activity is not
                // finished here, and the capture check below still runs.
                if (pageContent.contains("SessionExp")) {
                    Intent i = new Intent(AgentTopUp_Web.this, Login.class);
                    startActivity(i);
                }

                // A finished page whose URL has a parameter equal to CAPTURED (not NOT+CAPTURED)
                // counts as a completed payment.
                if (pageContent.matches(".*[?&][^=&]*=CAPTURED(&.*)?")) {
                    Toast.makeText(getApplicationContext(), "Redirecting to HomePage...Please Wait", Toast.LENGTH_SHORT).show();
                    // Show the completion popup only once
                    if (!alertShown)
                        showTransactionCompletedPopup();
                    // Set after the first capture, so later finished pages whose URL also matches
                    // show only the toast.
                    alertShown = true;
                }
            } catch (Exception ex) {
                lastError = "myWebClient Loading";
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The spinner cannot be dismissed by the user and stays until onPageFinished. It is
            // skipped when the activity is already finishing.
            super.onPageStarted(view, url, favicon);
            if (!((Activity) context).isFinishing()) {
                //show dialog
                progressDialog.setMessage("Loading..");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            new StringBuilder().append("---failingUrl--").append(failingUrl);
            webView.loadData(description, "text/html", null);

        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                String currentUrl1 = webView.getUrl();
                new StringBuilder().append("-----").append(currentUrl1);
                new StringBuilder().append("-----").append(url);
                // UPI payment links are handed to an external app
                if (url.startsWith("upi:")) {
                    Intent paymentIntent = new Intent(Intent.ACTION_VIEW);
                    paymentIntent.setData(Uri.parse(url));
                    try {
                        startActivity(paymentIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "No UPI app found to complete the payment.", Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            } catch (Exception ex) {
                lastError = "Progress Loading";
                return true;
            }
     }
    }
    /**
     * Fetches the payment URL. Results pass through the activity fields resultCode, url and
     * response rather than the String result, which is always null. onPostExecute reads those
     * fields on the main thread after doInBackground has finished.
     */
    public class UrlFetchTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(AgentTopUp_Web.this);

        // Before the tasks execution
        protected void onPreExecute() {
            super.onPreExecute();
            // When offline it only warns with a toast; the task still runs, and onPostExecute
            // handles whatever the call produced.
            if (isNetworkAvailable()) {
                progressDialog.setMessage("Loading..");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }else {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Reads the agent's saved login details from the private "share" preferences file.
                prefs = getSharedPreferences("share", MODE_PRIVATE);

                String terminalId = prefs.getString("Terminalid", null);
                String Username = prefs.getString("Username", null);
                // AgentID is the first 12 characters of Terminalid, so Terminalid must be at least
                // 12 characters long. A null Terminalid throws NullPointerException here, which is
                // swallowed below and leaves resultCode null.
                String AgentId = terminalId.substring(0, 12);
                String SelectedToken = prefs.getString("SelectedToken", null);
                String AIRURL = prefs.getString("AIRURL", null);
                response =new JSONObject();
                TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
                String BranchID = prefs.getString("BranchID", null);
                String Product_code = prefs.getString("Product_code", null);
                String Currency = prefs.getString("Currency", null);
                String Password = prefs.getString("Password", null);
                String AgentType = prefs.getString("AgentType", null);
                String Previlage = prefs.getString("Previlage", null);
                String ipaddress =TravelApiClient.getLocalIpv4Address();

                // This local requestBody hides the field of the same name. Only AgentID,
                // terminalId, Username and the device's IPv4 address go into the request.
                JSONObject requestBody = new JSONObject();

                requestBody.put("AgentID", AgentId);
                requestBody.put("terminalId", terminalId);
                requestBody.put("Username", Username);
                requestBody.put("ipaddress", ipaddress);

                response = travelApiClient.agentTopup(requestBody, "");

                // ResultCode is read before URL. A response without ResultCode throws
                // JSONException here, so resultCode and url keep their earlier values.
                resultCode = response.getString("ResultCode");
                url = response.getString("URL");
                new StringBuilder().append("").append(url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
                catch (NullPointerException ignored) {
            }
            return null;
        }
        /**
         * Runs on the main thread. A resultCode of "1" loads the page if a network is still
         * connected, and any other code shows showErrorAlert. A null resultCode throws
         * NullPointerException in equals, which becomes showMessageDialog.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The spinner was only shown if onPreExecute found a network; dismissing a dialog that
            // never showed does nothing.
            progressDialog.dismiss();
            try {

                if (resultCode.equals("1")) {
                    if (isNetworkAvailable()) {
                        // Passes the bundle kept by onCreate, so a recreated activity restores its
                        // page instead of loading url afresh.
                        setupWebView(savedInstanceState);
                    } else {
                        Toast.makeText(getApplicationContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    showErrorAlert("Problem occured while fetching URL");
                }
            } catch (NullPointerException ex) {
                showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");

            }
        }
    }
    /**
     * Leaving during a payment asks for confirmation first; confirming clears the stack back to
     * Home_pelrelio.
     */
    public void showCancelPopup() {
        // Setting a new content view on the shared dialog discards the previous popup's layout, so
        // the findViewById calls below find this layout's buttons.
        dialog.setContentView(R.layout.popup_paymentcancel);

        // Not cancelable: outside touches and back presses are ignored, so one of the two buttons
        // must be used.
        dialog.setCancelable(false);
        TextView number = (TextView) dialog.findViewById(R.id.Number);
        Button button_Send = (Button) dialog.findViewById(R.id.but_Send);
        Button button_Cancel = (Button) dialog.findViewById(R.id.but_CANCEL);

        button_Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( AgentTopUp_Web.this, Home_pelrelio.class);
                // CLEAR_TOP returns to an existing Home_pelrelio instance and removes the
                // activities above it, this one included.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();

                dialog.dismiss();
            }
        });

        button_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel only closes the popup; the payment page stays where it was.
                dialog.dismiss();

            }
        });

        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.show();
    }
    /**
     * Reuses the single activity-wide dialog with a different layout; only the OK button is
     * visible and it returns to Home_pelrelio.
     */
    public void showTransactionCompletedPopup() {
        dialog.setContentView(R.layout.activity_popup_alert);

        dialog.setCancelable(false);
        TextView header = (TextView) dialog.findViewById(R.id.popup_header);
        TextView number = (TextView) dialog.findViewById(R.id.Number);
        Button button_Send = (Button) dialog.findViewById(R.id.but_Send);
        Button button_Cancel = (Button) dialog.findViewById(R.id.but_CANCEL);
        // With Cancel hidden and the dialog not cancelable, OK is the only way out of this popup.
        button_Cancel.setVisibility(View.GONE);

        button_Send.setText("OK");
        header.setText("Alert");
        // The Number view of the shared layout is reused as the message line.
        number.setText("Transaction Completed");

        button_Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( AgentTopUp_Web.this, Home_pelrelio.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                // finish runs after startActivity, so this payment page is removed even when
                // CLEAR_TOP finds no Home_pelrelio instance below it.
                finish();

                dialog.dismiss();
            }
        });

        button_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.show();
    }
    private Locale locale = null;
    /**
     * Starts empty. doInBackground replaces it with the URL from the response, and setupWebView
     * loads it.
     */
    String url = "";
    @Override
    public void onBackPressed() {
        showCancelPopup();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Configuration configuration;

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.top_color));


            configuration = getApplicationContext().getResources().getConfiguration();
            locale = configuration.getLocales().get(0);
            alertShown = false;
            // The shared dialog is built once here; both popups depend on it existing before any
            // page can finish loading.
            dialog = new Dialog(this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            String DeviceId = SplashscreenActivity.appVersion;
            MoneyPrefs.getInstance(this);
            setContentView(R.layout.agent_top_up__web);
            headerText=findViewById(R.id.txt_header);
            webView = findViewById(R.id.webView);
            appConfig = MoneyPrefs.getInstance(this);
            ImageButton fragback = (ImageButton) findViewById(R.id.fragback);
            fragback.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            latoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
            latoHeavy = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
            latoRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
            robotoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
            robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
            headerText.setTypeface(robotoMedium);
            Window window1 = getWindow();

            window1.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window1.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.savedInstanceState = savedInstanceState;

            new StringBuilder().append("").append(url);
            if (isNetworkAvailable()) {
                new UrlFetchTask().execute();
            } else {
                Toast.makeText(getApplicationContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
            }
        }catch(Exception ex){
            lastError = "Oncraete";
        }
        }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * savedInstanceState keeps onCreate's bundle for UrlFetchTask. showErrorAlert builds a
     * non-cancelable alert with a header chosen by APP-Name: two known values each pick a title,
     * colour and logo. Any other value leaves the title empty and the logo without an image.
     */
    Bundle savedInstanceState; protected void showErrorAlert(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setIcon(R.drawable.warning);

        LinearLayout dialogLayout = new LinearLayout(this);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout headerLayout = new RelativeLayout(this);

        headerLayout.setGravity(Gravity.CENTER);

        TextView textview = new TextView(this);
        // Sizes here are raw pixels: an 80 px header row, 25 px title text and an 80x80 logo.
        RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,80);
        textview.setLayoutParams(params);
         textview.setGravity(Gravity.CENTER_VERTICAL);
        // The rule is added after setLayoutParams and still takes effect, because the TextView
        // holds this same params object and RelativeLayout reads its rules at layout time.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        TextView logo = new TextView(this);


        if (appConfig.getValue("APP-Name").equals("Riya")) {
            textview.setText("Northwind Travel");
            textview.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            logo.setBackgroundResource(R.drawable.ic_riya_logo);
        }
        else if(appConfig.getValue("APP-Name").equals("Travrays")){
            textview.setText(getString(R.string.popup_title));
            textview.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            logo.setBackgroundResource(R.drawable.reallogo);    }
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);

        textview.setPadding(40, 5, 10, 5);
        textview.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams layoutParamsLogo = new RelativeLayout.LayoutParams(80,80);
        layoutParamsLogo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logo.setLayoutParams(layoutParamsLogo);

        headerLayout.addView(textview);
        headerLayout.addView(logo);


        dialogLayout.addView(headerLayout);

        final TextView msgTextView = new TextView(this);
        LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        msgTextView.setLayoutParams(LLParams);
        msgTextView.setPadding(40,10,40,10);
        msgTextView.setGravity(Gravity.CENTER);
        msgTextView.setText(message);
        dialogLayout.addView(msgTextView);



        builder.setView(dialogLayout);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Unlike the popups, this starts Home_pelrelio without CLEAR_TOP before
                // finishing this activity.
                Intent intent = new Intent(AgentTopUp_Web.this, Home_pelrelio.class);
                startActivity(intent);
                finish();

            }

        });
        builder.create();

        builder.show();

    }

    /**
     * Uses the same layout as showErrorAlert, but with a fixed red title and a logo view with no
     * image. onPostExecute uses it when the top-up call produced no result code. OK opens
     * Home_pelrelio without CLEAR_TOP and finishes this activity.
     */
    public void showMessageDialog(String errorMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LinearLayout dialogLayout = new LinearLayout(this);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout headerLayout = new RelativeLayout(this);
        headerLayout.setGravity(Gravity.CENTER);
        TextView textview = new TextView(this);
        RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,80);
        textview.setLayoutParams(params);
        textview.setGravity(Gravity.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textview.setText("Northwind Travel");
        textview.setTextColor(getResources().getColor(R.color.red));
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        textview.setPadding(40, 5, 10, 5);
        textview.setTypeface(Typeface.DEFAULT_BOLD);
        TextView logo = new TextView(this);
        RelativeLayout.LayoutParams layoutParamsLogo = new RelativeLayout.LayoutParams(80,80);
        layoutParamsLogo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logo.setLayoutParams(layoutParamsLogo);
        headerLayout.addView(textview);
        headerLayout.addView(logo);
        dialogLayout.addView(headerLayout);
        final TextView msgTextView = new TextView(this);
        LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        msgTextView.setLayoutParams(LLParams);
        msgTextView.setPadding(40, 10, 40, 10);
        msgTextView.setGravity(Gravity.CENTER);
        msgTextView.setText(errorMsg);
        dialogLayout.addView(msgTextView);
        builder.setView(dialogLayout);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent( AgentTopUp_Web.this, Home_pelrelio.class);
                startActivity(intent);
                finish();

            }

        });
        AlertDialog alert1 = builder.create();

        alert1.show();
    }
}
