/*
 * Hosts a payment gateway page in a WebView and turns the pages it reaches into app navigation.
 * onCreate reads the start URL from MoneyPrefs key pgurl, and configureWebView either loads it or
 * restores a saved WebView state, with PaymentWebViewClient watching every finished page. A URL
 * containing SessionExp goes to Login, an Error.aspx page goes to Failed, and a Result.aspx page
 * with a CAPTURED parameter is parsed for payment and track ids, which are checked against the
 * stored TrackID. The paymentHandled flag makes a result act once, and paymentSuccessful lets
 * onBackPressed close the screen instead of asking to cancel.
 */
package com.pelrelio.Airline.Screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.Login;
import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import base.BaseActivity;

import java.util.Locale;

import org.json.JSONObject;

public class FlightPG extends BaseActivity {

    WebView webView;
    Dialog dialog;
    /**
     * Set once a result page (Error.aspx or captured Result.aspx) has been processed, so a reload
     * of the same page does not open Failed again or repeat the track-id check; onCreate resets it
     * to false.
     */
    private boolean paymentHandled;
    Typeface latoBold, latoHeavy, latoRegular,robotoBold;
    Button backButton;
    TextView headerText;
    /**
     * Track id parsed from the captured result URL; it must equal the TrackID value in MoneyPrefs
     * before the payment counts as successful.
     */
    String trackId;
    /**
     * Gateway start URL, read from MoneyPrefs key pgurl in onCreate before configureWebView loads
     * it.
     */
    String url = "";
    /**
     * Bundle from onCreate; when non-null, configureWebView restores the WebView history from it
     * instead of loading url.
     */
    Bundle savedState;
    SharedPreferences preferences;
    MoneyPrefs sessionStore;
    Context context = this;
    String currentPageUrl = "";
    String pageLabel;
    /**
     * Holds the last JSON record built by sendLog; each call replaces it.
     */
    JSONObject logData = new JSONObject();
    String logRequestFunction = "LOGREQDETAILS", logPageName = "Loginpage";
    private Locale locale = null;
    /**
     * Payment id taken from the first &-segment of the captured result URL and also stored under
     * PGID.
     */
    String paymentId = "";
    /**
     * Becomes true only after a captured result whose track id matches; until then back presses
     * ask for confirmation.
     */
    boolean paymentSuccessful = false;

