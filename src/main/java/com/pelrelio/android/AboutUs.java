/*
 * Shows an About Us web page on a portrait screen with no title bar. onCreate reads the app's
 * current locale and builds the page address from two stored preference values. When a network
 * reports connected, it configures the WebView and loads that address. The nested client keeps
 * every navigation inside the WebView, shows a non-cancelable loading dialog for each page, and
 * opens Login when a finished page signals an expired session. applyLocale re-applies the captured
 * locale around each load and on back; errors in setup, loading and page-finish handling are
 * passed to logToServer, which only assembles a log payload.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import base.BaseActivity;

import java.util.Locale;

import org.json.JSONObject;

public class AboutUs extends BaseActivity {

    WebView webView ;
    /**
     * Locale read from the application resources at the start of onCreate; while it is null,
     * applyLocale does nothing.
     */
    private Locale appLocale = null;
    Typeface latoBoldFont ,latoHeavyFont,latoRegularFont, robotoBoldFont, robotoMediumFont;
    String url = "",errorSource;
    Context context=this;
    String currentUrl = "";
    MoneyPrefs sessionStore;
    JSONObject requestJson=new JSONObject();
    /**
     * Holds the last payload built by logToServer and is replaced whole on each successful build.
     */
    JSONObject logPayload = new JSONObject();
    /**
     * Sent as FunctionName in every log payload.
     */
    String functionName="LOGREQDETAILS";
    /**
     * Passed as pgName to logToServer by every error path in this class.
     */
    String pageName="TransactionHistory";
    TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Captured before setContentView; applyLocale later compares both resource
            // configurations against this value. getLocales needs API 24 or later.
            appLocale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
            applyLocale();
            // Title removal must be requested before setContentView below, or the framework
            // throws.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The status bar colour only takes effect because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
            // set just above.
            window.setStatusBarColor(this.getResources().getColor(R.color.top_color));
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            String appVersion = SplashscreenActivity.appVersion;
            MoneyPrefs preferenceStore = MoneyPrefs.getInstance(this);
            setContentView(R.layout.about_us);
            titleText = (TextView) findViewById(R.id.fragtext);
            webView = (WebView) findViewById(R.id.webView);

            sessionStore = MoneyPrefs.getInstance(this);
            this.latoBoldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
            this.latoHeavyFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
            this.latoRegularFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
            this.robotoBoldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
            this.robotoMediumFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
            titleText.setTypeface(this.robotoMediumFont);
            final ImageButton back = (ImageButton) findViewById(R.id.fragback);
            back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Re-applies the captured locale before leaving, then goes back through
                    // onBackPressed, which also finishes this activity.
                    applyLocale();
                    onBackPressed();
                }
            });

            Window window1 = getWindow();
            // Translucent status is cleared so the solid colour set earlier is drawn behind the
            // status bar.
            window1.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window1.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The page address is the stored AboutUs value followed directly by the stored query
            // string, with no separator added; for example a base ending in ".aspx" and a query
            // string "?a=1" give "….aspx?a=1".
            this.url = preferenceStore.getString("AboutUs") + preferenceStore.getString("Querystring");
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(this.url);
            // When offline, only a toast is shown and the WebView stays empty; nothing here
            // retries the load later.
            if (isNetworkConnected()) {
                loadWebView();
            } else {
                Toast.makeText(getApplicationContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            // Any exception stops setup at that point and is handed to logToServer, with
            // e.toString() passed as both the url and the message.
            errorSource="Oncraete";
            logToServer(e.toString(),pageName,e.toString());
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED; a null manager, a null array or no
     * connected entry gives false. A network that is only CONNECTING does not count here.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView() {
        try {
            this.webView.getSettings().setBlockNetworkImage(false);
            this.webView.setWebViewClient(new PageWebViewClient());
            this.webView.getSettings().setJavaScriptEnabled(true);
            WebSettings cachenorm = this.webView.getSettings();
            cachenorm.setDefaultFontSize(15);
            this.webView.setHorizontalScrollBarEnabled(false);
            this.webView.getSettings().setDomStorageEnabled(true);
            this.webView.setWebChromeClient(new WebChromeClient());
            this.webView.requestFocus(View.FOCUS_DOWN);


            // Overview mode together with a wide viewport lays the page out at its own width and
            // zooms out to fit the screen.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setDisplayZoomControls(false);

            // LOAD_DEFAULT uses cached content while the cache rules allow it, and the network
            // otherwise.
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.setPadding(0, 0, 0, 0);
            webView.setVerticalScrollBarEnabled(false);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            cachenorm.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            cachenorm.setSavePassword(true);
            cachenorm.setSaveFormData(true);
            cachenorm.setEnableSmoothTransition(true);

            applyLocale();
            this.webView.loadUrl(url);
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(this.url);
        } catch (Exception e) {
            e.printStackTrace();
            errorSource="Webview Loading";
            logToServer(e.toString(),pageName,e.toString());
        }
    }

    /**
     * Builds a log payload from the session values in sessionStore plus the given message, and
     * stores it in logPayload; nothing in this method sends it. LogMessage carries responseJson,
     * and PageName is the fixed value below, whatever pgName is passed.
     */
    public void logToServer(String url, String pgName,String responseJson) {

        try {
            JSONObject postData = new JSONObject();
            postData.put("AgentId", sessionStore.getString("AgentId"));
            postData.put("TerminalId", sessionStore.getString("TerminalId"));
            postData.put("UserName", sessionStore.getString("UserName"));
            postData.put("AppType", "MOB");
            postData.put("TerminalType", "E");
            postData.put("SequenceId", sessionStore.getString("SequenceId"));
            postData.put("ipAddress", sessionStore.getString("IpAddress"));
            postData.put("FunctionName", functionName);
            postData.put("PageName", "Transcation_history");
            postData.put("LogType", "X");
            postData.put("LogMessage", responseJson);
            // Assigned only after every put succeeds, so a failing put, or a null sessionStore
            // when onCreate failed before assigning it, leaves the previous payload in place and
            // the exception is swallowed.
            logPayload=postData;
            new StringBuilder().append("---").append(logPayload);

        } catch (Exception e) {

        }
    }

    /**
     * Checks activity resources and application resources separately. Each is updated only when
     * its first locale differs from appLocale, so repeated calls with nothing changed do no work.
     * Locale.setDefault also changes the JVM-wide default locale.
     */
    public void applyLocale() {
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        if (appLocale != null && !config.getLocales().get(0).equals(appLocale)) {
            Locale.setDefault(appLocale);
            Configuration conf = new Configuration(config);
            conf.setLocale(appLocale);
            resources.updateConfiguration(conf, null);
        }

        Resources customResources = this.getApplicationContext().getResources();
        Configuration customConfig = customResources.getConfiguration();
        if (appLocale != null && !customConfig.getLocales().get(0).equals(appLocale)) {
            Locale.setDefault(appLocale);
            Configuration conf = new Configuration(customConfig);
            conf.setLocale(appLocale);
            customResources.updateConfiguration(conf, null);
        }
    }

    public class PageWebViewClient extends WebViewClient {
        /**
         * Set to false on the first finished page and never set back to true in this class.
         */
        boolean loading = true;
        /**
         * This placeholder is replaced in each onPageStarted. Every page start creates and shows a
         * new dialog, dismissing any earlier one that is still showing.
         */
        ProgressDialog progressDialog = new ProgressDialog(AboutUs.this);
        public PageWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            applyLocale();
            super.onPageStarted(view, url, favicon);
            // Dismisses the previous page's dialog first, so only one loading dialog is showing
            // even when a redirect starts a new page before the old one finished.
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = LoadingDialog.create(AboutUs.this);
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            this.progressDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot close it; only onPageFinished or the next
            // onPageStarted removes it.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            Runnable pd_runnable = new Runnable() {
                public void run() {
                }
            };
            // After 8000 ms the runnable does nothing, so the dialog stays up until
            // onPageFinished runs.
            new Handler(Looper.myLooper()).postDelayed(pd_runnable, 8000);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                applyLocale();
                super.onPageFinished(view, url);
                this.loading = false;
                // When the activity is already destroyed, nothing else runs: neither the dialog
                // dismissal nor the session checks.
                if (AboutUs.this.isDestroyed()) {
                } else {
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                        StringBuilder sb = new StringBuilder();
                        sb.append("-----");
                        sb.append(url);
                    }
                    // The finished URL is trimmed and stored in the activity's currentUrl for the
                    // two checks below.
                    currentUrl = url.toString().trim();
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("-----");
                    sb2.append(url);
                    // Any address containing SessionExp opens Login, and so does the fixed login
                    // address below. A URL matches at most one of the two, since the fixed address
                    // does not contain SessionExp.
                    if (currentUrl.contains("SessionExp")) {
                        Intent intent = new Intent(AboutUs.this, Login.class);
                        startActivity(intent);
                    }
                    if (currentUrl.equals("http://portal.example/login.html")) {
                        Intent intent = new Intent(AboutUs.this, Login.class);
                        startActivity(intent);
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append("-----");
                        sb3.append(url);
                    }
                }
            }catch (Exception e){
                errorSource="myWebClient Loading";
                logToServer(e.toString(),pageName,e.toString());
            }
        }
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            new StringBuilder().append("---failingUrl--").append(failingUrl);
            // Replaces the failed page with the error description, loaded as HTML content into the
            // same view.
            webView.loadData(description, "text/html", null);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
           applyLocale();
            // Loads the URL in this same view and returns true, so the request is not handed to
            // another app; onPageStarted then shows a dialog for it.
            view.loadUrl(url);
            StringBuilder sb = new StringBuilder();
            sb.append("-----");
            sb.append(url);
            return true;
        }
    }
}
