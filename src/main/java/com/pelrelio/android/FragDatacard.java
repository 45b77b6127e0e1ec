/*
 * Loads a web page, whose address is built from two stored preference values, into an embedded
 * WebView and frames it with a bottom navigation bar that starts other activities. onCreateView
 * inflates the layout, wires the bar, builds the URL and, when a network is connected, has
 * getLogInPage configure and load the WebView. The nested WebViewClient keeps every navigation
 * inside the view, shows a progress dialog for each page and opens the Login activity when a
 * finished page's address marks an expired session or is the login page. The locale captured from
 * the activity in mBackedUpLocale is reapplied by fixLocale at lifecycle steps, before loads and
 * on navigation events, so both the fragment's and the activity's resources keep it. Failures
 * record a location in errorLocation, which LOGREQDETAILS turns into a JSON log record held in
 * sendJSON.
 */
package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import org.json.JSONObject;

public class FragDatacard extends Fragment {

    /**
     * The WebView from the inflated layout; getLogInPage and onReceivedError both act on it, so it
     * must be assigned before either runs.
     */
    WebView webview ;
    WebView wb ;
    TextView txt_header;
    Typeface LatoBold ;
    Typeface LatoHeavy ;
    Typeface LatoMedium ;
    Typeface LatoRegular ;
    Typeface RobotoBold ;
    BottomNavigationView bottomNavigationView ;
    String ipAddress ;
    String URL ;
    /**
     * Preference store read for the page address and for the identity fields of the log record;
     * set first in onCreateView.
     */
    MoneyPrefs sharedata ;
    String AgentId;
    String TerminalId;
    String UserName,AppType;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Short label of where the last failure happened; LOGREQDETAILS copies this field, not its
     * arguments, into LogMessage, so callers set it before calling.
     */
    String errorLocation ;
    /**
     * Locale read from the activity's configuration; stays null below API 24, which makes
     * fixLocale change nothing there.
     */
    private Locale mBackedUpLocale = null;


