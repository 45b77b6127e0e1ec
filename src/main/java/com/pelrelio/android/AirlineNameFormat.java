/*
 * Shows a web page inside the app: onCreate reads the page address from the stored "NameFormat"
 * preference and, if a network is connected, configures the WebView and loads it. The nested
 * client shows a non-cancelable loading dialog while each page loads and closes it when the page
 * finishes. It opens the Login screen when the finished address contains "SessionExp" or matches a
 * fixed login page. applyLocale is called around every load to put back the locale captured at
 * startup. Failures are passed to logError, which builds a JSON log record and keeps it in the
 * logJson field.
 */
package com.pelrelio.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;

import java.util.Locale;

import org.json.JSONObject;

public class AirlineNameFormat extends AppCompatActivity {
    /**
     * Locale captured in onCreate; while it is null, applyLocale changes nothing.
     */
    private Locale locale = null;

    WebView webView;
    Typeface robotoMedium,latoBold,latoHeavy,latoRegular,robotoBold;
    TextView fragmentText;
    MoneyPrefs session;
    String url="",errorSource;
    Context context=this;
    String currentUrl = "";
    JSONObject requestJson =new JSONObject();
    JSONObject logJson =new JSONObject();
    String logFunctionName="LOGREQDETAILS",pageName="TransactionHistory";


    /**
     * Page callbacks for the WebView; the dialog and the loading flag belong to one client
     * instance and are shared by every page it loads.
     */
    public class WebPageClient extends WebViewClient {
        /**
         * Placeholder dialog; onPageStarted replaces it with the styled loading dialog before it
         * is ever shown.
         */
        ProgressDialog pd=new ProgressDialog(AirlineNameFormat.this);
        /**
         * Set to false once a page finishes; the delayed runnable reads it.
         */
        boolean loading=true;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            applyLocale();
            super.onPageStarted(view, url, favicon);
            // A redirect starts a new page before the last one finishes, so the open dialog is
            // closed first to keep dialogs from stacking.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            // Transparent background, indeterminate and not cancelable, so the user cannot dismiss
            // it while the page loads.
            pd = LoadingDialog.create(AirlineNameFormat.this);
            pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pd.setIndeterminate(true);
            pd.setCancelable(false);
            pd.show();
            final Runnable runnable = new Runnable() {
                public void run() {
                    if(loading){

                    }
                }

            };

