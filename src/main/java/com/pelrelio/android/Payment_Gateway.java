/*
 * Hosts a payment gateway page in a WebView and turns the page the gateway ends on into app
 * navigation. onCreate reads the gateway address stored under "pgurl" in MoneyPrefs and, when a
 * network is connected, setupWebView configures the WebView and either loads that address or
 * restores a saved state. PaymentWebClient checks each finished page. A session-expiry page goes
 * to Login, an error page goes to Failed_Page, and a result page marked CAPTURED is parsed for the
 * payment and track ids. That result leads to BookingFInal only when the track id equals the
 * stored "TrackID". The handled flag, shared by the error and result branches, lets only the first
 * of them navigate. Back goes through showPopup, whose confirm button clears "TrackID" and "pgurl"
 * and returns to FlightSearch.
 */
package com.pelrelio.android;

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
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import com.pelrelio.Airline.Screens.FlightSearch;

import app.prefs.MoneyPrefs;

import java.util.Locale;

import org.json.JSONObject;

public class Payment_Gateway extends Activity {

    /**
     * Bundle passed to onCreate; it is non-null when the activity is recreated, which makes
     * setupWebView restore the WebView instead of loading the address again.
     */
    Bundle savedState;
    WebView webView;
    TextView headerText;
    String errorSource;
    SharedPreferences sharedPrefs;
    Typeface boldTypeface, heavyTypeface, regularTypeface, robotoBoldTypeface;
    private Locale locale = null;
    String pgId, trackId;
    Button backButton;
    /**
     * gatewayUrl is filled in onCreate from "pgurl"; the trip, city and amount strings come from
     * the "share" preferences and are null when their keys are absent.
     */
    String gatewayUrl = "", tripType, fromCity, toCity, grossAmount;

    /**
     * Cast to Activity in onPageFinished so it can ask whether this activity is finishing.
     */
    Context context = this;

    JSONObject requestDetails = new JSONObject();
    /**
     * Replaced by logError with the most recent error request it builds.
     */
    JSONObject logDetails = new JSONObject();
    String currentPageUrl = "";
    String logFunctionName = "LOGREQDETAILS";
    String loginPageName = "Loginpage";
    String pendingMessage = "";
    String extraValueOne = "0", extraValueTwo = "0", extraValueThree = "0";

    MoneyPrefs sessionStore;
    Dialog cancelDialog;

