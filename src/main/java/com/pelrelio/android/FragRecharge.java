/*
 * Shows a recharge web page inside a fragment, with a bottom navigation bar that opens other app
 * screens. On view creation it reads a base URL and a query string from MoneyPrefs and checks that
 * some network is connected. It then configures the WebView and loads the combined address. The
 * inner web client shows a progress dialog while pages load and sends the user to the login screen
 * when a finished URL signals an expired session. The locale captured at creation is reapplied
 * through fixLocale before most steps, and failures are recorded through LOGREQDETAILS.
 */
package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import org.json.JSONObject;

public class FragRecharge extends Fragment {
    WebView wb;
    Typeface RobotoBold, LatoBold, LatoHeavy, LatoMedium, LatoRegular;
    MoneyPrefs sharedata;
    WebView webview;
    TextView txt_header;
    private FirebaseAnalytics mFirebaseAnalytics;
    BottomNavigationView bottomNavigationView;
    String ipAddress, AgentId, TerminalId, UserName, AppType;
    String URL;
    /**
     * strCloseUrl holds the last finished page URL. The catch blocks set logMessage just before
     * calling LOGREQDETAILS, which reads it.
     */
    String strCloseUrl = "", logMessage;
    /**
     * Each LOGREQDETAILS call replaces sendJSON with a newly built record.
     */
    JSONObject jobReq = new JSONObject(), sendJSON = new JSONObject();
    String FunctionName = "LOGREQDETAILS";
    /**
     * This is the locale that fixLocale enforces. It stays null below Android N, which makes
     * fixLocale do nothing.
     */
    private Locale mBackedUpLocale = null;
    String pageName = "FragRecharge";

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public FragRecharge() {


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only Android N and later expose a locale list, so the first entry is taken as the locale
        // to keep.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBackedUpLocale = getActivity().getResources().getConfiguration().getLocales().get(0);
        }
        fixLocale();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This captures the activity's current first locale again, so the following fixLocale
            // call keeps that value as its target.
            mBackedUpLocale = getActivity().getResources().getConfiguration().getLocales().get(0);
        }
        fixLocale();
        View view = null;
        try {
            sharedata = MoneyPrefs.getInstance(getContext());
            view = inflater.inflate(R.layout.frag_recharge, container, false);
            webview = (WebView) view.findViewById(R.id.webView);
            bottomNavigationView = view.findViewById(R.id.bottom_layout);
            // This must run before the listener is set, because it rebuilds the menu view.
            removeShiftMode(bottomNavigationView);
            // Each handled item starts a new activity on top of the current one. The listener
            // returns true for every item, so the selection highlight moves even for ids the
            // switch does not handle.
            bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    fixLocale();
                    switch (item.getItemId()) {
                        case R.id.home_bottom: {
                            Intent intent = new Intent(getActivity(), Home_pelrelio.class);
                            startActivity(intent);
                            break;
                        }
                        case R.id.notification_bottom: {
                            Intent intent = new Intent(getActivity(), Notification.class);
                            startActivity(intent);
                            break;
                        }
                        case R.id.profile_bottom: {
                            Intent intent = new Intent(getActivity(), Agency_support.class);
                            startActivity(intent);
                            break;
                        }
                        case R.id.support_bottom: {
                            Intent intent = new Intent(getActivity(), MyAccount.class);
                            startActivity(intent);
                            break;
                        }

                    }

                    return true;
                }
            });

            // The page address is the stored base URL followed directly by the stored query
            // string, with no separator added.
            URL = sharedata.getData("Recharge_URL") + sharedata.getData("Querystring");
            // When no network is connected, the WebView is left unconfigured and empty, and only a
            // toast appears.
            if (isNetworkAvailable()) {
                getLogInPage();
            } else {
                Toast.makeText(getContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
            }
            // Analytics must be set up here, before Event runs, because Event uses
            // mFirebaseAnalytics.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            Event();

        }
        catch (Exception e)
        {
            logMessage="Oncraete";
            LOGREQDETAILS(e.toString(),pageName,"Mobile");
        }
        return view;
    }
    /**
     * Returns true as soon as any reported network is in the CONNECTED state. It returns false
     * when there is no ConnectivityManager or when no network is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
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

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void getLogInPage() {
        try {

            webview.getSettings().setBlockNetworkImage(false);
            // The custom client must be installed before loadUrl, so the first load also gets the
            // progress dialog and the session checks.
            webview.setWebViewClient(new myWebClient());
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
            webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webview.getSettings().setLoadWithOverviewMode(true);
            webview.getSettings().setUseWideViewPort(true);
            webview.getSettings().setSavePassword(true);
            webview.getSettings().setSaveFormData(true);
            webview.getSettings().setEnableSmoothTransition(true);
            webview.getSettings().setLoadWithOverviewMode(true);
            // Android KitKat and later draw the WebView with a hardware layer, and older versions
            // use a software layer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }



            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            fixLocale();
            // This loads the URL built in onCreateView, so that assignment must come before this
            // call.
            webview.loadUrl(URL);
            webview.getSettings().setDisplayZoomControls(false);
        } catch (Exception e) {
            e.printStackTrace();
            logMessage="Webview";
        }
    }
    /**
     * Builds a JSON log record from session values in MoneyPrefs plus fixed app, terminal, page
     * and log-type codes. It stores the record in the sendJSON field and writes it to the error
     * log. The LogMessage entry comes from the logMessage field, not from the arguments. Any
     * exception while building the record is swallowed.
     */
    public void LOGREQDETAILS(final String logMessage, final String pageName, final String logType) {

        try {

            final JSONObject sendJSON = new JSONObject();

            sendJSON.put("AgentId", sharedata.getData("AgentId"));
            sendJSON.put("TerminalId", sharedata.getData("TerminalId"));
            sendJSON.put("UserName", sharedata.getData("UserName"));
            sendJSON.put("AppType", "MOB");
            sendJSON.put("TerminalType", "E");
            sendJSON.put("SequenceId", sharedata.getData("SequenceId"));
            sendJSON.put("ipAddress", sharedata.getData("IpAddress"));
            sendJSON.put("FunctionName", FunctionName);
            sendJSON.put("PageName", "Mobile");
            sendJSON.put("LogType", "X");
            sendJSON.put("LogMessage", this.logMessage);

            this.sendJSON = sendJSON;
            Log.e("---jobError-----","---"+this.sendJSON);
        } catch (Exception e) {

        }

    }
    /**
     * Logs one "Recharge" analytics event that carries a single string parameter.
     */
    public void Event() {

        Bundle newBundle = new Bundle();
        newBundle.putString("MoneyTransfer_url", "HomePage");
        mFirebaseAnalytics.logEvent("Recharge", newBundle);

    }

    /**
     * The first progress dialog is built when the client is created, and onPageStarted replaces it
     * on every page start.
     */
    public class myWebClient extends WebViewClient {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        boolean timeout = true;

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            // If the fragment is no longer attached, getActivity has no host, so the handler
            // returns before building a dialog.
            if (!isAdded()) return;
            fixLocale();
            super.onPageStarted(view, url, favicon);
            // The previous dialog is dismissed first, so that redirects do not stack several
            // dialogs on top of each other.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = MyCustomProgressDialog.ctor(getActivity());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            // The dialog cannot be cancelled by the user, so only onPageFinished closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            Runnable progressRunnable = new Runnable() {

                @Override
                public void run() {
                    if (timeout)
                    {
                    }

                }
            };

            Handler pdCanceller = new Handler(Looper.myLooper());
            pdCanceller.postDelayed(progressRunnable, 9000);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isAdded()) fixLocale();
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                timeout = false;
                fixLocale();
            super.onPageFinished(view, url);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // If the activity is already destroyed, the handler returns before it touches the
                // dialog or starts activities.
                if (getActivity().isDestroyed()) {
                    return;
                }
            }
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The URL is trimmed before the two checks below, so surrounding whitespace does not
            // affect them.
            strCloseUrl = url.toString().trim();

            progressDialog.dismiss();
            progressDialog.cancel();

            // Any finished URL that contains "SessionExp" opens Login with CLEAR_TOP, which
            // removes any activities above an existing Login instance in the task.
            if (strCloseUrl.contains("SessionExp")) {
                Intent intent = new Intent(getActivity(), Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            // Only an exact match with the fixed login page address reaches this branch. It opens
            // Login without extra flags.
            if (strCloseUrl.equals("http://webportal.example/login.html")) {
                Intent intent = new Intent(getActivity(), Login.class);
                startActivity(intent);

            }
            } catch (Exception e) {
                // The handler records failures with the "myWebClient Loading" message.
                logMessage="myWebClient Loading";
                LOGREQDETAILS(e.toString(),pageName,"Mobile");
            }

        }
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // On a load error, the page is replaced with the error description, rendered as HTML
            // text.
            webview.loadData(description, "text/html", null);

        }


    }


    /**
     * This is not a Fragment callback. When called, it only reapplies the locale.
     */
    public void onBackPressed() {
        fixLocale();
    }
    /**
     * Assumes that the first child of the navigation view is its menu view. The cast fails for any
     * other layout. The method forces labels to show on every item, then rebuilds the menu so the
     * change takes effect.
     */
    public static void removeShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        menuView.buildMenuView();
    }

    /**
     * On Android N and later, this resets the fragment's resources and then the activity's
     * resources to mBackedUpLocale whenever their first locale differs from it.
     */
    public void fixLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Resources res = getResources();
            Configuration config = res.getConfiguration();
            // Acts only when a locale was captured and the current one differs. It also sets the
            // JVM default locale, copies the configuration, and applies a locale built from the
            // captured language and country. For example, a captured en-GB with a current fr-FR
            // applies en-GB again.
            if (mBackedUpLocale != null && !config.getLocales().get(0).equals(mBackedUpLocale)) {
                Locale.setDefault(mBackedUpLocale);
                config = new Configuration(config);
                config.setLocale(new Locale(mBackedUpLocale.getLanguage(), mBackedUpLocale.getCountry()));
                res.updateConfiguration(config, null);
            }
            // The same check and update are repeated on the activity's resources.
            Resources res1 = getActivity().getResources();
            Configuration config1 = res1.getConfiguration();
            if (mBackedUpLocale != null && !config1.getLocales().get(0).equals(mBackedUpLocale)) {
                Locale.setDefault(mBackedUpLocale);
                config1 = new Configuration(config1);
                config1.setLocale(new Locale(mBackedUpLocale.getLanguage(), mBackedUpLocale.getCountry()));
                res1.updateConfiguration(config1, null);
            }
        }
    }

}