            new Handler(Looper.myLooper()).postDelayed(runnable,8000);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try{
                applyLocale();
                super.onPageFinished(view, url);
                loading=false;

                // Returns early so no dialog is touched and no activity is started once this
                // activity is destroyed.
                if(AirlineNameFormat.this.isDestroyed()) {
                    // The activity has become invalid. Make no changes.
                    return;
                } else {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }

                currentUrl = url.toString().trim();

                // Either marker of an ended session, a "SessionExp" address or the login page,
                // sends the user to Login; both checks run, so an address matching both starts
                // Login twice.
                if(currentUrl.contains("SessionExp")){
                    Intent fragintent=new Intent(AirlineNameFormat.this,Login.class);
                    startActivity(fragintent);
                }
                if(currentUrl.equals("http://agentportal.example/login.html")){
                    Intent fragintent=new Intent(AirlineNameFormat.this,Login.class);
                    startActivity(fragintent);
                }
        }
        catch (Exception ex){
           errorSource="myWebClient Loading";
           logError(ex.toString(),pageName,ex.toString());
        }
        }
        @Override
        public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {

            // Replaces the failed page with the error description shown as plain HTML.
            webView.loadData(description, "text/html", null);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            applyLocale();
            view.loadUrl(url);

            return true;

        }

    }
    private void setupWebView(){
        // Settings are applied before loadUrl so the first page already has JavaScript and DOM
        // storage enabled.
        try{
            webView.getSettings().setBlockNetworkImage(false);

            webView.setWebViewClient(new WebPageClient());

            WebSettings webSettings;
            webView.getSettings().setJavaScriptEnabled(true);
            webSettings = webView.getSettings();
            webSettings.setDefaultFontSize(15);
            webView.setHorizontalScrollBarEnabled(false);
            webView.getSettings().setDomStorageEnabled(true);

            webView.setWebChromeClient(new WebChromeClient());
            webView.requestFocus(View.FOCUS_DOWN);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

            webView.setPadding(0,0,0,0);
            webView.setVerticalScrollBarEnabled(false);

            webView.getSettings().setLoadWithOverviewMode(false);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setSavePassword(true);
            webSettings.setSaveFormData(true);
            webSettings.setEnableSmoothTransition(true);
            applyLocale();
            webView.loadUrl(url);
        }
        catch (Exception e){
            e.printStackTrace();
            errorSource="Webview Loading";
            logError(e.toString(),pageName,e.toString());
        }

    }
    /**
     * Returns true as soon as any network reports CONNECTED; with no connectivity service, no
     * network list or nothing connected it returns false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
        } else {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Builds a fresh record from session values and fixed fields, then replaces the field logJson
     * with it; a failure while building leaves the previous record in place.
     */
    public void logError(String exceptionName,String pageName,String Message){
        try {
            JSONObject logJson =new JSONObject();
            logJson.put("AgentId",session.getValue("AgentId"));
            logJson.put("TerminalId",session.getValue("TerminalId"));
            logJson.put("UserName",session.getValue("UserName"));
            logJson.put("AppType","MOB");
            logJson.put("TerminalType","E");
            logJson.put("SequenceId",session.getValue("SequenceId"));
            logJson.put("ipAddress",session.getValue("IpAddress"));
            logJson.put("FunctionName","LOGREQDETAILS");
            logJson.put("PageName","Transcation_history");
            logJson.put("LogType","X");
            logJson.put("LogMessage",Message);

            this.logJson = logJson;
        }catch (Exception e){

        }
    }

    /**
     * Runs the same check on the activity resources and the application resources, since each
     * keeps its own configuration. For each one, if its first locale differs from the saved
     * locale, the default locale and that configuration are reset to the saved one. Example: the
     * saved locale is English and the activity configuration now reports another language, so the
     * activity is set back to English while the application side, if already English, is left
     * unchanged.
     */
    public void applyLocale() {
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        Locale currentLocale = conf.getLocales().get(0);
        if (locale != null && !currentLocale.equals(locale)) {
            Locale.setDefault(locale);
            conf = new Configuration(conf);
            conf.setLocale(locale);
            res.updateConfiguration(conf, null);
        }
        Context context = getApplicationContext();
        Resources res1 = context.getResources();
        Configuration configuration = res1.getConfiguration();
        Locale currentLocale1 = configuration.getLocales().get(0);
        if (locale != null && !currentLocale1.equals(locale)) {
            Locale.setDefault(locale);
            Configuration configuration1 = new Configuration(configuration);
            configuration1.setLocale(locale);
            res1.updateConfiguration(configuration1, null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            // The locale is captured before anything else so every later applyLocale call has a
            // value to restore.
            locale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
            applyLocale();
            // Window features must be requested before setContentView, or the platform throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            String Version = SplashscreenActivity.appVersion;
            MoneyPrefs prefs = MoneyPrefs.getInstance(this);

            setContentView(R.layout.airline_name_format);

            fragmentText=(TextView) findViewById(R.id.fragtext);
            webView = (WebView) findViewById(R.id.webView);
            session=MoneyPrefs.getInstance(this);
            latoBold = Typeface.createFromAsset(getApplicationContext().getAssets(),"Lato-Bold.ttf");
            latoHeavy = Typeface.createFromAsset(getApplicationContext().getAssets(),"Lato-Heavy.ttf");
            latoRegular =Typeface.createFromAsset(getApplicationContext().getAssets(),"Lato-Regular.ttf");
            robotoBold =Typeface.createFromAsset(getApplicationContext().getAssets(),"Roboto-Bold.ttf");
            robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
            fragmentText.setTypeface(robotoMedium);

            ImageButton Ok = (ImageButton) findViewById(R.id.fragback);
            Ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // Address to load; setupWebView passes it to loadUrl.
            url =prefs.getValue("NameFormat");

            boolean isNetConnected =  isNetworkConnected();
            // Without a connection only a toast is shown and no page is loaded.
            if (isNetConnected) {
                setupWebView();
            } else {
                Toast.makeText(getApplicationContext(), "internet Connectivity Failed.",
                        Toast.LENGTH_LONG).show();
                return;
            }
        }
        catch (Exception e){
             errorSource="Oncraete";
             logError(e.toString(),pageName,e.toString());
        }
    }
}
