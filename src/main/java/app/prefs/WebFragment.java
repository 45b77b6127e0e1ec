/*
 * Hosts a WebView that loads a page whose address is the stored Water_URL followed by the stored
 * Querystring, with a bottom navigation bar that starts other activities. onCreateView inflates
 * the layout, wires up the navigation, checks connectivity, configures and loads the WebView, then
 * logs an analytics event. WebPageClient shows a loading dialog while each page loads and sends
 * the user to Login when the finished URL signals an expired session or is the login page. It also
 * keeps http and https links inside the WebView. The locale captured at creation is reapplied
 * through applyLocale around navigation and page events, and failures are turned into a JSON log
 * request by sendErrorLog.
 */
package app.prefs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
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

public class WebFragment extends Fragment {

    public WebFragment() {
        // Required empty public constructor
    }
    WebView webView;
    String url;
    /**
     * Passed to sendErrorLog as the source page name.
     */
    String pageName="FragRecharge";
    MoneyPrefs sessionStore ;
    BottomNavigationView bottomNavigation;
    JSONObject requestJson=new JSONObject();
    JSONObject logJson=new JSONObject();
    /**
     * logRequestType becomes the FunctionName of each error log request; errorSource is set by the
     * catch blocks and becomes its LogMessage.
     */
    String logRequestType="LOGREQDETAILS",errorSource;
    /**
     * Null until onCreate captures it; while null, applyLocale changes nothing.
     */
    private Locale appLocale = null;
    private FirebaseAnalytics analytics;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captures the activity's first locale now, so later calls to applyLocale can restore it
        // if the resources' locale is changed.
        appLocale = getActivity().getResources().getConfiguration().getLocales().get(0);
        applyLocale();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        appLocale = getActivity().getResources().getConfiguration().getLocales().get(0);
        applyLocale();
        View view = null;
        try {
        // A local store is used here; the sessionStore field is filled in only by sendErrorLog.
        final MoneyPrefs sessionStore2 = MoneyPrefs.getInstance(getContext());
        view = inflater.inflate(R.layout.frag_water, container, false);
            webView =  view.findViewById(R.id.webView);
            bottomNavigation =  view.findViewById(R.id.bottom_layout);
            setupBottomNavigation(bottomNavigation);
            bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    applyLocale();

                    Intent i=null;
                    // Each known item opens its activity: the support item opens MyAccount and the
                    // profile item opens Agency_support. Any other id returns true without
                    // starting anything, which still marks the item as selected.
                    switch (item.getItemId()) {
                        case R.id.home_bottom:
                            i = new Intent(getActivity(), Home_pelrelio.class);
                            break;
                        case R.id.support_bottom:
                            i = new Intent(getActivity(), MyAccount.class);
                            break;
                        case R.id.notification_bottom:
                            i = new Intent(getActivity(), Notification.class);
                            break;
                        case R.id.profile_bottom:
                            i = new Intent(getActivity(), Agency_support.class);
                            break;
                        default:
                            return true;
                    }
                    startActivity(i);
                    return true;
                }
            });
        // The address is the two stored strings joined directly, so any separator such as ? must
        // already be in one of them.
        url= sessionStore2.getString("Water_URL")+sessionStore2.getString("Querystring");
            new StringBuilder().append("").append(url);
            // With no connected network the WebView is never configured or loaded, and only a
            // toast is shown.
            if(isNetworkAvailable()){
                setupWebView();
            }else{
                Toast.makeText(getContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
            }

            // The analytics event is logged whether or not the page was loaded.
            analytics = FirebaseAnalytics.getInstance(getActivity());
            trackRechargeEvent();
        }catch (Exception e){
            // errorSource must be set before sendErrorLog, which copies it into the log message.
            errorSource="Oncraete";
            sendErrorLog(e.toString(),pageName,"Mobile");
        }

        // Null when inflation failed before view was assigned.
        return view;
    }

    private void setupWebView() {

        try {

            webView.getSettings().setBlockNetworkImage(false);
            // The custom client is set before loadUrl, so the first page already gets the loading
            // dialog and the redirect checks.
            webView.setWebViewClient(new WebPageClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings();
            webView.getSettings().setDefaultFontSize(15);
            webView.setHorizontalScrollBarEnabled(false);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            webView.requestFocus(View.FOCUS_DOWN);
            webView.getSettings().setDisplayZoomControls(false);
            // LOAD_DEFAULT lets the WebView revalidate cached pages against the network, so
            // stale pages are not served.
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.setVerticalScrollBarEnabled(false);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webView.getSettings().setLoadWithOverviewMode(true);
            // Wide viewport with overview mode makes the page lay out at its declared viewport
            // width and open zoomed out to fit the screen.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setSavePassword(true);
            webView.getSettings().setSaveFormData(true);
            webView.getSettings().setEnableSmoothTransition(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
            applyLocale();
            webView.loadUrl(url);
            new StringBuilder().append("").append(url);
            webView.getSettings().setDisplayZoomControls(false);
        }catch (Exception e){
            e.printStackTrace();
            errorSource="Webview";

        }



    }

    public class WebPageClient extends WebViewClient {
        ProgressDialog progressDialog;
        boolean loading = true;

        public WebPageClient()
        {
            // This first dialog is never shown; onPageStarted replaces it before each page loads.
            progressDialog = new ProgressDialog(getActivity());
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                loading=false;
                applyLocale();

                super.onPageFinished(view, url);
                // If the activity is already destroyed, the method returns before touching the
                // dialog or starting Login.
                if (getActivity().isDestroyed()) return;


                if( progressDialog.isShowing() ) {
                    progressDialog.dismiss();
                    new StringBuilder().append("-----").append(url);
                }


                // The finished address is kept in the pageUrl field, where it can be read after
                // this callback.
                pageUrl = url.toString().trim();
                new StringBuilder().append("-----").append(url);
                progressDialog.dismiss();
                progressDialog.cancel();
                // Any address containing SessionExp opens Login with FLAG_ACTIVITY_CLEAR_TOP,
                // clearing activities above an existing Login instance in the task. The fixed
                // login page address opens Login without that flag.
                if(pageUrl.contains("SessionExp")){
                    Intent i = new Intent(getActivity(),Login.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                if(pageUrl.equals("http://portal.example/login.html")) {
                    Intent i = new Intent(getActivity(), Login.class);
                    startActivity(i);

                    new StringBuilder().append("-----").append(url);
                }

            }catch (Exception e){
                // An exception, for example getActivity() returning null after the fragment is
                // detached, is caught and passed to sendErrorLog.
                errorSource="myWebClient Loading";
                sendErrorLog(e.toString(),pageName,"Mobile");
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            applyLocale();
            super.onPageStarted(view, url, favicon);
            // Each page start replaces the dialog reference, so a dialog from an earlier start
            // that never finished is dismissed first.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = LoadingDialog.create(
                    getActivity());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
            Handler handler = new Handler(Looper.myLooper());

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                }
            };
            // 90*100 is 9000 ms, a nine second delay.
            handler.postDelayed(runnable, 90*100);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            new StringBuilder().append("---failingUrl--").append(failingUrl);
            // The page is replaced with the error description, escaped by htmlEncode so any markup
            // in it shows as text; a null description shows an empty page.
            webView.loadData(TextUtils.htmlEncode(description == null ? "" : description), "text/html", null);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            applyLocale();
            // A null URL or any scheme other than http or https returns false, so the WebView
            // handles it itself. http and https addresses, matched case-insensitively, are loaded
            // into this same WebView, and returning true stops the default handling.
            String scheme = url == null ? null : Uri.parse(url).getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return false;
            }
            webView.loadUrl(url);
            new StringBuilder().append("-----").append(url);
            return true;
        }
    }




    private boolean isNetworkAvailable() {

        // Returns true as soon as any network the system lists is CONNECTED; a missing
        // connectivity service or a null list gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
        if (allNetworkInfo != null) {
            for (int i = 0; i < allNetworkInfo.length; i++) {
                if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void setupBottomNavigation(BottomNavigationView navigation) {
        // Takes the menu view to be the navigation's first child. Labeled mode shows every item's
        // title, and buildMenuView rebuilds the items so the mode takes effect.
        com.google.android.material.navigation.NavigationBarMenuView menuView = (com.google.android.material.bottomnavigation.BottomNavigationMenuView) navigation.getChildAt(0);
        menuView.setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_LABELED);
        menuView.buildMenuView();
    }

    public void trackRechargeEvent() {
        Bundle bundle = new Bundle();
        // Logs a Recharge event with a single fixed parameter; analytics must be set first, as
        // onCreateView does just before calling this.
        bundle.putString("MoneyTransfer_url", "HomePage");
        analytics.logEvent("Recharge", bundle);
    }
    public void sendErrorLog(String exception, String sourceclass, String method) {

        try {

            JSONObject requestJson = new JSONObject();
            // sessionStore is fetched here so the session reads below have a store to use.
            sessionStore = MoneyPrefs.getInstance(getContext());
            // Identity values come from the stored session, while AppType, TerminalType, PageName
            // and LogType are fixed.
            requestJson.put("AgentId", sessionStore.getString("AgentId"));
            requestJson.put("TerminalId", sessionStore.getString("TerminalId"));
            requestJson.put("UserName", sessionStore.getString("UserName"));
            requestJson.put("AppType", "MOB");
            requestJson.put("TerminalType", "E");
            requestJson.put("SequenceId", sessionStore.getString("SequenceId"));
            requestJson.put("ipAddress", sessionStore.getString("IpAddress"));
            requestJson.put("FunctionName", logRequestType);
            requestJson.put("PageName", "Mobile");
            requestJson.put("LogType", "X");
            // LogMessage is errorSource as last set by a catch block.
            requestJson.put("LogMessage", errorSource);
            // The finished request is stored in logJson, replacing any earlier one; a failure
            // while building it leaves logJson unchanged.
            logJson = requestJson;

            new StringBuilder().append("---").append(logJson);

        }catch (Exception e){

        }
    }

    public  void applyLocale() {

        // Runs twice, first on the fragment's resources and then on the activity's, updating each
        // only when its first locale differs from appLocale; each update also sets the JVM default
        // locale.
        Resources res = getResources();
        Configuration conf = res.getConfiguration();

        if (appLocale != null
                && !conf.getLocales().get(0).equals(appLocale)) {

            Locale.setDefault(appLocale);
            Configuration newConf = new Configuration(conf);
            newConf.setLocale(appLocale);

            res.updateConfiguration(newConf, null);
        }

        // Both getResources() and getActivity() need the fragment attached, so calling this while
        // detached throws.
        Resources res2 = getActivity().getResources();
        Configuration conf2 = res2.getConfiguration();

        if (appLocale != null
                && !conf2.getLocales().get(0).equals(appLocale)) {

            Locale.setDefault(appLocale);
            Configuration newConf = new Configuration(conf2);
            newConf.setLocale(appLocale);

            res2.updateConfiguration(newConf, null);
        }
    }

    /**
     * Last address reported by onPageFinished; empty until a page finishes.
     */
    String pageUrl = "";
}
