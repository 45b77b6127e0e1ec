/*
 * Shows the bus payment page in a WebView and turns the gateway's redirects into app navigation.
 * onCreate reads the gateway URL stored under Bus_pgurl in MoneyPrefs. When a connected network
 * exists, loadPaymentPage sets up the WebView with PaymentWebViewClient and loads that URL. The
 * client checks every finished URL: SessionExp sends the user to Login, Error.aspx clears the
 * stored track id and URL and returns home, and a Result.aspx URL with a query parameter equal to
 * CAPTURED saves the payment id and opens BusBooking. The shared paymentHandled flag lets only the
 * first outcome navigate, and back presses go through a confirmation dialog that also clears the
 * stored keys.
 */
package com.pelrelio.Bus;
import base.BaseActivity;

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

import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.Login;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import java.util.Locale;

import org.json.JSONObject;

public class Bus_PaymentGateway extends base.BaseActivity {
    private Locale locale = null;
    Context activityContext = this;
    JSONObject requestJson = new JSONObject();
    JSONObject logJson = new JSONObject();

    String pageName = "Loginpage";
    String pendingMessage = "";
    String adultCount = "0";
    String childCount = "0";
    String infantCount = "0";
    Typeface latoBoldFont, latoHeavyFont, latoRegularFont, robotoBoldFont;
    TextView headerText;
    Button backButton;
    WebView webView;
    /**
     * lastErrorStage names the step whose exception was last logged; each catch block sets it just
     * before calling sendLogRequest.
     */
    String paymentUrl = "", lastErrorStage;
    String pageText = "";
    /**
     * Created once in onCreate and reused: showCancelDialog sets its content each time it is
     * shown, and onPageFinished dismisses it whenever a page finishes.
     */
    Dialog cancelDialog;
    String tripType, fromCity, toCity, grossAmount;
    /**
     * Sent as FunctionName in every log object built by sendLogRequest.
     */
    String functionName = "LOGREQDETAILS";
    SharedPreferences sharedPrefs;
    MoneyPrefs sessionStore;
    /**
     * Set once an Error.aspx or captured Result.aspx page has been seen, so a gateway page that
     * finishes more than once does not open Home or BusBooking a second time.
     */
    private boolean paymentHandled;
    String paymentId;
    /**
     * Sets up the WebView, then loads paymentUrl with JavaScript, DOM storage and multiple windows
     * enabled. PaymentWebViewClient is attached before loadUrl so the first page's start and
     * finish callbacks reach it. Any exception is logged with stage Webview Loading.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadPaymentPage() {
        try {
            webView.getSettings().setAllowFileAccess(true); // Allow file access from URLs
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setBlockNetworkImage(false);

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
            final WebSettings settings = webView.getSettings();
            settings.setSupportMultipleWindows(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.getSettings().setDisplayZoomControls(false);
            // Pushes pending in-memory cookies to persistent storage before the gateway page
            // loads.
            CookieSyncManager.getInstance().sync();
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setSupportMultipleWindows(true);
            webView.loadUrl(paymentUrl);
            System.out.println("---------------" + "" + paymentUrl);
            webView.getSettings().setDisplayZoomControls(false);
        } catch (Exception e) {
            e.printStackTrace();
            lastErrorStage = "Webview Loading";
            sendLogRequest(e.toString(), pageName, e.toString());
        }
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo is in the CONNECTED state; a
     * missing ConnectivityManager or a null or empty array gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {

            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {

                        return true;
                    }
                }

            }
        }
        return false;

    }

    /**
     * Builds a log object from the session's agent, terminal, user, sequence and IP values, with
     * msg_desc as LogMessage, stores it in logJson and prints it. msg and pagename are not put in
     * the object, and PageName is always Topup. A JSON error is swallowed, so the earlier logJson
     * is printed instead.
     */
    public void sendLogRequest(final String msg, final String pagename, final String msg_desc) {
        try {
            JSONObject reqObject = new JSONObject();
            reqObject.put("AgentId", sessionStore.getString("AgentId"));
            reqObject.put("TerminalId", sessionStore.getString("TerminalId"));
            reqObject.put("UserName", sessionStore.getString("UserName"));
            reqObject.put("AppType", "MOB");
            reqObject.put("TerminalType", "E");
            reqObject.put("SequenceId", sessionStore.getString("SequenceId"));
            reqObject.put("ipAddress", sessionStore.getString("IpAddress"));
            reqObject.put("FunctionName", functionName);
            reqObject.put("PageName", "Topup");
            reqObject.put("LogType", "X");
            reqObject.put("LogMessage", msg_desc);
            logJson = reqObject;
        } catch (Exception e) {

        }
        System.out.println("---" + logJson);

    }

