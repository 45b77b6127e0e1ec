/*
 * Shows a web page in an embedded WebView and keeps both activity and application resources on the
 * locale captured when the screen is created. onCreate sets up the window, the title font and the
 * back button. It then builds url from two stored preference strings and calls loadWebView only
 * when isNetworkConnected finds a connected network; otherwise it only shows a toast. loadWebView
 * configures the WebView and hands navigation to WebPageClient, which shows a blocking spinner
 * during each page load and opens Login when the finished URL signals an expired session.
 * applyLocale is re-run at each loading step, and caught exceptions go to saveLog, which builds a
 * JSON entry from session values.
 */
package com.pelrelio.android;
import base.BaseActivity;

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

import app.prefs.MoneyPrefs;

import java.util.Locale;

import org.json.JSONObject;

public class CheckTopupBalance extends base.BaseActivity {

    WebView webView;
    MoneyPrefs session;
      /**
       * Set in onCreate before anything else; while it is null, applyLocale changes nothing.
       */
      private Locale locale =  null;
    /**
     * Empty until onCreate joins the two preference values, so loadWebView is only meaningful
     * after that assignment.
     */
    String url = "";
    Context context = this;
    String errorSource;
    /**
     * Trimmed URL of the last finished page, written by WebPageClient.onPageFinished and tested
     * there for session-expiry markers.
     */
    String currentUrl = "";
    TextView titleView;

    Typeface latoBold , latoHeavy, latoRegular, robotoBold, robotoMedium;

    JSONObject requestDetails = new JSONObject();
    /**
     * Replaced by each saveLog call, so it holds only the most recent log entry.
     */
    JSONObject logRequest = new JSONObject();
    String logFunctionName = "LOGREQDETAILS";
    String logPageName ="TransactionHistory";

