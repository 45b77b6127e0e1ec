/*
 * Hosts a WebView that loads a recharge page whose address is two stored prefs strings joined,
 * above a bottom navigation bar that starts other screens. onCreateView wires things in order:
 * prefs, layout, navigation, URL, setupWebView when a network is connected, then an analytics
 * event. RechargeWebClient shows a blocking dialog during each page load and sends the user to
 * Login when a finished page signals an expired session or is the login page. applyLocale keeps
 * resources on the captured locale and runs again at most page and navigation events.
 */
package app.prefs;

import static com.google.android.material.bottomnavigation.LabelVisibilityMode.LABEL_VISIBILITY_LABELED;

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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelrelio.android.Agency_support;
import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.Login;
import com.pelrelio.android.MyAccount;
import com.pelrelio.android.Notification;
import com.pelrelio.android.R;

import java.util.Locale;

import org.json.JSONObject;

public class RechargeFragment extends Fragment {
    private FirebaseAnalytics analytics;
    WebView webView;
    String rechargeUrl;
    BottomNavigationView bottomNav;
    private Locale locale = null;
    /**
     * Short label of the step that last failed; sendErrorLog puts it into the payload as
     * LogMessage.
     */
    String lastError;
    /**
     * Trimmed address of the last page that finished loading, used for the session and login
     * checks.
     */
    String currentUrl = "";
    JSONObject emptyRequest = new JSONObject();
    MoneyPrefs sessionPrefs;
    JSONObject logPayload = new JSONObject();
    String logRequestName = "LOGREQDETAILS";
    String pageName = "FragRecharge";

    /**
     * The WebViewClient is set before loadUrl so the first page's start and finish callbacks reach
     * RechargeWebClient; rechargeUrl must already be built, as onCreateView does before calling
     * this.
     */
    private void setupWebView() {
       try {
           webView.getSettings().setBlockNetworkImage(false);
           WebViewClient webViewClient = new RechargeWebClient();
           webView.setWebViewClient(webViewClient);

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
           webView.loadUrl(rechargeUrl);

           webView.getSettings().setDisplayZoomControls(false);
       }catch (Exception ex)
       {
           ex.printStackTrace();
           // Only the label is set here; this catch builds no error payload.
           lastError="Webview";
       }
    }

    /**
     * Returns true at the first network reporting CONNECTED; a missing ConnectivityManager, a null
     * array or an empty array all give false. getActivity() is called first, so the fragment must
     * be attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info[];

        if (manager == null) {
            return false;
        } else
            info = manager.getAllNetworkInfo();

        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Takes the navigation view's first child as its menu view. LABELED shows every item's label,
     * and buildMenuView recreates the item views so the mode applies to items already present.
     */
    public static void styleBottomNav(BottomNavigationView bottomNavigationView) {
        BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        bottomNavigationMenuView.setLabelVisibilityMode(LABEL_VISIBILITY_LABELED);
        bottomNavigationMenuView.buildMenuView();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity's first configured locale becomes the one applyLocale holds resources to;
        // onCreateView captures it again.
        locale = getActivity().getResources().getConfiguration().getLocales().get(0);
        applyLocale();

    }
    /**
     * Page callbacks for the recharge WebView. Each page start while the fragment is added shows a
     * fresh blocking dialog that onPageFinished or the next page start dismisses.
     */
    public class RechargeWebClient extends WebViewClient {
        /**
         * Built when setupWebView constructs the client, so the fragment must be attached then;
         * onPageStarted replaces it before a page shows.
         */
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        boolean pageLoading = true;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Once the user has left the fragment there is no screen to show the dialog on.
            if (!isAdded()) return;
            // applyLocale calls getResources(), which needs an attached fragment; the isAdded
            // check above keeps it from throwing here.
            applyLocale();
            super.onPageStarted(view, url, favicon);
            // Replaces the dialog created at construction; a dialog from an earlier start that
            // never finished is dismissed first.
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            progressDialog = LoadingDialog.create(getActivity());
            // Not cancelable, so Back cannot close it; only onPageFinished or the next
            // onPageStarted removes it.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();

            Runnable progressRunnable = new Runnable() {

                @Override
                public void run() {
                    if (pageLoading) {
                    }
                }
            };
            new Handler(Looper.myLooper()).postDelayed(progressRunnable, 9000);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                pageLoading = false;
                applyLocale();
                super.onPageFinished(view, url);

                // A destroyed activity can no longer show or start anything, so the rest is
                // skipped; a null activity throws instead and lands in the catch below.
                if (getActivity().isDestroyed())
                    return;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();

                }

                currentUrl = url.toString().trim();