    /**
     * Trimmed address of the last finished page, compared in onPageFinished to detect session
     * expiry or the login page.
     */
    String strCloseUrl = "" ;
    JSONObject jobReq = new JSONObject();
    /**
     * Holds the most recent log record built by LOGREQDETAILS.
     */
    JSONObject sendJSON = new JSONObject();
    String FunctionName = "LOGREQDETAILS" ;
    String pageName = "FragRecharge" ;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so any setup
     * belongs in the lifecycle methods.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public FragDatacard() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captures the activity's current primary locale so fixLocale can push it back onto the
        // fragment's resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBackedUpLocale = getActivity().getResources().getConfiguration().getLocales().get(0);
        }  // `getResources().getConfiguration().getLocales().get(0)` can only be called on API24 and above

        fixLocale();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Captured again because the activity's configuration may have changed between onCreate
        // and view creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBackedUpLocale = getActivity().getResources().getConfiguration().getLocales().get(0);
        }  // `getResources().getConfiguration().getLocales().get(0)` can only be called on API24 and above

        fixLocale();


        View view = null;
        try {
            // Assigned before anything else in the try block, since the URL and the catch path
            // through LOGREQDETAILS both read from it.
            sharedata = MoneyPrefs.getInstance(getContext());

            view =  inflater.inflate(R.layout.frag_datacard, container, false);
            webview = (WebView)view.findViewById(R.id.webView);

            bottomNavigationView =  (BottomNavigationView)view.findViewById(R.id.bottom_layout);
            // Must run on the bar before items are shown, so every item keeps its label.
            removeShiftMode(bottomNavigationView);



            bottomNavigationView.setOnNavigationItemSelectedListener(
                    new BottomNavigationView.OnNavigationItemSelectedListener() {
                        // Each known item id starts its own activity without finishing this one;
                        // an unknown id starts nothing, yet returning true still marks the item as
                        // selected.
                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

                            fixLocale();

                            Intent intent = null;
                            switch (menuItem.getItemId()) {
                                case R.id.home_bottom:
                                    intent = new Intent(getActivity(), Home_pelrelio.class);
                                    startActivity(intent);
                                    break;

                                case R.id.notification_bottom:
                                    intent = new Intent(getActivity(), Notification.class);
                                    startActivity(intent);
                                    break;
                                case R.id.profile_bottom:
                                    intent = new Intent(getActivity(), Agency_support.class);
                                    startActivity(intent);
                                    break;
                                case R.id.support_bottom:
                                    intent = new Intent(getActivity(), MyAccount.class);
                                    startActivity(intent);
                                    break;
                            }
                            return true;
                        }
                    });


            URL=sharedata.getData("Datacard_URL")+sharedata.getData("Querystring");
            Log.e("------------URL---------", "" + URL);

            // Without a connected network the page is never loaded and only a toast is shown; the
            // view is still returned.
            if(isNetworkAvailable()){
                getLogInPage();
            }else{
                Toast.makeText(getContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
            }
            // Assigned before Event(), which logs through this instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

            Event();
        }catch (Exception e) {
            errorLocation = "Oncraete" ;
            LOGREQDETAILS(e.toString(), pageName, "Mobile");
        }
        return view;

    }

    /**
     * Returns true as soon as any network reports CONNECTED; a null manager, a null array or an
     * empty array all give false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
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
     * Configures the WebView and loads URL, so URL must already be built; a failure is printed and
     * noted in errorLocation only.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void getLogInPage() {

        try {


            webview.getSettings().setBlockNetworkImage(false);
            // Installing the custom client makes page navigation go through myWebClient rather
            // than leaving the app.
            webview.setWebViewClient(new myWebClient());
            // Script execution and DOM storage are switched on for the loaded site to run.
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings();
            webview.getSettings().setDefaultFontSize(15);
            webview.setHorizontalScrollBarEnabled(false);

            webview.getSettings().setDomStorageEnabled(true);
            webview.setWebChromeClient(new WebChromeClient());
            webview.requestFocus(View.FOCUS_DOWN);
            webview.getSettings().setDisplayZoomControls(false);
            webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webview.getSettings().setAppCacheEnabled(true);

            webview.setVerticalScrollBarEnabled(false);
            webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webview.getSettings().setLoadWithOverviewMode(true);
            // Wide viewport together with overview mode makes the page start zoomed out to fit the
            // screen width.
            webview.getSettings().setUseWideViewPort(true);
            webview.getSettings().setSavePassword(true);
            webview.getSettings().setSaveFormData(true);
            webview.getSettings().setEnableSmoothTransition(true);
            webview.getSettings().setLoadWithOverviewMode(true);

            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            else {
                webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            else {
                webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            // Reapplied just before the load so the page is requested while the captured locale is
            // in force.
            fixLocale();

            webview.loadUrl(URL);
            Log.e("-----------web view -URL---------------------","" +URL);
            webview.getSettings().setDisplayZoomControls(false);

        }catch (Exception e)
        {
            e.printStackTrace();
            errorLocation = "Webview" ;

        }

    }



    /**
     * Created per getLogInPage call; the progress dialog is built with getActivity() when the
     * client is constructed, so the fragment must be attached then.
     */
    public class myWebClient extends WebViewClient {

        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        boolean timeout = true;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            fixLocale();
            super.onPageStarted(view, url, favicon);
            // Any dialog still showing from an earlier page start is closed first, so at most one
            // is visible.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            //setting a time out in loading the pages
            progressDialog=MyCustomProgressDialog.ctor(getActivity());
            // Transparent window background and non-cancelable, so the user cannot dismiss the
            // spinner while a page loads.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();

            final Runnable r = new Runnable() {
                public void run() {
                    boolean time=timeout;
                }
            };
            //time out of 9000 ms
            new Handler(Looper.myLooper()).postDelayed(r, 9000);

        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            fixLocale();

            // Every requested address, whatever its host, is loaded into the same view, and
            // returning true tells the WebView the load has been handled here.
            view.loadUrl( url );

            Log.e("----load URL-----","-----"+url);

            return true;
        }


        //dismiss the loading dialog and handle session expiry
        @Override
        public void onPageFinished(WebView view, String url) {

            try {
                //page finished so no event is fired
                timeout = false;
                fixLocale();
                super.onPageFinished(view, url);
                // Activity.isDestroyed exists only from API 17, so older devices skip the check;
                // on newer ones nothing happens once the activity is gone.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !getActivity().isDestroyed()) {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();

                        Log.e("----------Progress-----", "-----" + url);

                    }
                    // The address is kept trimmed so the two checks below compare against the
                    // exact string.
                    strCloseUrl = url.toString().trim();
                    Log.e("----strCloseUrl-----", "-----" + url);
                    progressDialog.dismiss();
                    progressDialog.cancel();

                    // Any address containing "SessionExp" opens Login with CLEAR_TOP, which drops
                    // activities above an existing Login in the task.
                    if(strCloseUrl.contains("SessionExp")) {
                        Intent i = new Intent(getActivity(), Login.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivity(i);
                    }
                    // Only an exact match with the portal login page opens Login, this time
                    // without extra flags; both checks run independently.
                    if (strCloseUrl.equals("http://portal.example/login.html")) {

                        Intent i = new Intent(getActivity(), Login.class);
                        startActivity(i);
                        Log.e("----qqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqq-----", "-----" + url);

                    }
                }
            }catch (Exception e){
                errorLocation = "myWebClient Loading" ;
                LOGREQDETAILS(e.toString(), pageName, "Mobile");
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            Log.e("---- failingUrl-----","---failingUrl--"+failingUrl);

            // Replaces the failed page with the error description rendered as HTML in the same
            // view.
            webview.loadData(description, "text/html", null);
        }
    }


    /**
     * Builds a JSON record from stored agent, terminal, user, sequence and IP values plus fixed
     * type fields, stores it in sendJSON and writes it to the log; any exception while building is
     * swallowed.
     */
    public void LOGREQDETAILS(String errorLocation, String FunctionName, String Agent){
        try {
            JSONObject logRequest = new JSONObject();
            logRequest.put("AgentId",sharedata.getData("AgentId"));
            logRequest.put("TerminalId",sharedata.getData("TerminalId"));
            logRequest.put("UserName",sharedata.getData("UserName"));
            logRequest.put("AppType","MOB");
            logRequest.put("TerminalType","E");
            logRequest.put("SequenceId",sharedata.getData("SequenceId"));
            logRequest.put("ipAddress",sharedata.getData("IpAddress"));
            logRequest.put("FunctionName","LOGREQDETAILS");
            logRequest.put("PageName","Mobile");
            logRequest.put("LogType","X");
            logRequest.put("LogMessage",this.errorLocation);


            sendJSON = logRequest ;
            Log.e("---jobError-----","---"+"" +sendJSON);
        }catch (Exception e){

        }

    }

    /**
     * Records one analytics event named "Recharge"; requires mFirebaseAnalytics to be set.
     */
    public void Event(){
        Bundle bundle = new Bundle();
        bundle.putString("MoneyTransfer_url", "HomePage");
        mFirebaseAnalytics.logEvent("Recharge", bundle);
    }



    /**
     * Fragment has no back-press callback of its own, so this runs only when called directly, and
     * it only reapplies the locale.
     */
    public void onBackPressed()
    {

        fixLocale();


    }



    /**
     * The bar's first child is taken as its menu view; forcing labelled mode and rebuilding the
     * menu makes every item show its title, not just the selected one.
     */
    public static void removeShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        menuView.buildMenuView();
    }


    /**
     * Works only on API 24 and above with a captured locale: when the first locale of the
     * fragment's resources, then of the activity's, differs from it, the JVM default is set and a
     * configuration copy using only its language and country is applied. For example, captured
     * en_IN against resources showing hi_IN yields en_IN on both.
     */
    public void fixLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Resources res = getResources();
            Configuration config = res.getConfiguration();

            if (mBackedUpLocale != null && !config.getLocales().get(0).equals(mBackedUpLocale)) {
                Locale.setDefault(mBackedUpLocale);
                Configuration localeFixedConfig = new Configuration(config);
                localeFixedConfig.setLocale(new Locale(mBackedUpLocale.getLanguage(), mBackedUpLocale.getCountry()));
                res.updateConfiguration(localeFixedConfig, null);
            }


            // The activity's resources are checked separately, since updating the fragment's
            // resources object is not assumed to change them.
            Resources res1 = getActivity().getResources();
            Configuration config1 = res1.getConfiguration();

            if (mBackedUpLocale != null && !config1.getLocales().get(0).equals(mBackedUpLocale)) {
                Locale.setDefault(mBackedUpLocale);
                Configuration localeFixedConfig1 = new Configuration(config1);
                localeFixedConfig1.setLocale(new Locale(mBackedUpLocale.getLanguage(), mBackedUpLocale.getCountry()));
                res1.updateConfiguration(localeFixedConfig1, null);
            }

        }

    }


}
