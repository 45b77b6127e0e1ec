/*
 * Shows a transaction history page in a full-screen WebView and keeps the app on one locale.
 * onCreate saves the current application locale, styles the window, builds url from two MoneyPrefs
 * strings, and calls loadWebPage only when a network is connected. TransactionWebViewClient shows
 * a progress dialog for each load, keeps links inside the WebView, replaces failed pages with the
 * error text, and opens Login on session-expiry URLs. updateLocale runs in onCreate, before
 * loading and in each page callback, so the activity and application resources return to the saved
 * locale. logError turns caught exceptions into a JSON record built from stored session values.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.util.Log;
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

import androidx.annotation.RequiresApi;

import app.prefs.MoneyPrefs;

import base.BaseActivity;

import java.util.Locale;

import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class Last_Transaction extends BaseActivity {
    WebView webView;
    TextView titleText;
    Typeface latoBold, latoHeavy, latoRegular, robotoBold, robotoMedium;
    MoneyPrefs settings;
    String errorTag;
    /**
     * The locale captured in onCreate from the application configuration. While it is null,
     * updateLocale changes nothing.
     */
    private Locale locale = null;

    /**
     * Applies the WebView settings and loads url, which onCreate must set first. Wide viewport
     * together with overview mode fits the page to the screen width. updateLocale runs just before
     * loadUrl, so the first page starts under the saved locale. Any exception is reported through
     * logError.
     */
    @SuppressLint("LongLogTag")
    private void loadWebPage() {

        try {
            webView.getSettings().setBlockNetworkImage(false);
            webView.setWebViewClient(new TransactionWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            WebSettings webSettings =webView.getSettings();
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
            updateLocale();
            webView.loadUrl(url);
            Log.e("Print Hotel", "" + url);
        } catch (Exception e) {
            e.printStackTrace();
            errorTag = "Webview Loading";
            logError(e.toString(),pageName,e.toString());
        }
    }

    /**
     * Built in onCreate by appending the Querystring preference to the LastTransaction preference,
     * then read by loadWebPage.
     */
    @SuppressLint("SetJavaScriptEnabled")
    String url = "";
    Context context = this;
    String currentUrl = "";
    JSONObject requestPayload = new JSONObject();
    /**
     * Holds the most recent record built by logError; each call replaces it.
     */
    JSONObject logEntry = new JSONObject();
    /**
     * functionName goes into every record that logError builds.
     */
    String functionName="LOGREQDETAILS",pageName="TransactionHistory";

    /**
     * One client with one progress dialog serves all page loads. onPageStarted shows the dialog
     * and onPageFinished dismisses it.
     */
    public class TransactionWebViewClient extends WebViewClient {
        ProgressDialog progressDialog = new ProgressDialog(Last_Transaction.this);  // Show Progress Bar
        boolean firstLoad=true;
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                updateLocale();
                super.onPageFinished(view, url);
                firstLoad = false;
                // Once the activity is destroyed, neither the dialog nor the activity may be
                // touched, so the callback stops here.
                if (isDestroyed()) return;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();

                    Log.e("-----", "-----" + url);

                }
                currentUrl = url.toString().trim();
                Log.e("-----", "-----" + url);

                // Either a URL containing SessionExp or the exact report login address opens
                // Login. This activity is not finished, so it stays beneath Login in the back
                // stack.
                if (currentUrl.contains("SessionExp")) {
                    Intent intent = new Intent(Last_Transaction.this, Login.class);
                    startActivity(intent);
                }
                if(currentUrl.equals("http://reports.example/login.html")){
                    Intent intent = new Intent(Last_Transaction.this, Login.class);
                    startActivity(intent);
                    Log.e("-----", "-----" + url);
                }

            } catch (Exception e) {
                // Any failure while handling the finished page, such as a null url, is passed to
                // logError instead of propagating out of the callback.
                errorTag = "myWebClient Loading";
                logError(e.toString(),pageName,e.toString());
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            updateLocale();
            super.onPageStarted(view, url, favicon);
            // A dialog cannot be shown for an activity that is finishing, so the spinner appears
            // only while this activity is still running. context refers to this activity.
            if (!((Activity) context).isFinishing()) {

                progressDialog.setMessage("Loading..");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();

            }
            Runnable progressRunnable = new Runnable() {

                @Override
                public void run() {
                }
            };

            Handler pdCanceller = new Handler(Looper.myLooper());
            pdCanceller.postDelayed(progressRunnable, 8000);
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e("---failingUrl--", "---failingUrl--" + failingUrl);

            // Swaps the failed page for the error description rendered as HTML. The failing URL
            // appears only in the log.
            webView.loadData(description, "text/html", null);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            updateLocale();
            // Restores the locale, then loads the URL here and returns true, which keeps every
            // link inside this WebView.
            view.loadUrl(url);
            Log.e("-----", "-----" + url);
            return true;
        }
    }


    /**
     * Returns true as soon as any network entry is CONNECTED. A null manager, a null array or no
     * connected entry gives false, and onCreate then shows only a toast.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
        } else {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    NetworkInfo ni = netInfo[i];
                    if (ni.getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }


    //Log Table

    public void logError(String logType, String pageName, String logMessage) {
        try {
            JSONObject tableData = new JSONObject();
            tableData.put("AgentId", settings.getString("AgentId"));
            tableData.put("TerminalId", settings.getString("TerminalId"));
            tableData.put("UserName", settings.getString("UserName"));
            tableData.put("AppType", "MOB");
            tableData.put("TerminalType", "E");
            tableData.put("SequenceId", settings.getString("SequenceId"));
            tableData.put("ipAddress", settings.getString("IpAddress"));
            tableData.put("FunctionName",functionName);
            tableData.put("PageName", "Transcation_history");
            tableData.put("LogType", "X");
            tableData.put("LogMessage", logMessage);
            logEntry=tableData;

            Log.e("---","---"+logEntry);
        } catch (Exception e) {

        }
    }

    /**
     * Compares the first locale of the activity configuration, and then of the application
     * configuration, with the saved locale. Where one differs, it sets the JVM default and applies
     * a copy of that configuration carrying the saved locale. Example: the saved locale is en_IN
     * and the activity now reports fr_FR. The activity resources are switched back to en_IN, while
     * an application configuration that already matches is left alone.
     */
    public void updateLocale() {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        LocaleList checkLocal = configuration.getLocales();
        if (locale != null && !checkLocal.get(0).equals(locale)) {
            Locale.setDefault(locale);
            // A copy is edited rather than the live configuration object, and the copy is then
            // passed to updateConfiguration.
            Configuration tempconfiguration = new Configuration(configuration);
            tempconfiguration.setLocale(locale);
            resources.updateConfiguration(tempconfiguration, null);
        }
        Resources appResources = getApplicationContext().getResources();
        Configuration appConfiguration = appResources.getConfiguration();
        LocaleList appCheckLocal = appConfiguration.getLocales();

        if (locale != null && !appCheckLocal.get(0).equals(locale)) {
            Locale.setDefault(locale);
            Configuration tempconfiguration = new Configuration(appConfiguration);
            tempconfiguration.setLocale(locale);
            appResources.updateConfiguration(tempconfiguration, null);
        }
    }

    /**
     * Back closes the screen directly and does not walk the WebView history.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @SuppressLint("LongLogTag")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // Must be read before updateLocale, which does nothing while locale is null. Because
            // the value comes from the application configuration, that side already matches on
            // this first call.
            locale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
            updateLocale();
            // Window features must be requested before setContentView below.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            String appVersion = SplashscreenActivity.appVersion;
            Window window = getWindow();
            // This flag lets setStatusBarColor on the next line take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.top_color));
            // This local settings shadows the field and is the one used later to build url. The
            // field is assigned separately below for logError.
            final MoneyPrefs settings = MoneyPrefs.getInstance(this);
            setContentView(R.layout.last__transaction);
            titleText= (TextView)findViewById(R.id.fragtext);
            webView=(WebView)findViewById(R.id.webView);
            this.settings  = MoneyPrefs.getInstance(this);


            // A missing font asset throws here, and the outer catch then skips the rest of setup,
            // including the page load.
            latoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
            latoHeavy = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
            latoRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
            robotoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
            robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
            titleText.setTypeface(robotoMedium);

            ImageButton backButton =(ImageButton)findViewById(R.id.fragback);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The toolbar back button follows the same path as the system back key.
                    onBackPressed();
                }
            });
            Window window1 = getWindow();
            window1.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window1.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            url =settings.getString("LastTransaction")+settings.getString("Querystring");
            Log.d("Print Url", ""+url);
            // When offline, only a toast appears and the WebView stays empty, because loadWebPage
            // is never called.
            if (isNetworkConnected()) {

                loadWebPage();

            }
            else {

                Toast.makeText(getApplicationContext(),"internet Connectivity Failed.",Toast.LENGTH_LONG).show();

            }
        }
        catch (Exception e){
            // Any exception raised during setup is caught here and reported through logError, so
            // the rest of onCreate is skipped.
            errorTag="Oncraete";
            logError(e.toString(),pageName,e.toString());
        }
    }

}
