/*
 * Shows the agent's transaction history as a web page inside a WebView. onCreate captures the app
 * locale, sets up the window and toolbar, builds the page address from two stored session strings,
 * and loads it only when some network reports CONNECTED. LoadingWebViewClient keeps every
 * navigation inside the WebView, shows a blocking spinner while a page loads, and sends the user
 * to Login when the loaded address signals an expired session. applyLocale runs at each page event
 * and on back to restore the locale captured at start-up, and setup or page failures are packed
 * into a JSON log record by sendLog.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;
import app.prefs.MoneyPrefs;

import java.util.Locale;

import org.json.JSONObject;

public class TransactionHistory  extends BaseActivity {
    TextView titleText;
    Typeface mLatoBoldTf,mLatoSemiBoldTf ,  mLatoTf,
            mHelveticaTfBold,mHelveticaTfMedium;
    MoneyPrefs sessionStore;
    WebView webView;
    String errorSource;
    /**
     * Captured once in onCreate; while it is still null, applyLocale changes nothing.
     */
    private Locale locale = null;
    /**
     * Built in onCreate from stored session values; loadWebView reads it, so it must be set before
     * that call.
     */
    String url="";
    /**
     * The activity itself; onPageStarted casts it back to Activity to check isFinishing before
     * showing the dialog.
     */
    Context context=this;
    String currentUrl ="";
    JSONObject rslt = new JSONObject();
    /**
     * Holds the most recent record built by sendLog; each successful call replaces it.
     */
    JSONObject logRequest=new JSONObject();
    String url_log="LOGREQDETAILS",Logtag = "TransactionHistory";
    /**
     * Configures the WebView and then loads url. JavaScript and DOM storage are enabled, and the
     * wide viewport with overview mode scales the page to the screen width. Any exception here
     * means the page is never loaded, and the failure goes to sendLog instead.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView() {
        try {


            webView.getSettings().setBlockNetworkImage(false);
            // The client is installed before loadUrl so the very first load already shows the
            // spinner and gets the session-expiry checks.
            webView.setWebViewClient(new LoadingWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            WebSettings webSettings = webView.getSettings();
            webSettings.setDefaultFontSize(15);
            webView.setHorizontalScrollBarEnabled(false);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            webView.requestFocus(View.FOCUS_DOWN);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setDisplayZoomControls(false);

            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.setPadding(0, 0, 0, 0);
            webView.setVerticalScrollBarEnabled(false);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setSavePassword(true);
            webSettings.setSaveFormData(true);
            webSettings.setEnableSmoothTransition(true);
            applyLocale();

            webView.loadUrl(url);


        } catch (Exception e) {
            e.printStackTrace();
            errorSource = "Webview Loading";
            sendLog(e.toString(), Logtag, e.toString());

        }
    }

    @SuppressWarnings("deprecation")
    private boolean isNetworkConnected() {
        // Returns true as soon as any listed network is CONNECTED. For example, Wi-Fi disconnected
        // and mobile connected gives true. A missing service or a null array gives false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            // No connectivity service available.
            return false;
        } else {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null)
                for (int i = 0; i < netInfo.length; i++)
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
        }
        return false;
    }
    /**
     * Builds a JSON record from the stored session values plus fixed app and log-type codes, and
     * keeps it in logRequest. If any put fails, the exception is dropped and logRequest keeps its
     * previous value.
     */
    public void sendLog(String message,String page,String logMessage){


        try {
            JSONObject rslt = new JSONObject();

            rslt.put("AgentId",sessionStore.getString("AgentId"));
            rslt.put("TerminalId", sessionStore.getString("TerminalId"));
            rslt.put("UserName", sessionStore.getString("UserName"));
            rslt.put("AppType", "MOB");
            rslt.put("TerminalType", "E");
            rslt.put("SequenceId", sessionStore.getString("SequenceId"));
            rslt.put("ipAddress", sessionStore.getString("IpAddress"));
            rslt.put("FunctionName", url_log);
            rslt.put("PageName", "Transcation_history");
            rslt.put("LogType", "X");
            rslt.put("LogMessage", logMessage);
            logRequest = rslt;


        } catch (Exception e) {
        }
    }
    /**
     * Restores the captured locale when the current configuration reports a different first
     * locale, for example after something switches it from fr-FR to en-US. The check and update
     * run on both the activity's resources and the application's resources, because each has its
     * own Configuration.
     */
    public void applyLocale() {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();

        if (locale != null && !configuration.getLocales().get(0).equals(locale)) {
            Locale.setDefault(locale);

            Configuration conf = new Configuration(configuration);
            conf.setLocale(locale);
            resources.updateConfiguration(conf, null);
        }
        Context context = getApplicationContext();
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();

        if (locale != null && !config.getLocales().get(0).equals(locale)) {
            Locale.setDefault(locale);

            Configuration cfg = new Configuration(config);
            cfg.setLocale(locale);
            res.updateConfiguration(cfg, null);
        }
    }
    @Override
    public void onBackPressed() {
        // The locale is reapplied before the normal back handling so the screen returned to uses
        // it. finish then closes this activity whatever super did.
        applyLocale();
        // Invoke normal behavior
        super.onBackPressed();
        finish();

    }

    /**
     * Created once in loadWebView, so its dialog and loading flag are shared across every page
     * load in this WebView.
     */
    public class LoadingWebViewClient extends WebViewClient {
        /**
         * Starts true and becomes false at the first finished page. It is never set back to true.
         */
        boolean loading = true;
        ProgressDialog progressDialog = new ProgressDialog(TransactionHistory.this);



        @SuppressWarnings("deprecation")
        @Override
        public void onPageFinished(WebView view, String url) {
            try {

                applyLocale();

                super.onPageFinished(view, url);

                loading = false;
                // Once the activity is destroyed, the dialog and startActivity must not be
                // touched, so the handler stops here.
                if (isDestroyed()) {
                    // The activity has become invalid. Make sure not to interact with it.
                    return;
                }


                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                currentUrl = url.toString().trim();
                // Any loaded address containing SessionExp opens Login. No finish is called, so
                // this screen stays in the back stack.
                if (currentUrl.contains("SessionExp")) {

                    Intent intent = new Intent(TransactionHistory.this, Login.class);
                    startActivity(intent);


                }
                // An exact match only, after trimming. The same address with a query string or a
                // trailing slash does not trigger Login.
                if (currentUrl.equals("http://reports.example/login.html")) {
                    Intent intent = new Intent( TransactionHistory.this, Login.class);
                    startActivity(intent);
                }
            }catch(Exception e){
                errorSource = "myWebClient Loading";
                sendLog(e.toString(), Logtag, e.toString());
            }


        }


        @SuppressWarnings("deprecation")
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            applyLocale();

            super.onPageStarted(view, url, favicon);
            // Showing a dialog on a finishing activity can fail, so the spinner is skipped then.
            // setCancelable(false) keeps it up until onPageFinished dismisses it.
            if (!((Activity) context).isFinishing()) {
                progressDialog.setMessage("Loading..");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            Runnable run = new Runnable() {
                public void run() {
                    if (loading) {
                    }

                }
            };
            new Handler(Looper.myLooper()).postDelayed(run, 8000);

        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            applyLocale();

            // Every link is loaded in this same WebView, and returning true stops the system from
            // handling it, so no external browser opens. Each such load passes through
            // onPageStarted and onPageFinished again.
            view.loadUrl(url);


            return true; // then it is not handled by default action
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Replaces the page with the error description, rendered as HTML. The spinner is still
            // dismissed by the onPageFinished that follows.
            webView.loadData(description, "text/html", null);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The app's current locale is captured here, so later calls to applyLocale restore
            // this one.
            locale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
            applyLocale();
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            String version = SplashscreenActivity.appVersion;
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.top_color));
            MoneyPrefs sessionPrefs = MoneyPrefs.getInstance(this);
            setContentView(R.layout.transaction_history);
            // Set toolbar title/font

            titleText = (TextView) findViewById(R.id.fragtext);
            webView =(WebView) findViewById(R.id.webView);
            sessionStore = MoneyPrefs.getInstance(this);

            mLatoBoldTf = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
            mLatoSemiBoldTf = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
            mLatoTf = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
            mHelveticaTfBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
            mHelveticaTfMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
            titleText.setTypeface(mHelveticaTfMedium);



            ImageButton backBtn = (ImageButton) findViewById(R.id.fragback);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onBackPressed();
                }
            });
            Window window1 = getWindow();
            window1.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window1.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The two stored strings are joined with no separator. A base ending in "?" followed
            // by "a=1" gives that base with "a=1" appended, so the stored base must already end
            // where the query begins.
            url = sessionPrefs.getString("TransactionHistory")+sessionPrefs.getString("Querystring");

            // Without a connected network, nothing is loaded and only a toast is shown. The
            // WebView stays blank until the activity is created again.
            if (isNetworkConnected()) {
                loadWebView();
            } else {
                Toast.makeText(getApplicationContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
            }
        }catch(Exception e){
            errorSource = "Oncraete";

            sendLog(e.toString(),Logtag,e.toString());
        }
    }
}