    /**
     * Asks whether to abandon the payment. Confirming empties BUS_TrackID and Bus_pgurl, then
     * opens Home_pelrelio with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing
     * Home instance in the task. The other button only closes the dialog.
     */
    public void showCancelDialog() {
        cancelDialog.setContentView(R.layout.popup_paymentcancel);
        cancelDialog.setCancelable(false);
        TextView tv_alertmsg = (TextView) cancelDialog.findViewById(R.id.Number);
        Button but_send = (Button) cancelDialog.findViewById(R.id.but_Send);
        Button but_cancel = (Button) cancelDialog.findViewById(R.id.but_CANCEL);

        but_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sessionStore.putString("BUS_TrackID","");
                sessionStore.putString("Bus_pgurl","");
                Intent homeIntent = new Intent(Bus_PaymentGateway.this, Home_pelrelio.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                cancelDialog.dismiss();



            }


        });


        but_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }


        });

        // Clears the default dialog window background so only the popup layout is drawn.
        cancelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        cancelDialog.show();
    }


    /**
     * Routes the back key through the cancel dialog, so leaving mid-payment needs a confirmation
     * instead of finishing this activity directly.
     */
    @Override
    public void onBackPressed() {
        showCancelDialog();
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
        setContentView(R.layout.activity_bus__payment_gateway);
        headerText = (TextView) findViewById(R.id.txt_header);
        webView = (WebView) findViewById(R.id.webView);
        // Reset before any page loads, so the first outcome seen in onPageFinished is the one that
        // navigates.
        paymentHandled = false;
        sessionStore = MoneyPrefs.getInstance(Bus_PaymentGateway.this);
        sharedPrefs = getSharedPreferences("share", Context.MODE_PRIVATE);

        cancelDialog = new Dialog(Bus_PaymentGateway.this);
        // requestFeature has to run on the dialog window before showCancelDialog calls
        // setContentView; Android rejects feature requests once content is set.
        cancelDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        latoBoldFont = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "Lato-Bold.ttf");

        latoHeavyFont = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "Lato-Heavy.ttf");

        latoRegularFont = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "Lato-Regular.ttf");
        robotoBoldFont = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "Roboto-Bold.ttf");
        headerText.setTypeface(latoRegularFont);
        backButton = (Button) findViewById(R.id.fragback);
        // Read with null defaults, so a missing key leaves the matching field null.
        tripType = sharedPrefs.getString("TripType", null);

        fromCity = sharedPrefs.getString("Fromcity", null);
        toCity = sharedPrefs.getString("Tocity", null);
        grossAmount = sharedPrefs.getString("grossamtwitkcurrency", null);
        // Unlike the back key, the header button skips the confirmation dialog, leaves BUS_TrackID
        // and Bus_pgurl as they are and keeps this activity in the back stack.
        backButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {

                Intent tabintent = new Intent(Bus_PaymentGateway.this, Home_pelrelio.class);
                startActivity(tabintent);

            }
        });
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // The gateway URL comes only from MoneyPrefs; nothing is read from the starting Intent.
        paymentUrl = sessionStore.getString("Bus_pgurl");

        System.out.println("---------------" + "" + paymentUrl);


        // Without a connected network the page is never loaded: only a toast is shown, the WebView
        // stays empty and there is no retry.
        if (isNetworkAvailable()) {
            loadPaymentPage();


        } else {
            Toast.makeText(
                    getApplicationContext(),
                    "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
        }
    }



    @Override
    public void onPause() {
        super.onPause();

        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }

    /**
     * Drives the page lifecycle. onPageStarted shows a blocking spinner, onPageFinished hides it
     * and checks the URL for session expiry, failure or capture, and shouldOverrideUrlLoading
     * keeps navigation inside this WebView except for upi: links.
     */
    public class PaymentWebViewClient extends WebViewClient {
        /**
         * One spinner per client, reused for every page load; it is not cancelable, so only
         * onPageFinished closes it.
         */
        ProgressDialog p = new ProgressDialog(Bus_PaymentGateway.this);

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // Callbacks can arrive after the activity is destroyed; returning here avoids
                // touching dialogs of a destroyed window.
                if (isDestroyed()) {
                    return;
                }
                if (p.isShowing())
                    p.dismiss();
                pageText = url.toString().trim();
                if (!((Activity) activityContext).isFinishing()) {
                    p.dismiss();
                }
                // Session expiry opens Login and finishes, but execution still continues through
                // the checks below.
                if (pageText.contains("SessionExp")) {
                    if (p.isShowing())
                        p.dismiss();
                    if (cancelDialog.isShowing())
                        cancelDialog.dismiss();

                    Intent intent = new Intent(Bus_PaymentGateway.this, Login.class);
                    startActivity(intent);
                    finish();
                }

                // Failure page: on the first outcome only, the stored track id and gateway URL are
                // cleared, the user returns home and a tracking event is sent. paymentHandled is
                // then set even if it already was.
                if (pageText.contains("Error.aspx")) {
                    if (p.isShowing())
                        p.dismiss();
                    if (cancelDialog.isShowing())
                        cancelDialog.dismiss();
                    if (!paymentHandled) {
                        sessionStore.putString("BUS_TrackID","");
                        sessionStore.putString("Bus_pgurl","");

                        Toast.makeText(Bus_PaymentGateway.this, "Payment Failed", Toast.LENGTH_LONG).show();
                        Intent homeIntent = new Intent(Bus_PaymentGateway.this, Home_pelrelio.class);
                        startActivity(homeIntent);
                        finish();
                        SplashscreenActivity.sendTrackingEvent("Bus Booking Failed", "Booking", "Booking", "Bus Booking Failed", Bus_PaymentGateway.this);
                    }
                    paymentHandled = true;
                    }

                // Paid only when a parameter's value is exactly CAPTURED, not e.g. NOT+CAPTURED.
                if (pageText.contains("Result.aspx") && pageText.matches(".*[?&][^=&]*=CAPTURED(&.*)?")) {
                    if (p.isShowing())
                        p.dismiss();
                    if (cancelDialog.isShowing())
                        cancelDialog.dismiss();
                    // The payment id is the value of the first query parameter
                    String str = "" + pageText.split("&")[0].trim();
                    String[] parts = str.split("=");
                    // For Result.aspx?paymentid=123&result=CAPTURED the first piece is
                    // ...Result.aspx?paymentid=123, and element 1 of its split on = is 123. A
                    // first piece with no = throws here and is caught and logged below.
                    paymentId = parts[1].trim();
                    // Stored before the paymentHandled check, so a repeated Result.aspx finish
                    // still overwrites BUS_PGID with the latest id.
                    sessionStore.putString("BUS_PGID", paymentId);
                    if (!paymentHandled) {
                        Intent bookingIntent= new Intent(Bus_PaymentGateway.this, BusBooking.class);
                        startActivity(bookingIntent);
                        finish();

                    }
                    paymentHandled = true;
                }

                // Runs for every finished page, so a URL that matched none of the cases above
                // still closes the cancel dialog and the spinner.
                if (cancelDialog.isShowing())
                    cancelDialog.dismiss();
                if (p.isShowing())
                    p.dismiss();

            } catch (Exception e) {
                lastErrorStage = "myWebClient Loading";
                sendLogRequest(e.toString(), pageName, e.toString());
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Every navigation, including redirects within the gateway, shows the non-cancelable
            // spinner again until onPageFinished dismisses it.
            p.setMessage("Loading..");
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            p.setIndeterminate(true);
            p.setCancelable(false);
            p.show();


        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            System.out.println("---failingUrl--" + "" + failingUrl);
            // Replaces the failed page with the error description rendered as HTML; the failing
            // URL is only printed.
            webView.loadData(description, "text/html", null);
        }

        /**
         * Ordinary links are loaded in this WebView and true is returned. upi: links go to an
         * external app through ACTION_VIEW, with a toast when no app handles the scheme. Other
         * exceptions are logged under Progress Loading.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            try {

                String oldUrl = webView.getUrl();
                System.out.println("-----"+""+oldUrl);
                System.out.println("-----"+""+url);
                if ( url.startsWith("upi:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "No UPI app found to complete the payment.", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                view.loadUrl(url);
            } catch (Exception e) {
                lastErrorStage = "Progress Loading";
                sendLogRequest(e.toString(), pageName, e.toString());
            }
            return true;
        }
    }





}
