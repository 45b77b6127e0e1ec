/*
 * Hosts a WebView that loads the insurance service page, at the stored base URL followed by the
 * stored query string, above a bottom bar leading to other app screens. onCreateView pins the
 * locale, reads preferences, wires the bar and configures the WebView only when a network is
 * connected, then logs an analytics event. myWebClient loads every link in place, shows a loading
 * dialog per page and opens Login on an expired-session or login URL. Errors assign errorTag
 * before sendErrorLog copies it into a payload held in logJson.
 */
package app.prefs;

import static com.google.android.material.bottomnavigation.LabelVisibilityMode.LABEL_VISIBILITY_LABELED;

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
import androidx.annotation.Nullable;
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

public class InsuranceFragment extends Fragment {
    MoneyPrefs prefs;
    BottomNavigationView bottomNav;
    /**
     * Shared error label that sendErrorLog copies into LogMessage, so it must be set before each
     * call.
     */
    String errorTag;
    /**
     * Assigned in onCreateView from two preference values and loaded by setupWebView.
     */
    String url;
    WebView webView;
    private FirebaseAnalytics analytics;
    /**
     * currentUrl is overwritten on every finished page; pageTag is only passed along to
     * sendErrorLog.
     */
    String currentUrl = "", pageTag = "FragRecharge";
    JSONObject requestJson = new JSONObject();
    JSONObject logJson = new JSONObject();
    String logRequestName = "LOGREQDETAILS";
    /**
     * Pinned locale: captured in onCreate and onCreateView, and restored by applyLocale when
     * either resource set drifts from it.
     */
    private Locale locale = null;
    /**
     * Attaches myWebClient before calling loadUrl so the very first load already shows the dialog
     * and runs the session checks.
     */
    private void setupWebView() {
        try {
            webView.getSettings().setBlockNetworkImage(false);
            webView.setWebViewClient(new myWebClient());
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

            webView.setVerticalScrollBarEnabled(false);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setSavePassword(true);
            webView.getSettings().setSaveFormData(true);
            webView.getSettings().setEnableSmoothTransition(true);
            webView.getSettings().setLoadWithOverviewMode(true);

            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            applyLocale();
            webView.loadUrl(url);
            new StringBuilder().append("").append(url);

            webView.getSettings().setDisplayZoomControls(false);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure here only sets errorTag and builds no log payload.
            errorTag = "Webview";
        }
    }
    /**
     * Scans every network entry and returns true at the first CONNECTED one; a null manager or
     * array, or no connected entry, gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;
        NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
        if (networkInfo != null) {
            for (int i = 0; i < networkInfo.length; i++) {
                if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Casts the bar's first child to the menu view, switches every item to always show its label
     * and rebuilds the items so that takes effect; the annotation covers these restricted library
     * calls.
     */
    @SuppressLint("RestrictedApi")
    public static void styleBottomNav( BottomNavigationView bottomNavigationView) {

        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);

