/*
 * Shows a web page inside a fragment, built from two stored session values, with a bottom
 * navigation bar that opens other screens. onCreateView reads the session store and builds the
 * URL; only when a network is connected does it configure the WebView and start loading.
 * PageClient then shows a loading dialog from each page start to page finish, and sends the user
 * to the login screen when the finished URL signals an expired session. The fragment's locale is
 * captured from the activity and reapplied through applyLocale at creation, on navigation taps and
 * around each page load. Failures set logStatus and build a log record through sendLog.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.android.material.navigation.NavigationBarMenuView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelrelio.android.Agency_support;
import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.Login;
import com.pelrelio.android.MyAccount;
import com.pelrelio.android.Notification;
import com.pelrelio.android.R;

import java.util.Locale;

import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class BroadbandFragment extends Fragment
{
    WebView webView;
    String url;
    BottomNavigationView bottomNavigation;
    MoneyPrefs sessionStore;



    /**
     * Short tag naming the step that failed; sendLog copies it into the record's LogMessage, so it
     * must be set before sendLog is called.
     */
    String logStatus;
    private FirebaseAnalytics analytics;
    /**
     * Locale captured from the activity in onCreate and onCreateView; while it is null,
     * applyLocale changes nothing.
     */
    private Locale locale = null;
    /**
     * URL of the last finished page, trimmed; used to detect session expiry and the login page.
     */
    String currentUrl = "";
    JSONObject logJson = new JSONObject();
    /**
     * Holds the most recent record built by sendLog, replacing the previous one.
     */
    JSONObject logObject = new JSONObject();
    String functionName = "LOGREQDETAILS";

    String pageName = "FragRecharge";

    /**
     * Reads child 0 as the menu view, so the bar must hold its menu view there or the cast throws.
     * Forcing LABELED shows every item's label, and buildMenuView rebuilds the items so the new
     * mode takes effect.
     */
    public static void disableBottomNavShift(BottomNavigationView view){
        NavigationBarMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        menuView.buildMenuView();
    }

    /**
     * Sets up the WebView and starts loading url, so it must run after webView and url are
     * assigned in onCreateView. Any exception stops the remaining setup and only records "Webview"
     * in logStatus, so the page is not loaded.
     */
    private void configureWebView()
    {
        try {
            webView.getSettings().setBlockNetworkImage(false);
            // PageClient is created here, while the fragment is attached, because its dialog field
            // is built from getActivity() when it is constructed.
            webView.setWebViewClient(new PageClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings();
            webView.getSettings().setDefaultFontSize(15);
            webView.setHorizontalScrollBarEnabled(false);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            webView.requestFocus(View.FOCUS_DOWN);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // Cached pages are used only while still valid; expired ones are fetched from the
            // network again.
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

            //To hide Vertical Scroll Bar
            webView.setVerticalScrollBarEnabled(false);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            // Together with overview mode and a wide viewport, this lays the page out and zooms it
            // out to fit the screen width.
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setSavePassword(true);
            webView.getSettings().setSaveFormData(true);
            webView.getSettings().setEnableSmoothTransition(true);
            webView.getSettings().setLoadWithOverviewMode(true);

            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            //Software Rendering Disabled
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            // Reapplies the captured locale just before the load so the page starts under it.
            applyLocale();

            webView.loadUrl(url);

            new StringBuilder().append("").append(url);

            webView.getSettings().setDisplayZoomControls(false);
        }catch (Exception e){
            e.printStackTrace();
            logStatus = "Webview";

        }

    }


    /**
     * Returns true as soon as any reported network is CONNECTED; a missing connectivity service or
     * a null list gives false. getActivity() must be non-null, so the fragment must be attached.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        if(connectivityManager==null){
            return false;
        }
        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
        if(info!=null){
            for(int i=0;i<info.length;i++)
            {
                if(info[i].getState()== NetworkInfo.State.CONNECTED)
                {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Logs a "Recharge" analytics event with one string parameter. analytics must already be set,
     * as onCreateView does just before calling this.
     */
    public void logRechargeEvent() {
        Bundle bundle=new Bundle();
        bundle.putString("MoneyTransfer_url","HomePage");
        analytics.logEvent("Recharge",bundle);
    }

    /**
     * Builds a JSON log record from session values plus fixed app, terminal, function, page and
     * log-type fields, and keeps it in logObject. The message comes from the logStatus field, not
     * from the arguments. Any JSON or session-read exception is swallowed, which leaves logObject
     * as it was.
     */
    public void sendLog(String exception, String pageName,String screenName){
        try {

            JSONObject logNobject = new JSONObject();

            logNobject.put("AgentId", sessionStore.getString("AgentId"));
            logNobject.put("TerminalId", sessionStore.getString("TerminalId"));
            logNobject.put("UserName", sessionStore.getString("UserName"));
            logNobject.put("AppType", "MOB");
            logNobject.put("TerminalType", "E");
            logNobject.put("SequenceId", sessionStore.getString("SequenceId"));
            logNobject.put("ipAddress", sessionStore.getString("IpAddress"));
            logNobject.put("FunctionName", "LOGREQDETAILS");
            logNobject.put("PageName", "Mobile");
            logNobject.put("LogType", "X");
            logNobject.put("LogMessage", logStatus);

            logObject = logNobject;
            new StringBuilder().append("---").append(logObject);

        }catch (Exception e) {
        }

    }


    /**
     * Applies the captured locale to both the fragment's and the activity's resources, each only
     * when its first configured locale differs. For example, with a French locale captured and a
     * configuration reporting English, the default locale and that configuration are set to
     * French; when they already match, nothing changes.
     */
    public void applyLocale() {
        Resources resources = this.getResources();
        Configuration conf = resources.getConfiguration();
        if (this.locale != null && !conf.getLocales().get(0).equals(this.locale)) {
            Locale.setDefault(this.locale);
            Configuration config1 = new Configuration(conf);
            config1.setLocale(this.locale);
            resources.updateConfiguration(config1, null);
        }
        Resources resources2 = getActivity().getResources();
        Configuration conf2 = resources2.getConfiguration();
        if (this.locale != null && !conf2.getLocales().get(0).equals(this.locale)) {
            Locale.setDefault(this.locale);
            Configuration config2 = new Configuration(conf2);
            config2.setLocale(this.locale);
            resources2.updateConfiguration(config2, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captures the activity's current first locale so later applyLocale calls restore it.
        this.locale = getActivity().getResources().getConfiguration().getLocales().get(0);
        applyLocale();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Captured again because onCreateView can run again for a new view while onCreate does
        // not.
        this.locale = getActivity().getResources().getConfiguration().getLocales().get(0);
        applyLocale();

        View view = null;
        try {
            sessionStore = MoneyPrefs.getInstance(getContext());

            view = inflater.inflate(R.layout.frag_broad_band, container, false);
            webView = view.findViewById(R.id.webView);


            bottomNavigation = view.findViewById(R.id.bottom_layout);
            disableBottomNavShift(bottomNavigation);
            // Each item opens its activity on top of the current one. Any id that matches no case
            // still returns true, so the tap is shown as selected.
            bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    applyLocale();

                    Intent i;
                    switch (item.getItemId()) {

                        case R.id.home_bottom:
                            i = new Intent(getActivity(), Home_pelrelio.class);
                            startActivity(i);
                            return true;

                        case R.id.notification_bottom:
                            i = new Intent(getActivity(), Notification.class);
                            startActivity(i);
                            return true;

                        case R.id.profile_bottom:
                            i = new Intent(getActivity(), Agency_support.class);
                            startActivity(i);
                            return true;

                        case R.id.support_bottom:
                            i = new Intent(getActivity(), MyAccount.class);
                            startActivity(i);
                            return true;

                    }
                    return true;
                }

            });



            // The page address is the stored base URL with the stored query string appended
            // directly, so the query string must carry its own separator.
            url = sessionStore.getString("Broadband_URL") + sessionStore.getString("Querystring");

            new StringBuilder().append("").append(url);

            // Without a connected network the WebView is left unconfigured and blank; only a toast
            // is shown.
            if(isNetworkAvailable()) {
                configureWebView();
            }else{
                Toast.makeText(getContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
            }

            analytics = FirebaseAnalytics.getInstance(getActivity());
            logRechargeEvent();

        } catch (Exception e) {

            // Everything in this method shares one try block. An exception therefore returns the
            // view as far as it was built, or null if inflation failed.
            logStatus = "Oncraete";
            sendLog(e.toString(), pageName, "Mobile");

        }



        return view;

    }


    /**
     * Shows a non-cancelable loading dialog from each page start until that page finishes, keeps
     * all link navigation inside this WebView, and reroutes to login on session pages.
     */
    public class PageClient extends WebViewClient{


        /**
         * Built when the client is constructed and replaced on each page start; the fragment must
         * be attached at construction.
         */
        ProgressDialog progressDialog =  new ProgressDialog(getActivity()) ;

        /**
         * Set false once a page finishes; read by the delayed task posted in onPageStarted.
         */
        boolean pageLoading = true;
        @Override
        public void onPageFinished(WebView view, String url){
            try{
                pageLoading = false;

                applyLocale();

                super.onPageFinished(view, url);

                // Returns before touching the dialog once the activity is destroyed, so the dialog
                // of a finished activity is left alone.
                if (getActivity().isDestroyed()) {

                    return;
                }


                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();

                    new StringBuilder().append("-----").append(url);

                }


                currentUrl = url.toString().trim();
                new StringBuilder().append("-----").append(url);
                progressDialog.dismiss();
                progressDialog.cancel();


                // Any URL containing "SessionExp" opens login with CLEAR_TOP, which drops the
                // activities above an existing login instance in the task.
                if (currentUrl.contains("SessionExp")) {
                    Intent i = new Intent(getActivity(), Login.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }

                // Only an exact match of this fixed address opens login; the same address with a
                // query string or fragment does not match.
                if (currentUrl.equals("http://agency-portal.example/login.html")) {
                    Intent i = new Intent(getActivity(), Login.class);
                    startActivity(i);
                    new StringBuilder().append("-----").append(url);
                }

            } catch (Exception e) {
                logStatus = "myWebClient Loading";
                sendLog(e.toString(), pageName, "Mobile");
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            applyLocale();

            super.onPageStarted(view, url, favicon);

            // Dismissing before replacing keeps only one dialog on screen when a new page starts
            // before the last one finished.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = LoadingDialog.create(getActivity());

            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot close it; only onPageFinished dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            Handler handlerTimer = new Handler(Looper.myLooper());
            Runnable r = new Runnable() {
                public void run() {
                    if(pageLoading){
                    }
                }
            };
            handlerTimer.postDelayed(r, 9000);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            new StringBuilder().append("---failingUrl--").append(failingUrl);
            // Replaces the WebView content with the error description as HTML, so the user sees
            // the message instead of the failed page.
            webView.loadData(description, "text/html", null);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            applyLocale();

            // Every link loads in this same WebView. Returning true tells the WebView not to
            // handle the URL itself, since the load has already started.
            view.loadUrl(url);
            new StringBuilder().append("-----").append(url);
            return true;
        }
    }
}