    /**
     * Reset to false in onCreate and set true by the first error page or CAPTURED result page, so
     * a later one in the same instance starts no second activity.
     */
    private boolean handled;

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(Bundle savedState) {
        try {

            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setBlockNetworkImage(false);
            webView.setWebViewClient(new PaymentWebClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(false);
            webView.getSettings().setDefaultFontSize(15);
            webView.setVerticalScrollBarEnabled(true);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());

            webView.requestFocus(View.FOCUS_DOWN);
            WebSettings settings = webView.getSettings();
            settings.setSupportMultipleWindows(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.getSettings().setDisplayZoomControls(false);
            // Writes in-memory cookies to persistent storage before the page is loaded.
            CookieSyncManager.getInstance().sync();
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setSupportMultipleWindows(true);
            // After recreation, restoreState rebuilds history and the current page from the bundle
            // that onSaveInstanceState filled, so the gateway page is not requested again from the
            // start.
            if (savedState != null) {
                webView.restoreState(savedState);
            } else {
                webView.loadUrl(gatewayUrl);
            }
            webView.getSettings().setDisplayZoomControls(false);

        } catch (Exception e) {
            e.printStackTrace();
            errorSource = "Webview Loading";
            logError(e.toString(), loginPageName, e.toString());
        }
    }

    /**
     * Returns true as soon as any entry from getAllNetworkInfo is CONNECTED. It returns false when
     * the service or the array is null, or when no entry is connected. For example, Wi-Fi
     * disconnected and mobile connected gives true.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] netInfoArray = connectivity.getAllNetworkInfo();
            if (netInfoArray != null) {
                for (int i = 0; i < netInfoArray.length; i++) {
                    if (netInfoArray[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Builds a request from the MoneyPrefs session values plus fixed app, terminal, page and
     * log-type fields, with the error text as LogMessage, and stores it in logDetails. Any JSON
     * exception is swallowed and leaves logDetails unchanged. The errDescription and pagename
     * arguments do not go into the request.
     */
    public void logError(String errDescription, String pagename, String error) {
        try {
            JSONObject request = new JSONObject();
            request.put("AgentId", sessionStore.getString("AgentId"));
            request.put("TerminalId", sessionStore.getString("TerminalId"));
            request.put("UserName", sessionStore.getString("UserName"));
            request.put("AppType", "B2B");
            request.put("TerminalType", "M");
            request.put("SequenceId", sessionStore.getString("SequenceId"));
            request.put("ipAddress", sessionStore.getString("IpAddress"));
            request.put("FunctionName", logFunctionName);
            request.put("PageName", "Topup");
            request.put("LogType", "X");
            request.put("LogMessage", error);

            logDetails = request;
        } catch (Exception e) {
        }
    }

    /**
     * Reuses the single cancelDialog by setting its content again on each call. With buttonVal
     * "YES", the confirm button reads OK and the cancel button is hidden; any other value keeps
     * both buttons. Confirm returns to FlightSearch with CLEAR_TOP, which removes the activities
     * stacked above it. Cancel only dismisses the dialog.
     */
    public void showPopup(String title, String msg, final String buttonVal) {

        cancelDialog.setContentView(R.layout.popup_paymentcancel);
        cancelDialog.setCancelable(false);

        TextView popupTitle = (TextView) cancelDialog.findViewById(R.id.popup_header);
        TextView popupMsg = (TextView) cancelDialog.findViewById(R.id.Number);

        popupTitle.setTypeface(boldTypeface);
        popupMsg.setTypeface(regularTypeface);

        popupTitle.setText(title);
        popupMsg.setText(msg);

        Button sendButton = (Button) cancelDialog.findViewById(R.id.but_Send);
        Button cnlButton = (Button) cancelDialog.findViewById(R.id.but_CANCEL);

        // buttonVal must not be null, because equals is called on it.
        if (buttonVal.equals("YES")) {
            sendButton.setText("OK");
            cnlButton.setVisibility(View.GONE);
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Empties the stored track id and gateway address before leaving, so neither
                // carries over to the next payment screen that onCreate sets up.
                sessionStore.putString("TrackID", "");
                sessionStore.putString("pgurl", "");

                Intent loginIntent = new Intent(Payment_Gateway.this, FlightSearch.class);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                cancelDialog.dismiss();
            }
        });

        cnlButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancelDialog.dismiss();

            }
        });

        // A transparent background, so only the popup layout itself is drawn.
        cancelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        cancelDialog.show();
    }


    @Override
    public void onBackPressed() {
        // Back never leaves directly; it asks for confirmation, and "NO" keeps both the confirm
        // and cancel buttons.
        showPopup("Transaction Cancel", "Are you sure to cancel current transaction ?", "NO");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        locale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.payment__gateway);
        headerText = (TextView) findViewById(R.id.txt_header);
        webView = (WebView) findViewById(R.id.webView);
        handled = false;
        sessionStore = MoneyPrefs.getInstance(Payment_Gateway.this);

        sharedPrefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        cancelDialog = new Dialog(Payment_Gateway.this);
        // The title feature must be requested before showPopup sets the dialog's content.
        cancelDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        boldTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        heavyTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        regularTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBoldTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");

        headerText.setTypeface(regularTypeface);
        backButton = (Button) findViewById(R.id.fragback);

        tripType = sharedPrefs.getString("TripType", null);
        fromCity = sharedPrefs.getString("Fromcity", null);
        toCity = sharedPrefs.getString("Tocity", null);
        grossAmount = sharedPrefs.getString("grossamtwitkcurrency", null);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                // The header back button opens Home_pelrelio directly, without the confirmation
                // popup and without clearing "TrackID" or "pgurl".
                Intent intent = new Intent(Payment_Gateway.this, Home_pelrelio.class);
                startActivity(intent);
            }
        });

        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        savedState = savedInstanceState;
        // The address loaded when there is no saved state.
        gatewayUrl = sessionStore.getString("pgurl");


        // With no connected network, only a toast is shown; the WebView stays empty and nothing
        // retries.
        if (isNetworkAvailable()) {
            setupWebView(savedState);
        } else
            Toast.makeText(getApplicationContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the WebView's history in outState; onCreate hands that bundle to setupWebView for
        // restoreState.
        webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Keeps every link inside the WebView except upi: links, shows a spinner for each page load,
     * and decides from each finished URL where the app goes next.
     */
    public class PaymentWebClient extends WebViewClient {

        /**
         * One spinner per client, shown on every page start and dismissed once the page finishes.
         */
        ProgressDialog progressDialog = new ProgressDialog(Payment_Gateway.this);

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {

                String baseUrl = webView.getUrl();
                // A upi: link is sent to an installed app through ACTION_VIEW. If no app can
                // handle it, a toast is shown and the current page stays.
                if (url.startsWith("upi:")) {
                    // hand UPI links to an installed payment app
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "No UPI app found to complete the payment.", Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }

            } catch (Exception e) {
                errorSource = "Progress Loading";
                logError(e.toString(), loginPageName, e.toString());
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressDialog.setMessage("Loading..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            try {
                // Once the activity is destroyed, returns before touching the dialog or starting
                // any activity.
                if (isDestroyed())
                    return;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();

                }

                currentPageUrl = url.toString().trim();
                if (!((Activity) context).isFinishing()) {
                    progressDialog.dismiss();

                }
                // Session expiry opens Login and finishes this activity; this branch does not
                // check handled.
                if (currentPageUrl.contains("SessionExp")) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();

                    }
                    Intent intent = new Intent(Payment_Gateway.this, Login.class);
                    startActivity(intent);
                    finish();
                }

                if (currentPageUrl.contains("Error.aspx")) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();

                    }
                    // Only the first error page opens Failed_Page; a repeat load of it does
                    // nothing more.
                    if (handled == false) {
                        Intent intent = new Intent(Payment_Gateway.this, Failed_Page.class);
                        startActivity(intent);
                        finish();

                    }
                    handled = true;



                }

                // Requires a query pair whose value is exactly CAPTURED. For example,
                // "...Result.aspx?paymentid=P1&result=CAPTURED&..." matches. "result=NOTCAPTURED"
                // does not, because the key part cannot contain '='. "CAPTUREDX" does not, because
                // only '&' or the end may follow.
                if (currentPageUrl.contains("Result.aspx") && currentPageUrl.matches(".*[?&][^=&]*=CAPTURED(&.*)?")) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();

                    }
                    // the first query pair carries the payment id, the eighth the track id
                    String[] array = ("" + currentPageUrl).split("&");
                    String bookStatus = array[0].trim();
                    String pgStatus = array[7].trim();


                    String bookStatusArray = "" + bookStatus;
                    String pgStatusArray = "" + pgStatus;


                    String[] array1 = bookStatusArray.split("=");
                    String[] array2 = pgStatusArray.split("=");

                    pgId = array1[1].trim();
                    trackId = array2[1].trim();

                    // PGID is saved before the track id check, so it is stored even when the ids
                    // differ.
                    sessionStore.putString("PGID", pgId);

                    if (handled == false) {
                        String value = sessionStore.getString("TrackID");
                        // Equal ids open BookingFInal and finish this activity. Different ids show
                        // the single-OK error popup, whose button clears the stored values and
                        // returns to FlightSearch.
                        if (trackId.equals(value)) {

                            Intent intent = new Intent(Payment_Gateway.this, BookingFInal.class);

                            startActivity(intent);
                            finish();
                        } else {
                            try {
                                showPopup("Transaction Error", "Please contact our Customer Support", "YES");
                            } catch (Exception e) {
                            }

                        }

                    }
                    // Set even when the popup was shown, so a reload of the result page does not
                    // act again.
                    handled = true;
                }


                // Also dismisses the spinner for pages that match none of the branches above.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();

                }


            } catch (Exception e) {
                errorSource = "myWebClient Loading";
                logError(e.toString(), loginPageName, e.toString());
            }
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            webView.loadData(description, "text/html", null);

        }
    }


}
