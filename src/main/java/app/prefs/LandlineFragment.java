/*
 * Hosts a WebView that opens a landline page whose address is two stored preference values joined
 * together, next to a bottom navigation bar that starts other screens. onCreateView captures the
 * current locale, inflates the layout, wires navigation, and builds url from Landline_URL and
 * Querystring. It loads that url only when some network is connected, then logs a Firebase
 * Analytics event. LandlineWebClient shows a loading dialog when a page starts and closes it when
 * the page finishes. It sends the user to Login when the finished URL signals an expired session
 * or is the fixed login page. Failures set errorSource and build a JSON log record through
 * sendLog, which is kept in logJson.
 */
package app.prefs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelrelio.android.Agency_support;
import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.Login;
import com.pelrelio.android.MyAccount;
import com.pelrelio.android.Notification;
import com.pelrelio.android.R;

import java.util.Locale;

import org.json.JSONObject;

public class LandlineFragment extends Fragment {

    WebView webView;
    /**
     * url is set in onCreateView before loadWebView reads it. errorSource names the step that
     * failed and becomes LogMessage in sendLog.
     */
    String url, errorSource;
    MoneyPrefs prefs;
    private FirebaseAnalytics mfireAnalytics;

    BottomNavigationView bottomNavigation;
    /**
     * Captured in onCreate and again in onCreateView. While it is null, applyLocale changes
     * nothing.
     */
    private Locale locale = null;
    /**
     * Address of the most recently finished page, compared by the redirect checks in
     * onPageFinished.
     */
    String currentUrl = "";
    JSONObject requestJson = new JSONObject();
    /**
     * Replaced by each successful sendLog call with the newest record.
     */
    JSONObject logJson = new JSONObject();
    /**
     * Written as FunctionName into every record that sendLog builds.
     */
    String functionName = "LOGREQDETAILS";
    String pageName = "FragRecharge";
    /**
     * Needs webView and url already set by onCreateView. Attaches LandlineWebClient so page
     * starts, finishes, link taps and errors go through this fragment. It then reapplies the
     * locale just before the first load. A failure here only sets errorSource to Webview and is
     * not passed to sendLog.
     */
    private void loadWebView() {
        try {

            webView.getSettings().setBlockNetworkImage(false);
            webView.setWebViewClient(new LandlineWebClient());
            webView.getSettings().setJavaScriptEnabled(true);
            @SuppressWarnings("deprecation")

            WebSettings webSettings = webView.getSettings();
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
            webView.setVerticalScrollBarEnabled(false);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);

            webView.getSettings().setSavePassword(true);
            webView.getSettings().setSaveFormData(true);
            webView.getSettings().setEnableSmoothTransition(true);


            //for zoom webpage
            webView.getSettings().setLoadWithOverviewMode(true);

            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
            applyLocale();
            webView.loadUrl(url);
            webView.getSettings().setDisplayZoomControls(false);

        } catch (Exception e) {
            e.printStackTrace();
            errorSource = "Webview";
        }
    }


    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. A missing
     * ConnectivityManager or a null array counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        if (networkInfos != null) {
            for (int i = 0; i < networkInfos.length; i++) {
                if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }

        return false;
    }

    /** @noinspection RestrictedApi*/
    public static void configureBottomNavigation(BottomNavigationView bottomNavigationView) {
        // Expects the navigation view's first child to be its menu view, otherwise the cast
        // throws. The menu is rebuilt after setting the label visibility mode so the new mode is
        // applied to the existing items.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        menuView.setLabelVisibilityMode(1);
        menuView.buildMenuView();
    }
    /**
     * mfireAnalytics must be set before this runs; onCreateView assigns it just before the call.
     */
    public void trackRechargeEvent()
    {
        // Firebase analytics event
        Bundle bundle = new Bundle();
        bundle.putString("MoneyTransfer_url", "HomePage");
        mfireAnalytics.logEvent("Recharge", bundle);
    }
    /**
     * Builds a record from stored session values, with errorSource as LogMessage, so callers set
     * errorSource first. Only a fully built record replaces logJson; a JSON error leaves the
     * previous one in place.
     */
    public void sendLog(String exception, String pageName, String platform)
    {
        try {
            JSONObject jsonObjectLog = new JSONObject();
            jsonObjectLog.put("AgentId", prefs.getString("AgentId"));
            jsonObjectLog.put("TerminalId", prefs.getString("TerminalId"));
            jsonObjectLog.put("UserName", prefs.getString("UserName"));
            jsonObjectLog.put("AppType", "MOB");
            jsonObjectLog.put("TerminalType", "E");
            jsonObjectLog.put("SequenceId", prefs.getString("SequenceId"));
            jsonObjectLog.put("ipAddress", prefs.getString("IpAddress"));
            jsonObjectLog.put("FunctionName", functionName);
            jsonObjectLog.put("PageName", "Mobile");
            jsonObjectLog.put("LogType", "X");
            jsonObjectLog.put("LogMessage", errorSource);
            logJson = jsonObjectLog;
        }
        catch(Exception ex)
        {

        }
    }
    /**
     * Forces locale into the fragment's resources and then the activity's, each only when that
     * configuration's first locale differs from it. Each update also sets the JVM default locale.
     * When locale is null, both checks fail and nothing changes.
     */
    public void applyLocale() {
        Resources resources = getResources();
        Configuration conf = resources.getConfiguration();

        // Compare the locale of the configuration object with the local variable
        if (!conf.getLocales().get(0).equals(locale) && locale != null) {
            Locale.setDefault(locale);
            Configuration config = new Configuration(conf);
            config.setLocale(locale);
            resources.updateConfiguration(config, null);

        }

        // Now apply the prefered Locale
        Resources res = getActivity().getResources();
        Configuration conf1 = res.getConfiguration();

        // Compare the locale of the configuration object with the local variable
        if (!conf1.getLocales().get(0).equals(locale) && locale != null) {
            Locale.setDefault(locale);
            Configuration configtr = new Configuration(conf1);
            configtr.setLocale(locale);
            res.updateConfiguration(configtr, null);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // locale is taken from the activity's current configuration, so applyLocale only acts
        // where some configuration's first locale already differs from it.
        Resources resources = getActivity().getResources();
        Configuration conf = resources.getConfiguration();
        locale = conf.getLocales().get(0);
        applyLocale();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Resources resources = getActivity().getResources();

        Configuration conf = resources.getConfiguration();
        locale = conf.getLocales().get(0);
        applyLocale();

        // Stays null if inflation throws, and that null is what gets returned.
        View sqlView = null;
        try {

            MoneyPrefs sessionPrefs = MoneyPrefs.getInstance(getContext());
            prefs = sessionPrefs;
            // Inflate the layout for this fragment
            sqlView = inflater.inflate(R.layout.frag_landline, container, false);
            webView = (WebView) sqlView.findViewById(R.id.webView);

            //bottom Navigation start
            bottomNavigation = sqlView.findViewById(R.id.bottom_layout);
            configureBottomNavigation(bottomNavigation);
            // Each selection first reapplies the locale, then starts the activity wired to that
            // item: support_bottom opens MyAccount and profile_bottom opens Agency_support. The
            // listener returns true for every item, including unmatched ids, so any tapped item is
            // shown as selected.
            bottomNavigation.setOnNavigationItemSelectedListener
                    (new BottomNavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(MenuItem item) {

                            applyLocale();
                            switch (item.getItemId()) {
                                case R.id.home_bottom:
                                    Intent Home_pelrelio = new Intent(getActivity(), Home_pelrelio.class);
                                    startActivity(Home_pelrelio);
                                    return true;
                                case R.id.support_bottom:
                                    Intent MyAccount = new Intent(getActivity(), MyAccount.class);
                                    startActivity(MyAccount);
                                    return true;
                                case R.id.profile_bottom:
                                    Intent Agency_support = new Intent(getActivity(), Agency_support.class);
                                    startActivity(Agency_support);
                                    return true;
                                case R.id.notification_bottom:
                                    Intent Notification = new Intent(getActivity(), Notification.class);
                                    startActivity(Notification);
                                    return true;

                            }

                            return true;
                        }
                    });

            // The two values are joined with no separator added, so base "page.aspx?" and query
            // "id=7" give "page.aspx?id=7".
            url = sessionPrefs.getString("Landline_URL")+sessionPrefs.getString("Querystring");

            //Network connection check
            if (isNetworkAvailable()) {
                // When offline, only a toast is shown and the WebView is left without any content.
                loadWebView();
            } else {
                Toast.makeText(getContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
            }
            //Starting Firebase analytics
            mfireAnalytics = FirebaseAnalytics.getInstance(getActivity());
            // Analytics is set up and the event logged even when offline. The instance must exist
            // before trackRechargeEvent runs.
            trackRechargeEvent();
        }
        catch (Exception ex)
        {
            // Set before sendLog so the record's LogMessage names this step.
            errorSource = "Oncraete";
            sendLog(ex.toString(),pageName,"Mobile");
        }

        return sqlView;
    }

    /**
     * One instance is attached per loadWebView call. It holds a single ProgressDialog field, which
     * onPageStarted replaces with a new LoadingDialog and onPageFinished dismisses.
     */
    public class LandlineWebClient extends WebViewClient {

        boolean pageLoading = true;
        /**
         * Built at creation, so the fragment must be attached at that point. This first dialog is
         * never shown; it lets the isShowing() calls work before any page has started.
         */
        ProgressDialog progressDialog = new ProgressDialog(getActivity());

        @Override
        public void onPageFinished(WebView view, final String url1) {

            try
            {
                // Cleared before anything else in the method; the runnable posted in onPageStarted
                // reads this flag.
                pageLoading = false;

                applyLocale();

                super.onPageFinished(view, url1);
                // getActivity() returns null once the fragment is detached. This check would then
                // throw into the catch below instead of returning.
                if (getActivity().isDestroyed()) {
                    // The activity has become invalid.
                    return;
                }

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();



                }
                // Stored before the redirect checks below, which compare against it.
                currentUrl = url1.toString().trim();
                progressDialog.dismiss();
                progressDialog.cancel();

                // Any URL containing SessionExp opens Login with FLAG_ACTIVITY_CLEAR_TOP, which
                // removes activities above an existing Login instance in the task.
                if (currentUrl.contains("SessionExp")) {


                    Intent i = new Intent(getActivity(), Login.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }

                // Only an exact match of the whole URL counts, so a trailing slash or an added
                // query string would not open Login. This path starts Login without CLEAR_TOP.
                if (currentUrl.equals("http://travelportal.example/login.html")) {


                    Intent i = new Intent(getActivity(), Login.class);

                    startActivity(i);

                }

            }
            catch (Exception ex)
            {
                errorSource = "myWebClient Loading";
                sendLog(ex.toString(),pageName,"Mobile");
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // A dialog still showing from an earlier start is dismissed before the field is
            // replaced, so only one stays visible.
            applyLocale();
            super.onPageStarted(view, url, favicon);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = LoadingDialog.create(getActivity());
            Drawable d = new ColorDrawable(Color.TRANSPARENT);
            // The dialog window gets a transparent background. With setCancelable(false) it cannot
            // be dismissed by the user, so it closes only in onPageFinished or at the next
            // onPageStarted.
            progressDialog.getWindow().setBackgroundDrawable(d);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();

            Runnable progressRunnable = new Runnable() {

                @Override
                public void run() {
                    if (pageLoading) {
                        // nothing is done when the timeout elapses
                    }
                }
            };

            Handler pdCanceller = new Handler(Looper.myLooper());
            // Runs on the looper of the thread that called onPageStarted, 9000 ms later.
            pdCanceller.postDelayed(progressRunnable, 9000);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            applyLocale();
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {


            // On a load error the page is replaced by the error description, loaded as HTML text.
            webView.loadData(description, "text/html", null);

        }
    }

}