    @Override
    public void onBackPressed() {
        // Before success, both the system back key and the header back button open the cancel
        // confirmation with both buttons, because the third argument is not YES. After success the
        // normal back handling closes the screen.
        if(paymentSuccessful)
        {
            super.onBackPressed();
        }
        else {
            showPopup("Transaction Cancel", "Are you sure to cancel current transaction ?", "NO");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(Bundle savedState) {
        try {
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setBlockNetworkImage(false);
            // The client is attached before loadUrl below, so the first page already gets the
            // spinner and the result checks.
            webView.setWebViewClient(new PaymentWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(false);
            webView.getSettings().setDefaultFontSize(15);
            webView.setVerticalScrollBarEnabled(true);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            webView.requestFocus(View.FOCUS_DOWN);

            WebSettings webSettings = webView.getSettings();
            webSettings.setSupportMultipleWindows(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

            webView.getSettings().setDisplayZoomControls(false);

            CookieSyncManager.getInstance().sync();

            // Cache mode is set twice here; the later LOAD_NO_CACHE value is the one left in
            // effect.
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

            // After recreation, the history saved in onSaveInstanceState is reused, so the gateway
            // page is not requested again from the start.
            if (savedState != null) {
                webView.restoreState(savedState);
            } else {
                webView.loadUrl(url);
            }
            webView.getSettings().setDisplayZoomControls(false);
        }
        catch (Exception ex)
        {
            // Setup failures are printed and recorded through sendLog rather than ending the
            // activity.
            ex.printStackTrace();
            pageLabel = "Webview Loading";
            sendLog(ex.toString(),logPageName,ex.toString());
        }
    }

    /**
     * Must run after setContentView, because it looks up the header, WebView and back button in
     * that layout. The back button routes through onBackPressed, so it follows the same
     * confirmation rule.
     */
    public void bindViews() {
        headerText = findViewById(R.id.txt_header);
        webView = findViewById(R.id.webView);

        headerText.setTypeface(latoRegular);

        backButton = findViewById(R.id.fragback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds a JSON log record from the session values in MoneyPrefs plus LogMessage and stores it
     * in logData. FunctionName and PageName are fixed strings, and any exception while building is
     * swallowed.
     */
    public void sendLog(String errorText, String PageName, String LogMessage) {
        try {
            JSONObject innerJsonObj = new JSONObject();

            innerJsonObj.put("AgentId", sessionStore.getString("AgentId"));
            innerJsonObj.put("TerminalId", sessionStore.getString("TerminalId"));
            innerJsonObj.put("UserName", sessionStore.getString("UserName"));
            innerJsonObj.put("AppType", "B2B");
            innerJsonObj.put("TerminalType", "M");
            innerJsonObj.put("SequenceId", sessionStore.getString("SequenceId"));
            innerJsonObj.put("ipAddress", sessionStore.getString("IpAddress"));
            innerJsonObj.put("FunctionName", "LOGREQDETAILS");
            innerJsonObj.put("PageName", "Topup");
            innerJsonObj.put("LogType", "X");
            innerJsonObj.put("LogMessage", LogMessage);

            logData = innerJsonObj;

        } catch (Exception e) {
        }

    }

    /**
     * Reuses the single dialog created in onCreate and replaces its content on each call. Passing
     * YES makes it a one-button notice: the confirm text becomes OK and cancel is hidden. Any
     * other value keeps both buttons. Confirming clears the stored TrackID and pgurl, opens
     * Home_pelrelio and closes the whole task via finishAffinity.
     */
    public void showPopup(String title, String number, String button) {
        dialog.setContentView(R.layout.popup_paymentcancel);
        dialog.setCancelable(false);

        TextView header = (TextView) dialog.findViewById(R.id.popup_header);
        TextView Number = (TextView) dialog.findViewById(R.id.Number);
        header.setTypeface(latoBold);
        Number.setTypeface(latoRegular);
        header.setText(title);
        Number.setText(number);

        Button btn_send = (Button) dialog.findViewById(R.id.but_Send);
        Button btn_cancel = (Button) dialog.findViewById(R.id.but_CANCEL);

        if(button.equals("YES"))
        {
            btn_send.setText("OK");
            btn_cancel.setVisibility(View.GONE);
        }

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sessionStore.putString("TrackID","");
                sessionStore.putString("pgurl","");
                Intent navigate = new Intent(FlightPG.this, Home_pelrelio.class);
                startActivity(navigate);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finishAffinity();
                dialog.dismiss();

            }
        });

        // Cancel only closes the dialog and leaves the payment page open.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A transparent window background means only the popup layout's own drawing is visible
        // around the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Drives the gateway navigation. It shows a spinner while each page loads, keeps ordinary
     * links in the same WebView, hands upi: links to an outside app, and acts on result pages once
     * they finish loading.
     */
    public class PaymentWebViewClient extends WebViewClient {

        /**
         * One spinner per client, shown in onPageStarted and dismissed in onPageFinished; it is
         * not cancelable, so the user waits for each page.
         */
        ProgressDialog loader = new ProgressDialog(FlightPG.this);

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // A callback arriving after the activity is destroyed only returns, so no dialog
                // or intent is started from it.
                if (isDestroyed()) {
                    return;
                }
                if (loader.isShowing()) {
                    loader.dismiss();
                }

                currentPageUrl = url.toString().trim();

                if (!((Activity) context).isFinishing()) {
                    loader.dismiss();
                }

                // A SessionExp URL sends the user to Login and finishes this screen; the checks
                // below still run against the same URL.
                if (currentPageUrl.contains("SessionExp")) {
                    if (loader.isShowing()) {
                        loader.dismiss();
                    }
                    Intent navigate = new Intent(FlightPG.this, Login.class);
                    startActivity(navigate);
                    finish();
                }

                // Error.aspx opens Failed only the first time; paymentHandled is set whether or
                // not it was already true.
                if (currentPageUrl.contains("Error.aspx")) {
                    if (loader.isShowing()) {
                        loader.dismiss();
                    }
                    if (!paymentHandled) {

                        Intent intent = new Intent(FlightPG.this, Failed.class);
                        startActivity(intent);
                        finish();


                    }

                    paymentHandled = true;
                }

                // Counts as captured only when some query value is exactly CAPTURED. For example,
                // Result.aspx?a=1&result=CAPTURED&b=2 matches, but result=CAPTUREDX does not.
                if (currentPageUrl.contains("Result.aspx") && currentPageUrl.matches(".*[?&][^=&]*=CAPTURED(&.*)?")) {
                    if (loader.isShowing()) {
                        loader.dismiss();
                    }

                    // The first query parameter carries the payment id, the eighth the track id
                    String url_ = "" + currentPageUrl;
                    // Segments are taken by position. For
                    // Result.aspx?pid=P1&b=2&c=3&d=4&e=5&f=6&g=7&tid=T9, segment 0 is
                    // Result.aspx?pid=P1 and segment 7 is tid=T9, so paymentId becomes P1 and
                    // trackId becomes T9. Fewer than eight segments, or a segment without =,
                    // throws into the outer catch.
                    String str_[] = url_.split("&");
                    String temp_1 = str_[0].trim();
                    String temp_2 = str_[7].trim();

                    url_ = "" + temp_1;
                    String url2_ = "" + temp_2;
                    String str_1[] = url_.split("=");
                    String str_2[] = url2_.split("=");

                    paymentId = str_1[1].trim();
                    trackId = str_2[1].trim();

                    // PGID is written before the handled check, so it is written on every visit to
                    // a captured result page, not only the first.
                    sessionStore.putString("PGID",paymentId);

                    if (!paymentHandled) {

                        String TrackID = sessionStore.getString("TrackID");
                        // Success needs the parsed track id to equal the TrackID in MoneyPrefs and
                        // a non-empty payment id. Setting paymentSuccessful first makes the
                        // onBackPressed call close the screen instead of showing the cancel popup.
                        if (trackId.equals(TrackID) && !paymentId.equals("")) {

                            paymentSuccessful = true;
                            onBackPressed();

                        } else {
                            try {
                                // On a mismatch, a one-button error popup appears; its OK clears
                                // the session keys and returns home.
                                showPopup( "Transaction Error","Please contact our Customer Support","YES");
                            } catch (Exception ex) {
                            }

                        }

                    }

                    paymentHandled = true;
                }
                if (loader.isShowing()) {
                    loader.dismiss();
                }
            } catch (Exception ex) {
                // Any exception from parsing or navigation here is recorded via sendLog instead of
                // escaping the callback.
                pageLabel = "myWebClient Loading";
                sendLog(ex.toString(), logPageName, ex.toString());
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loader.setMessage("Loading..");
            loader.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loader.setIndeterminate(true);
            loader.setCancelable(false);
            loader.show();
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On a load error, the error description text is shown as the page content.
            webView.loadData(description, "text/html", null);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                webView.getUrl();

                // upi: links are opened outside the WebView through ACTION_VIEW. When no app
                // handles them, a toast is shown and the WebView stays on its current page.
                if (url.startsWith("upi:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "No UPI app found to complete the payment.", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }

                // Every other link loads in this same WebView, so the whole gateway flow,
                // including the result URL, passes through onPageFinished. Returning true means
                // the WebView does not also load it by default.
                view.loadUrl(url);

            } catch (Exception ex) {
                pageLabel = "Progress Loading";
                sendLog(ex.toString(), logPageName, ex.toString());
            }
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features are requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        locale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        setContentView(R.layout.activity_flight_pg);

        paymentHandled = false;

        // The store must exist before pgurl is read below and before any listener can use it.
        sessionStore = MoneyPrefs.getInstance(this);
        preferences = getSharedPreferences("share", Context.MODE_PRIVATE);

        // The single dialog that showPopup fills each time; its title bar is removed before any
        // content is set.
        dialog = new Dialog(FlightPG.this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        latoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");

        bindViews();

        {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }


        savedState = savedInstanceState;
        url = sessionStore.getString("pgurl");

        // Without a network, the WebView is left unconfigured and only a toast is shown; the
        // screen stays open.
        if (FlightUtils.isNetworkAvailable(this)) {
            configureWebView(savedState);
        } else {
            Toast.makeText(getApplicationContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // FlightUtils.setSecureFlag runs on pause and clearSecureFlag on resume, so the two
        // alternate with the activity's visibility.
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the WebView history so that onCreate can pass it to configureWebView for
        // restoreState after recreation.
        webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

}