        menuView.setLabelVisibilityMode(LABEL_VISIBILITY_LABELED);
        menuView.buildMenuView();
    }
    /**
     * Reads analytics, which onCreateView assigns immediately before calling this.
     */
    public void trackScreen() {
        Bundle params = new Bundle();
        params.putString("MoneyTransfer_url","HomePage");
        analytics.logEvent("Recharge", params);
    }
    /**
     * Created anew in each setupWebView call; progressDialog begins as a plain dialog and is
     * swapped for a LoadingDialog whenever a page starts.
     */
    public class myWebClient extends WebViewClient {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        boolean isLoading = true;

        @Override
        public void onPageStarted(WebView webview, String url, Bitmap favicon) {
            applyLocale();
            super.onPageStarted(webview, url, favicon);
            // Closing any dialog left from an earlier page keeps at most one dialog from this
            // client on screen.
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            progressDialog = LoadingDialog.create(getActivity());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            // With cancelling turned off, the user cannot close the dialog; only onPageStarted or
            // onPageFinished removes it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            Handler handler = new Handler(Looper.myLooper());
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (isLoading) {
                    }
                }
            };
            handler.postDelayed(runnable, 9000);

        }

        /**
         * Clears isLoading, then returns early if the activity is destroyed, leaving the dialog
         * and skipping the Login checks.
         */
        @Override
        public void onPageFinished(WebView view, String urls) {
            try {
                isLoading = false;
                applyLocale();
                super.onPageFinished(view, urls);

                if (getActivity().isDestroyed()) return;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    new StringBuilder().append("-----").append(urls);
                }
                currentUrl = urls.toString().trim();
                new StringBuilder().append("-----").append(urls);
                progressDialog.dismiss();
                progressDialog.cancel();

                // Substring test: any URL with SessionExp opens Login and clears activities above
                // an existing Login in the task.
                if (currentUrl.contains("SessionExp")) {
                    Intent intent = new Intent(getActivity(), Login.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                // Exact comparison; since this literal lacks SessionExp, the two branches never
                // both start Login for the same page.
                if (currentUrl.equals("http://portal.example/login.html")) {
                    Intent intent = new Intent(getActivity(), Login.class);
                    startActivity(intent);
                    new         StringBuilder().append("-----").append(urls);
                }
            }catch(Exception e){
                // The label is set first so the payload records this callback as the source.
                errorTag = "myWebClient Loading";
                sendErrorLog(e.toString(), pageTag, "Mobile");
            }
        }
        /**
         * Loads each requested URL into this view and returns true, so the system never hands the
         * link to an outside app.
         */
        public boolean shouldOverrideUrlLoading(WebView view, final String urldata) {
            applyLocale();
            view.loadUrl(urldata);
            new StringBuilder().append("-----").append(urldata);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            new StringBuilder().append("---failingUrl--").append(failingUrl);
            // Renders the error description as the page content, using the fragment's webView
            // field.
            webView.loadData(description, "text/html", null);
        }
    }


    /**
     * Builds a payload from prefs and fixed values and stores it in logJson. LogMessage comes from
     * errorTag, not from Message, so callers set errorTag first. It needs the prefs assigned in
     * onCreateView; any exception, including one from a null prefs, is swallowed and leaves
     * logJson unchanged.
     */
    public void sendErrorLog(String Message, String pageTag, String pageName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("AgentId", prefs.getString("AgentId"));
            jsonObject.put("TerminalId", prefs.getString("TerminalId"));
            jsonObject.put("UserName", prefs.getString("UserName"));
            jsonObject.put("AppType", "MOB");
            jsonObject.put("TerminalType", "E");
            jsonObject.put("SequenceId", prefs.getString("SequenceId"));
            jsonObject.put("ipAddress", prefs.getString("IpAddress"));
            jsonObject.put("FunctionName", logRequestName);
            jsonObject.put("PageName", "Mobile");
            jsonObject.put("LogType", "X");
            jsonObject.put("LogMessage", errorTag);
            logJson = jsonObject;
            new StringBuilder().append("---").append(logJson);

        } catch (Exception e) {

        }
    }
    /**
     * No-op while locale is null. Otherwise both resource sets are moved to locale.
     */
    public void applyLocale() {
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        // Compares only the first configured locale; setLocale leaves locale as the single entry.
        if (locale != null && !config.getLocales().get(0).equals(locale)) {
            Locale.setDefault(locale);
            Configuration newConfig = new Configuration(config);
            newConfig.setLocale(locale);
            res.updateConfiguration(newConfig, null);
        }

        Resources res1 = getActivity().getResources();
        Configuration config1 = res1.getConfiguration();
        if (locale != null && !config1.getLocales().get(0).equals(locale)) {
            Locale.setDefault(locale);
            Configuration newConfig = new Configuration(config1);
            newConfig.setLocale(locale);
            res1.updateConfiguration(newConfig, null);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the activity's configuration, so the activity check in applyLocale finds no
        // difference on this call.
        locale = getActivity().getResources().getConfiguration().getLocales().get(0);
        applyLocale();// Apply immediately
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        // Captured again so that a view recreated after a configuration change uses the locale
        // current then.
        locale = getActivity().getResources().getConfiguration().getLocales().get(0);
        applyLocale();
        try {
            // Assigns the field used by sendErrorLog.
            prefs = MoneyPrefs.getInstance(getContext());
            rootView = inflater.inflate(R.layout.frag_insurance, container, false);
             webView = (WebView) rootView.findViewById(R.id.webView);
             bottomNav = rootView.findViewById(R.id.bottom_layout);
             styleBottomNav(bottomNav);
             // Each of the four known ids starts its activity on top of this one; any other id
             // returns true without navigating.
             bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                            applyLocale();// Apply immediately
                            Intent intent;
                            switch (item.getItemId()) {
                                case R.id.home_bottom:
                                    intent = new Intent(getActivity(), Home_pelrelio.class);
                                    break;
                                case R.id.profile_bottom:
                                    intent = new Intent(getActivity(), Agency_support.class);
                                    break;
                                case R.id.notification_bottom:
                                    intent = new Intent(getActivity(), Notification.class);
                                    break;
                                case R.id.support_bottom:
                                    intent = new Intent(getActivity(), MyAccount.class);
                                    break;
                                default:
                                    return true;
                            }

                            startActivity(intent);
                            return true;
                        }
                    });

            // Joined without a separator: a base of X? and a query string of a=1 give X?a=1, and a
            // null value becomes the text null.
            String url_in = prefs.getString("Insurance_URL");
            String str_mobTrans = prefs.getString("Querystring");

            url = url_in + str_mobTrans;
            new StringBuilder().append("").append(url);
            // Without a connection only a toast is shown and the WebView stays unloaded, while the
            // analytics steps still run.
            if (isNetworkAvailable()) {
                setupWebView();
            } else{
                Toast.makeText(getContext(), "internet Connectivity Failed."
                        , Toast.LENGTH_LONG).show();
            }
            // Must come before trackScreen, which calls logEvent on this field.
            analytics = FirebaseAnalytics.getInstance(getActivity());
            trackScreen();
        } catch (Exception e) {
            // If prefs was never assigned, sendErrorLog fails inside its own catch and builds
            // nothing.
            errorTag = "Oncraete";
            sendErrorLog(e.toString(), pageTag, "Mobile");
        }
        return rootView;
    }
}