                progressDialog.dismiss();
                progressDialog.cancel();
                // An expired session sends the user back to the login screen
                if (currentUrl.contains("SessionExp")) {
                    // Triggered by SessionExp anywhere in the address; CLEAR_TOP removes
                    // activities above an existing Login in the task.
                    Intent intent = new Intent(getActivity(), Login.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                // This address must match exactly after trimming; a trailing slash or added query
                // falls through. This launch sets no flags.
                if (currentUrl.equals("http://portal.example/login.html")) {
                    Intent intent = new Intent(getActivity(), Login.class);
                    startActivity(intent);
                }
            } catch (Exception ex) {
                // Exceptions from a detached fragment or missing activity end here, where the step
                // label is recorded and a payload built.
                lastError = "myWebClient Loading";
                sendErrorLog(ex.toString(), pageName, "Mobile");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this same WebView, and returning true tells it the host handled
            // the link, so navigation stays in the fragment and passes through onPageStarted
            // again.
            if (isAdded()) applyLocale();
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The failure description replaces the page content as HTML, so the user sees the
            // error text in place of the page.
            webView.loadData(description, "text/html", null);
        }
    }

    public void logScreenOpen() {
        Bundle param = new Bundle();
        param.putString("MoneyTransfer_url", "HomePage");
        analytics.logEvent("Recharge", param);
    }

    /**
     * The payload takes session values from sessionPrefs, fixed type fields and lastError as
     * LogMessage, with a fixed PageName; the arguments do not appear in it. It is stored in
     * logPayload, and any exception, such as a null sessionPrefs, is swallowed.
     */
    public void sendErrorLog(String error, String pageName, String callFrom) {
        try {
            JSONObject logPayload = new JSONObject();
            logPayload.put("AgentId", sessionPrefs.getString("AgentId"));
            logPayload.put("TerminalId", sessionPrefs.getString("TerminalId"));
            logPayload.put("UserName", sessionPrefs.getString("UserName"));
            logPayload.put("AppType", "MOB");
            logPayload.put("TerminalType", "E");
            logPayload.put("SequenceId", sessionPrefs.getString("SequenceId"));
            logPayload.put("ipAddress", sessionPrefs.getString("IpAddress"));
            logPayload.put("FunctionName", "LOGREQDETAILS");
            logPayload.put("PageName", "Mobile");
            logPayload.put("LogType", "X");
            logPayload.put("LogMessage", lastError);
            this.logPayload = logPayload;
        } catch (Exception ex) {

        }
    }


    /**
     * The fragment's and then the activity's resources are each checked. Nothing changes while
     * locale is null or already first. Example: locale fr-FR with resources reporting en-US makes
     * fr-FR the process default and pushes a copied configuration set to fr-FR into those
     * resources.
     */
    public void applyLocale() {
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        if (locale != null && !config.getLocales().get(0).equals(locale)) {
            Locale.setDefault(locale);
            config = new Configuration(config);
            config.setLocale(locale);
            resources.updateConfiguration(config, null);
        }

        Resources resources2 = getActivity().getResources();
        Configuration config2 = resources2.getConfiguration();
        if (locale != null && !config2.getLocales().get(0).equals(locale)) {
            Locale.setDefault(locale);
            config2 = new Configuration(config2);
            config2.setLocale(locale);
            resources2.updateConfiguration(config2, null);
        }
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        locale = getActivity().getResources().getConfiguration().getLocales().get(0);
        applyLocale();
        View rootView = null;
        try {
            MoneyPrefs prefs = MoneyPrefs.getInstance(getContext());
            // Assigned first so sendErrorLog can read session values if a later step fails.
            sessionPrefs = prefs;
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.frag_recharge, container, false);
            // Initialize the WebView
            webView = rootView.findViewById(R.id.webView);
            bottomNav = rootView.findViewById(R.id.bottom_layout);
            styleBottomNav(bottomNav);
            // Each known item starts its screen and returns true to mark it selected;
            // profile_bottom opens Agency_support and support_bottom opens MyAccount. Unknown ids
            // return true without starting anything.
            bottomNav.setOnNavigationItemSelectedListener(
                    new BottomNavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(MenuItem item) {
                            applyLocale();
                            Intent intent;
                            switch (item.getItemId()) {
                                case R.id.notification_bottom:
                                    intent = new Intent(getActivity(), Notification.class);
                                    break;
                                case R.id.profile_bottom:
                                    intent = new Intent(getActivity(), Agency_support.class);
                                    break;
                                case R.id.support_bottom:
                                    intent = new Intent(getActivity(), MyAccount.class);
                                    break;
                                case R.id.home_bottom:


                                    intent = new Intent(getActivity(), Home_pelrelio.class);
                                    break;
                                default:
                                    return true;
                            }
                            startActivity(intent);
                            return true;
                        }
                    }
            );

            String baseUrl = prefs.getString("Recharge_URL");
            String queryString = prefs.getString("Querystring");
            // Plain concatenation: base A/recharge and query ?id=7 give A/recharge?id=7, and a
            // null value becomes the text null.
            rechargeUrl = baseUrl + queryString;

            // Without a connected network only the toast appears and the WebView stays empty; the
            // analytics event still follows.
            if (isNetworkAvailable()) {
                // Initialize and load WebView
                setupWebView();
            } else {
                Toast.makeText(getContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
            }
            // Obtain the FirebaseAnalytics instance.
            analytics = FirebaseAnalytics.getInstance(getActivity());
            logScreenOpen();
        } catch (Exception ex) {
            // A failure skips every later step, including the analytics event, and rootView is
            // returned as it stands, null if inflation failed.
            lastError = "Oncraete";
            sendErrorLog(ex.toString(), pageName, "Mobile");
        }
        return rootView;
    }
}
