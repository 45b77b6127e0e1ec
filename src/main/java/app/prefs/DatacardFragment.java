/*
 * Shows a web page in a WebView, with a bottom navigation bar that starts other activities.
 * onCreateView inflates the layout, wires the navigation, builds the URL from two stored
 * preference strings and loads it only when a network is connected. It then logs an analytics
 * event. WebPageClient shows a loading dialog on each page start, dismisses it on finish, and
 * opens Login when the finished URL signals an expired session. applyLocale is called from most
 * callbacks to reapply the locale captured at creation to both fragment and activity resources,
 * and caught failures go through sendErrorLog, which builds a JSON record into logDetails.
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
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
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
public class DatacardFragment extends Fragment {
    WebView webView;
    String url;
    BottomNavigationView bottomNavigation;
    MoneyPrefs preferences;
    /**
     * Short label for where the last failure happened, used as the LogMessage in sendErrorLog.
     */
    String errorTag;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Captured from the activity's first configured locale in onCreate and onCreateView. While it
     * is null, applyLocale changes nothing.
     */
    private Locale locale = null;
    /**
     * Overwritten with the trimmed URL each time a page finishes, then used for the session-expiry
     * checks.
     */
    String currentUrl = "";
    JSONObject requestJson = new JSONObject();
    /**
     * Holds the last record built by sendErrorLog, replacing any earlier one.
     */
    JSONObject logDetails = new JSONObject();
    String logRequestTag = "LOGREQDETAILS";
    String screenName = "FragRecharge";

    /**
     * Returns true as soon as any network reports CONNECTED, and false when the service or the
     * network list is missing. getActivity() must be non-null, so the fragment has to be attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;
        else {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }

        }
        return false;
    }

    /**
     * Assumes the view's first child is the menu view; any other type throws ClassCastException.
     * Labels are forced visible on every item, then the menu is rebuilt so the new mode takes
     * effect.
     */
    public static void setupBottomNavigation(BottomNavigationView bottomNavigationView) {
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        bottomNavigationMenuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        bottomNavigationMenuView.buildMenuView();
    }

    /**
     * Configures the WebView, then loads url. Any exception is printed and sets errorTag to
     * "Webview", and in that case the page may not load.
     */
    private void loadWebView() {
        try {
            webView.getSettings().setBlockNetworkImage(false);
            // The client is installed before loadUrl so the first page already gets the loading
            // dialog and redirect checks.
            webView.setWebViewClient(new WebPageClient());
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
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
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
            // url must already be set; onCreateView assigns it before calling this method.
            webView.loadUrl(url);
            webView.getSettings().setDisplayZoomControls(false);



        } catch (Exception ex) {
            ex.printStackTrace();
            errorTag = "Webview";
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captures the locale before the first applyLocale call so there is something to compare
        // against; needs an attached activity.
        locale = getActivity().getResources().getConfiguration().getLocales().get(0);
        applyLocale();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Re-read so view creation works with the activity's current first locale.
        locale = getActivity().getResources().getConfiguration().getLocales().get(0);
        applyLocale();
        View inflatedLayout = null;

        // Any failure here, such as a missing view id, goes to sendErrorLog tagged "Oncraete". The
        // returned view may then be null.
        try {
            preferences = MoneyPrefs.getInstance(getContext());
            inflatedLayout = inflater.inflate(R.layout.frag_datacard, container, false);
            webView = (WebView) inflatedLayout.findViewById(R.id.webView);
            bottomNavigation = (BottomNavigationView) inflatedLayout.findViewById(R.id.bottom_layout);
            setupBottomNavigation(bottomNavigation);
            // Each known item starts its mapped activity on top of this one. Unknown ids still
            // return true but navigate nowhere.
            bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem menu) {
                    applyLocale();
                    Intent intent;
                    switch (menu.getItemId()) {
                        case R.id.home_bottom:
                            intent = new Intent(getActivity(), Home_pelrelio.class);
                            break;
                        case R.id.profile_bottom:
                            intent = new Intent(getActivity(), Agency_support.class);
                            break;
                        case R.id.support_bottom:
                            intent = new Intent(getActivity(), MyAccount.class);
                            break;
                        case R.id.notification_bottom:
                            intent = new Intent(getActivity(), Notification.class);
                            break;
                        default:
                            return true;
                    }

                    startActivity(intent);

                    return true;
                }
            });
            // Plain concatenation with no separator added: stored values "A" and "B" give "AB".
            url = preferences.getString("Datacard_URL") + preferences.getString("Querystring");
            // When offline only a toast appears; the page stays unloaded and nothing here retries.
            if (!isNetworkAvailable()) {
                Toast.makeText(getContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
            } else {
                loadWebView();

            }
            // Must run before logRechargeEvent, which uses mFirebaseAnalytics and would throw
            // NullPointerException if it were still null.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            logRechargeEvent();

        } catch (Exception ex) {
            errorTag = "Oncraete";
            sendErrorLog(ex.toString(), screenName, "Mobile");

        }
        return inflatedLayout;
    }

    public void logRechargeEvent() {
        Bundle params = new Bundle();
        // The event always carries the same fixed key and value, whatever page is shown.
        params.putString("MoneyTransfer_url", "HomePage");

        mFirebaseAnalytics.logEvent("Recharge", params);
    }

    /**
     * An inner class that reads fragment state. Its field initializer calls getActivity(), so it
     * must be constructed while the fragment is attached.
     */
    public class WebPageClient extends WebViewClient {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        boolean loading = true;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            applyLocale();
            super.onPageStarted(view, url, favicon);
            // A new dialog is created on every page start, replacing the reference to the previous
            // one, which is dismissed first if still showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = LoadingDialog.create(
                    getActivity()
            );
            // A transparent window background leaves only the dialog content visible. Making it
            // non-cancelable means back cannot close it before the page finishes or the next page
            // starts.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
            final Runnable r = new Runnable() {
                public void run() {
                }
            };

            // Uses the calling thread's looper, which is the UI thread in WebViewClient callbacks.
            // The runnable does nothing.
            new Handler(Looper.myLooper()).postDelayed(r, 9000);

        }

        @Override
        public void onPageFinished(final WebView view, final String url) {

            try {
                loading = false;
                applyLocale();
                super.onPageFinished(view, url);
                // Once the activity is destroyed, returns before touching the dialog or starting
                // Login.
                if (getActivity().isDestroyed()) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }


                currentUrl = url.toString().trim();
                progressDialog.dismiss();
                progressDialog.cancel();

                // Any URL containing "SessionExp" opens Login with CLEAR_TOP. The separate check
                // below opens Login without that flag, and only for that exact URL.
                if (currentUrl.contains("SessionExp")) {
                    Intent loginCall = new Intent(getActivity(), Login.class);
                    loginCall.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(loginCall);
                }
                if (currentUrl.equals("http://agentportal.example/login.html")) {
                    Intent loginCall = new Intent(getActivity(), Login.class);
                    startActivity(loginCall);
                }

            } catch (Exception ex) {
                // Failures in this callback are reported under the tag "myWebClient Loading".
                errorTag = "myWebClient Loading";
                sendErrorLog(ex.toString(), screenName, "Mobile");
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Replaces the page with the raw error description rendered as HTML, using the
            // fragment's webView field rather than the view parameter.
            webView.loadData(description, "text/html", null);


        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            applyLocale();
            view.loadUrl(url);

            return true;
        }

    }


    /**
     * Fills the record from stored session preferences plus fixed type codes, with LogMessage
     * taken from errorTag. Any exception, including a null preferences field, is swallowed and
     * leaves logDetails unchanged.
     */
    public void sendErrorLog(final String errorMessage, String pageTitle, String pageType) {
        try {
            JSONObject json = new JSONObject();
            json.put("AgentId", preferences.getString("AgentId"));
            json.put("TerminalId", preferences.getString("TerminalId"));
            json.put("UserName", preferences.getString("UserName"));
            json.put("AppType", "MOB");
            json.put("TerminalType", "E");
            json.put("SequenceId", preferences.getString("SequenceId"));
            json.put("ipAddress", preferences.getString("IpAddress"));
            json.put("FunctionName", logRequestTag);
            json.put("PageName", "Mobile");
            json.put("LogType", "X");
            json.put("LogMessage", errorTag);

            logDetails = json;

        } catch (Exception je) {

        }
    }

    /**
     * Runs the same check twice, first on the fragment's resources and then on the activity's.
     * When locale is set and differs from the first configured locale, it sets the JVM default and
     * updates that configuration. Example: captured fr-FR against a current en-US gives both
     * configurations fr-FR. It does nothing when locale is null or already matches, so repeated
     * calls change nothing.
     */
    public void applyLocale() {
        Resources resources = getResources();
        Configuration cong = resources.getConfiguration();
        if (locale != null) {

            if (!cong.getLocales().get(0).equals(locale)) {
                Locale.setDefault(locale);
                Configuration conf = new Configuration(cong);
                conf.setLocale(locale);
                resources.updateConfiguration(conf, null);
            }

        }
        // getActivity() must be non-null here, so calling this while detached throws.
        Resources resources1 = getActivity().getResources();
        Configuration cong1 = resources1.getConfiguration();
        if (locale != null) {

            if (!cong1.getLocales().get(0).equals(locale)) {
                Locale.setDefault(locale);
                Configuration conf = new Configuration(cong1);
                conf.setLocale(locale);
                resources1.updateConfiguration(conf, null);
            }

        }


    }
}
