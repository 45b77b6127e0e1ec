/*
 * Hosts a web page inside a fragment, with a bottom bar that opens other activities. On view
 * creation it reads a base URL and a query string from the shared preference store, joins them,
 * and loads the result in a configured WebView if any network reports connected; it then logs a
 * screen event to Firebase Analytics. The inner client keeps every navigation inside the WebView,
 * shows a blocking loading dialog from page start to page finish, and opens Login when a finished
 * URL signals an expired session. The locale read from the activity is reapplied to the fragment's
 * and the activity's resources before most of these steps.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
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

public class WebPageFragment extends Fragment {
    /**
     * Null until onCreate; while it is null, applyLocale changes nothing.
     */
    private Locale locale = null;
    /**
     * Trimmed URL of the last page that finished loading, checked for the session-expiry cases.
     */
    String currentUrl="";
    JSONObject extraJson = new JSONObject();
    /**
     * Holds the last record built by logError, replacing any earlier one.
     */
    JSONObject logRequest = new JSONObject();
    String logFunction = "LOGREQDETAILS";
    WebView webView;
    MoneyPrefs preferences;
    String fragmentTag="FragRecharge";
    /**
     * Set by callers before logError, which writes it as the record's LogMessage.
     */
    String errorTag;
    private FirebaseAnalytics analytics;
    BottomNavigationView bottomNav;
    String url;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the first locale of the activity's current configuration and pins both resource
        // sets to it.
        locale = getActivity().getResources().getConfiguration().getLocales().get(0);
        applyLocale();



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Read again here, so a locale change after onCreate is picked up when the view is
        // rebuilt.
        locale = getActivity().getResources().getConfiguration().getLocales().get(0);
        applyLocale();

        View view = null;
        // Any failure during setup is caught and passed to logError; if inflation itself failed,
        // null is returned as the view.
        try {
            MoneyPrefs preferenceStore = MoneyPrefs.getInstance(getContext());
            preferences = preferenceStore;
            view = inflater.inflate(R.layout.frag_electricity, container, false);
            webView = (WebView) view.findViewById(R.id.webView);
            bottomNav = view.findViewById(R.id.bottom_layout);
            configureBottomNav(bottomNav);
            bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @SuppressLint("ResourceType")
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                    applyLocale();
                    Intent intent;

                    // Each known item starts a new activity on top of this one; an unknown item is
                    // still reported as handled but opens nothing.
                    switch (menuItem.getItemId()) {
                            case R.id.home_bottom:
                                intent = new Intent(WebPageFragment.this.getActivity(), Home_pelrelio.class);
                                break;
                        case R.id.profile_bottom:
                            intent = new Intent(WebPageFragment.this.getActivity(), Agency_support.class);
                            break;
                        case R.id.support_bottom:
                            intent = new Intent(WebPageFragment.this.getActivity(), MyAccount.class);
                            break;
                        case R.id.notification_bottom:
                            intent = new Intent(WebPageFragment.this.getActivity(), Notification.class);

                            break;

                        default:
                            return true;
                    }

                    startActivity(intent);

                    return true;

                }
            });

            // Plain concatenation, so any separator between the base and the query must already be
            // in one of the two stored strings.
            url = preferenceStore.getString("Electricity_URL") + preferenceStore.getString("Querystring");
            new StringBuilder().append("").append(this.url);
            // Without a connected network the WebView is left empty and only a toast is shown; the
            // analytics below still runs.
            if (isNetworkAvailable()) {
                loadWebView();
            } else {
                Toast.makeText(getContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
            }
            // Must be set before logScreenView, which uses it directly.
            analytics = FirebaseAnalytics.getInstance(getActivity());
            logScreenView();
        }  catch (Exception e) {
            errorTag = "Oncraete";
            logError(e.toString(),fragmentTag,"Mobile");
        }
        return view;

    }
    /**
     * All settings and the client are applied before loadUrl, so the first page already uses them.
     * Failures are only printed and tagged in errorTag, not sent to logError.
     */
    private void loadWebView() {
        try{
        this.webView.getSettings().setBlockNetworkImage(false);
        this.webView.setWebViewClient(new WebPageClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings();
        this.webView.getSettings().setDefaultFontSize(15);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.requestFocus(View.FOCUS_DOWN);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setScrollBarStyle(0);

        // A wide viewport with overview mode scales the page out to fit the screen width.
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);

        this.webView.getSettings().setSavePassword(true);
        this.webView.getSettings().setSaveFormData(true);
        this.webView.getSettings().setEnableSmoothTransition(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);

        this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        applyLocale();


        this.webView.loadUrl(url);
        new StringBuilder().append("").append(this.url);
        this.webView.getSettings().setDisplayZoomControls(false);}
        catch (Exception e) {
            e.printStackTrace();
            errorTag = "Webview";
        }

    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public class WebPageClient extends WebViewClient {
        // Built with the activity when the client is created; onPageStarted replaces it on every
        // load.
        ProgressDialog progressDialog = new ProgressDialog(WebPageFragment.this.getActivity());
        // True until the first page finishes and never set back to true afterwards.
        boolean loading = true;

        @SuppressLint({"NewApi"})
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            applyLocale();
            view.loadUrl(url);
            new StringBuilder().append("-----").append(url);
            return true;
        }

        @SuppressLint({"InlinedApi"})
        @Override
        public void onPageStarted(WebView webview, String s, Bitmap bitmap) {
            applyLocale();
            super.onPageStarted(webview, s, bitmap);

            // A new dialog is built for every page start, closing any one still shown. It is not
            // cancelable, so only onPageFinished or the next page start closes it.
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = LoadingDialog.create(WebPageFragment.this.getActivity());
            // Color 0 is fully transparent, so only the dialog's content shows over the page.
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                public void run() {
                    if (WebPageClient.this.loading) {
                    }
                }
            }, 9000);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            new StringBuilder().append("---failingUrl--").append(failingUrl);
            WebPageFragment.this.webView.loadData(description, "text/html", null);
        }

        @Override
        public void onPageFinished(WebView webview, String url) {
            try {
                WebPageClient.this.loading = false;
                applyLocale();
                super.onPageFinished(webview, url);
                // Skipped once the activity is destroyed. If the fragment is detached,
                // getActivity() returns null, and the resulting exception is caught below and
                // passed to logError.
                if (!WebPageFragment.this.getActivity().isDestroyed()) {
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                        new StringBuilder().append("-----").append(url);
                    }
                    WebPageFragment.this.currentUrl = url.toString().trim();
                    new StringBuilder().append("-----").append(url);
                    // Dismiss and cancel run even when the dialog was already closed just above.
                    this.progressDialog.dismiss();
                    this.progressDialog.cancel();
                    // Any URL containing "SessionExp" opens Login. FLAG_ACTIVITY_CLEAR_TOP drops
                    // activities above an existing Login in the task.
                    if (WebPageFragment.this.currentUrl.contains("SessionExp")) {
                        Intent i = new Intent(WebPageFragment.this.getActivity(), Login.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                    // An exact match against one fixed login page also opens Login, but without
                    // clearing the activities above it.
                    if (WebPageFragment.this.currentUrl.equals("http://agency-portal.example/login.html")) {
                        Intent i = new Intent(WebPageFragment.this.getActivity(), Login.class);
                        startActivity(i);
                        new StringBuilder().append("-----").append(url);
                    }
                }
            } catch (Exception e) {
                WebPageFragment.this.errorTag = "myWebClient Loading";
                WebPageFragment.this.logError(e.toString(), WebPageFragment.this.fragmentTag, "Mobile");
            }
        }
    }


    /**
     * True as soon as any network reported by the system is CONNECTED; a missing service or a null
     * list gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo[] info = connectivity.getAllNetworkInfo();
        if (info == null) {
            return false;
        }
        for (NetworkInfo cState : info) {
            if (cState.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint({"RestrictedApi"})
    public static void configureBottomNav(BottomNavigationView view) {
        // Assumes the bar's first child is its menu view; rebuilding applies the new label mode to
        // the existing items.
        NavigationBarMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        menuView.setLabelVisibilityMode(1);
        menuView.buildMenuView();
    }

    //Log Screens
    public void logScreenView() {
        // Sends one "Recharge" event with a fixed parameter, so analytics must already be
        // initialized.
        Bundle params = new Bundle();
        params.putString("MoneyTransfer_url", "HomePage");
        this.analytics.logEvent("Recharge", params);
    }
    /**
     * Builds a JSON record from identity and session values in the preference store plus errorTag,
     * and stores it in logRequest. Any exception, including one from a null preference store, is
     * swallowed and leaves logRequest unchanged.
     */
    public void logError(String error, String tag, String modBy) {
        try {
            JSONObject logJson = new JSONObject();
            logJson.put("AgentId", preferences.getString("AgentId"));
            logJson.put("TerminalId", preferences.getString("TerminalId"));
            logJson.put("UserName", preferences.getString("UserName"));
            logJson.put("AppType", "MOB");
            logJson.put("TerminalType", "E");
            logJson.put("SequenceId", preferences.getString("SequenceId"));
            logJson.put("ipAddress", preferences.getString("IpAddress"));
            logJson.put("FunctionName", "LOGREQDETAILS");
            logJson.put("PageName", "Mobile");
            logJson.put("LogType", "X");
            logJson.put("LogMessage", errorTag);
            logRequest = logJson;
            new StringBuilder().append("---").append(logRequest);
        } catch (Exception e) {
        }
    }
    /**
     * Updates the fragment's resources and the activity's resources separately. Each is updated
     * only when its first locale differs from the captured one, and the process default locale is
     * set as well. The fragment must be attached, because both getResources and getActivity are
     * used.
     */
    public void applyLocale() {
        Resources resources = this.getResources();
        Configuration config = resources.getConfiguration();

        if (this.locale != null && !config.getLocales().get(0).equals(this.locale)) {
            Locale.setDefault(this.locale);
            Configuration conf = new Configuration(config);
            conf.setLocale(this.locale);
            resources.updateConfiguration(conf, null);
        }

        Resources resources2 = this.getActivity().getResources();
        Configuration config2 = resources2.getConfiguration();

        if (this.locale != null && !config2.getLocales().get(0).equals(this.locale)) {
            Locale.setDefault(this.locale);
            Configuration conf2 = new Configuration(config2);
            conf2.setLocale(this.locale);
            resources2.updateConfiguration(conf2, null);
        }
    }

}