    @Override
    public void onBackPressed() {

        // finish is called explicitly after the default back handling, so the screen closes
        // regardless of what the base class does on back.
        super.onBackPressed();
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            // The first locale of the application configuration is saved here so later applyLocale
            // calls can push it back onto resources.
            locale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
            applyLocale();

            // Window features must be requested before setContentView, which is why this comes
            // before the layout is inflated.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            String Private_ver = SplashscreenActivity.appVersion;

            //set notification bar color
            Window window = this.getWindow();
            // setStatusBarColor only takes effect when the window draws the system bar
            // backgrounds, so this flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.top_color));

            setContentView(R.layout.check_topup_balance);


            MoneyPrefs prefs = MoneyPrefs.getInstance(CheckTopupBalance.this);
            titleView = findViewById(R.id.fragtext);

            webView = findViewById(R.id.webView);
            // saveLog reads identifiers from this session instance.
            session = MoneyPrefs.getInstance(this);

            // Each typeface is loaded from the app's assets folder; in this class only
            // robotoMedium is applied, to the title view.
            String font_1 = "Lato-Bold.ttf";
            latoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), font_1);
            font_1 = "Lato-Heavy.ttf";
            latoHeavy = Typeface.createFromAsset(getApplicationContext().getAssets(), font_1);
            font_1 = "Lato-Regular.ttf";
            latoRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), font_1);
            font_1 = "Roboto-Bold.ttf";
            robotoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), font_1);
            font_1 = "Roboto-Medium.ttf";
            robotoMedium = Typeface.createFromAsset(getAssets(), font_1);

            titleView.setTypeface(robotoMedium);

            // set back button functionility
            ImageButton back = findViewById(R.id.fragback);
            // The toolbar back icon goes through onBackPressed, so it behaves exactly like the
            // hardware back key.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            Window w= getWindow();
            // Clearing the translucent status flag lets the status bar color set above show as a
            // solid color.
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // Base address stored under "CheckTopupBalance" plus the stored query string; for
            // example "X/check" and "?a=1" give "X/check?a=1".
            url = prefs.getString("CheckTopupBalance")+prefs.getString("Querystring");
            // When no network is connected, the WebView is left blank and the toast is the only
            // feedback; nothing retries later.
            if (isNetworkConnected()) {
                loadWebView();
            } else {
                Toast.makeText(getApplicationContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            errorSource="Oncraete";
            // The exception text is passed as both the log type and the message.
            saveLog(e.toString(),logPageName,e.toString());
        }
    }



    /**
     * Applies all WebView settings and then loads url; any exception is logged through saveLog
     * instead of propagating to onCreate.
     */
    private void loadWebView() {
        try {
            webView.getSettings().setBlockNetworkImage(false);
            // WebPageClient keeps link navigation inside this WebView and drives the loading
            // dialog and the session checks.
            webView.setWebViewClient(new WebPageClient());
            webView.getSettings().setJavaScriptEnabled(true);
            WebSettings webSettings = webView.getSettings();
            webSettings.setDefaultFontSize(15);
            webView.setHorizontalScrollBarEnabled(false);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            webView.requestFocus(View.FOCUS_DOWN);
            // Overview mode together with a wide viewport zooms the page out so its full content
            // width fits on screen.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.setPadding(0, 0, 0, 0);
            webView.setVerticalScrollBarEnabled(false);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setSavePassword(true);
            webSettings.setSaveFormData(true);
            webSettings.setEnableSmoothTransition(true);
            // The locale is reapplied just before loading, so resources match the saved locale
            // when the page starts.
            applyLocale();
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            errorSource="Webview Loading";
            saveLog(e.toString(),logPageName,e.toString());

        }

    }

    /**
     * One instance is created per loadWebView call, and its single ProgressDialog is reused for
     * every page loaded in this WebView.
     */
    public class WebPageClient extends WebViewClient {

        /**
         * Built with the activity as context, so the dialog belongs to this activity's window.
         */
        ProgressDialog progressDialog = new ProgressDialog(CheckTopupBalance.this);
        boolean loading = true;

        /**
         * Every requested URL is loaded in this same WebView and true is returned, so navigation
         * never leaves the app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            applyLocale();
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            applyLocale();
            super.onPageStarted(view, url, favicon);
            progressDialog.setMessage("Loading..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the spinner stays up until onPageFinished dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            Handler handler = new Handler(Looper.myLooper());
            Runnable runnable = new Runnable() {
                public void run() {
                }
            };
            handler.postDelayed(runnable, 8000);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                applyLocale();
                super.onPageFinished(view, url);
                loading = false;
                // Once the activity is destroyed, this returns before touching the dialog or
                // starting Login from a dead context.
                if (isDestroyed()) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                currentUrl = url.toString().trim();

                // Any URL containing "SessionExp" opens Login; this activity is not finished here
                // and remains beneath it.
                if (currentUrl.contains("SessionExp")) {
                    Intent intent = new Intent(CheckTopupBalance.this, Login.class);
                    startActivity(intent);

                }
                // An exact match on one fixed login address also opens Login.
                if (currentUrl.equals("http://portal.example/login.html")) {
                    Intent intent = new Intent(CheckTopupBalance.this, Login.class);
                    startActivity(intent);
                }
            } catch (Exception e) {
                errorSource="myWebClient Loading";
                saveLog(e.toString(),logPageName,e.toString());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On a load error, the error description replaces the page and is rendered as HTML.
            webView.loadData(description, "text/html", null);
        }
    }

    /**
     * Returns true at the first network whose state is CONNECTED; returns false when the manager
     * is null, the array is null or empty, or no network is connected.
     */
    private boolean isNetworkConnected() {
        boolean isConnected = false;
        ConnectivityManager manager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        } else {
            NetworkInfo[] info = manager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                        break;
                    }
                }
            }
        }
        return isConnected;
    }

    /**
     * Every JSON field comes from session or from constants, except LogMessage, which is the only
     * argument placed in the entry.
     */
    public void saveLog(String logType, String PageName, String LogMsg){
        try  {

            JSONObject searchJSON = new JSONObject();
            searchJSON.put("AgentId", session.getString("AgentId"));
            searchJSON.put("TerminalId", session.getString("TerminalId"));
            searchJSON.put("UserName", session.getString("UserName"));
            searchJSON.put("AppType","MOB");
            searchJSON.put("TerminalType","E");
            searchJSON.put("SequenceId", session.getString("SequenceId"));
            searchJSON.put("ipAddress", session.getString("IpAddress"));
            searchJSON.put("FunctionName", "LOGREQDETAILS");
            searchJSON.put("PageName", "Transcation_history");
            searchJSON.put("LogType", "X");
            searchJSON.put("LogMessage",  LogMsg);

            // Each call replaces the previous entry rather than appending to it.
            logRequest = searchJSON;

            String logText="---"+logRequest;

        }catch (Exception e){
        }
    }

    /**
     * Updates each resource set only when its first locale differs from the saved one, so the
     * frequent calls from page events do nothing once both sets agree.
     */
    public void applyLocale(){

        //Reapply the saved locale to the activity resources
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();

        if(locale!=null) {
            Locale l = configuration.getLocales().get(0);
            if (!(l.equals(locale))) {
                // This also changes the process-wide default locale, which affects
                // locale-dependent formatting everywhere in the app.
                Locale.setDefault(locale);
                Configuration newConfiguration = new Configuration(configuration);
                newConfiguration.setLocale(locale);
                resources.updateConfiguration(newConfiguration, null);
            }
        }

        //Set locale default for ApplicationLevel
        Resources resources1= getApplicationContext().getResources();
        Configuration configuration1 = resources1.getConfiguration();

        if(locale!=null) {
            Locale l = configuration1.getLocales().get(0);
            if (!(l.equals(locale))) {
                Locale.setDefault(locale);
                Configuration newConfiguration1 = new Configuration(configuration1);
                newConfiguration1.setLocale(locale);
                resources1.updateConfiguration(newConfiguration1, null);
            }
        }
    }
}
