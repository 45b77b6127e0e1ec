/*
 * Shows a web page in a WebView whose address is built from two stored preference values, under a
 * bottom navigation bar that opens other activities. onCreateView inflates the layout, wires the
 * bar and builds the URL, then calls getLogInPage only when some network reports connected;
 * otherwise it shows a toast. The nested myWebClient keeps every load inside the view, shows a
 * progress dialog while a page loads, and opens the login activity for certain finished addresses.
 * From Android N on, the locale read at creation is kept in a field, and fixLocale reapplies it at
 * lifecycle, navigation and page events. Failures during view setup and page finishing become a
 * JSON log record in LOGREQDETAILS.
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
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import org.json.JSONObject;

public class FragInsurance extends Fragment {

    TextView txt_header;
    /**
     * URL is the insurance address followed by the query string, set in onCreateView before
     * getLogInPage loads it.
     */
    String AgentId, TerminalId, UserName, AppType, ipAddress, URL;
    WebView webview;
    WebView wb;
    BottomNavigationView bottomNavigationView;
    /**
     * Preference store kept from onCreateView so LOGREQDETAILS can read agent and terminal values;
     * it stays null until then.
     */
    MoneyPrefs sharedata;

    Typeface LatoBold, LatoHeavy, LatoMedium, LatoRegular,RobotoBold;
    /**
     * Trimmed address of the last finished page, which onPageFinished compares to decide on a
     * login redirect.
     */
    String strCloseUrl = "";
    /**
     * Short label naming where a failure happened; LOGREQDETAILS sends it as LogMessage, so it
     * must be set before that call.
     */
    String errorContext;
    /**
     * sendJSON is replaced with a new record on each LOGREQDETAILS call.
     */
    JSONObject jobReq = new JSONObject(), sendJSON = new JSONObject();
    String FunctionName = "LOGREQDETAILS";
    String pageName = "FragRecharge";

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Locale backed up in onCreate/onCreateView (from {@link Build.VERSION_CODES#N})
     * and restored by {@link #fixLocale()}.
     */
    private Locale mBackedUpLocale = null;

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public FragInsurance() {
        // Required empty public constructor

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getActivity() must be non-null here; the backup is taken again in onCreateView in case
        // the locale changed in between.
        super.onCreate(savedInstanceState);
        // **** Begin workaround
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBackedUpLocale = getActivity().getResources().getConfiguration().getLocales().get(0);
        }
        fixLocale();
        // **** End workaround
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // **** Begin workaround
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBackedUpLocale = getActivity().getResources().getConfiguration().getLocales().get(0);
        }
        fixLocale();
        // **** End workaround

        View view = null;
        // Any exception during setup is passed to LOGREQDETAILS, and the method then returns
        // whatever view was inflated so far, which may be null.
        try {
            MoneyPrefs sharedData = MoneyPrefs.getInstance(getContext());
            sharedata = sharedData;

            view = inflater.inflate(R.layout.frag_insurance, container, false);
            webview = (WebView) view.findViewById(R.id.webView);
            bottomNavigationView = view.findViewById(R.id.bottom_layout);
            // Forces labels on the bar items before the listener is attached.
            removeShiftMode(bottomNavigationView);
            // Each known item id starts its activity. Unknown ids start nothing, but true is still
            // returned, so the tapped item is always shown as selected.
            bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                    // **** Begin workaround
                    fixLocale();
                    // **** End workaround

                    switch (item.getItemId()) {
                        case R.id.home_bottom:
                            Intent intent = new Intent(getActivity(), Home_pelrelio.class);
                            startActivity(intent);
                            break;
                        case R.id.notification_bottom:
                            Intent notificationIntent = new Intent(getActivity(), Notification.class);
                            startActivity(notificationIntent);
                            break;
                        case R.id.profile_bottom:
                            Intent supportIntent = new Intent(getActivity(), Agency_support.class);
                            startActivity(supportIntent);
                            break;
                        case R.id.support_bottom:
                            Intent accountIntent = new Intent(getActivity(), MyAccount.class);
                            startActivity(accountIntent);
                            break;
                    }
                    return true;
                }
            });

            // The two values are joined with no separator, so the stored query string must carry
            // its own leading "?" or "&".
            URL = sharedData.getData("Insurance_URL");
            URL = URL + sharedData.getData("Querystring");

            Log.e("------------URL---------", "" + URL);

            // The page is loaded only if the connectivity scan finds a connected network;
            // otherwise only a toast is shown and the WebView stays empty.
            if (isNetworkAvailable()) {
                getLogInPage();
            } else
            {
                Toast.makeText(getContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
            }

            // ***Firebase event

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            // Must follow the getInstance call above, because Event reads mFirebaseAnalytics.
            Event();

        } catch (Exception e) {
            errorContext = "Oncraete";
            LOGREQDETAILS(e.toString(), pageName, "Mobile");
        }
        return view;
    }

    /**
     * Returns true on the first entry whose state is CONNECTED. It returns false when the manager
     * is null, the array is null, or no entry is connected. The fragment must be attached, since
     * getActivity() is used.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        else {//if no network info is available the array will be null,
            //otherwise check if we are connected
            NetworkInfo[] info = cm.getAllNetworkInfo();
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
     * Configures the WebView, then loads URL. The client is set before loadUrl so that the first
     * navigation already goes through myWebClient. JavaScript and DOM storage are enabled so that
     * page scripts can run and keep state. An exception here only prints the trace and sets
     * errorContext; it is not passed to LOGREQDETAILS.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void getLogInPage() {
        try {

            webview.getSettings().setBlockNetworkImage(false);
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
            webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webview.getSettings().setLoadWithOverviewMode(true);
            webview.getSettings().setUseWideViewPort(true);

            webview.getSettings().setSavePassword(true);
            webview.getSettings().setSaveFormData(true);
            webview.getSettings().setEnableSmoothTransition(true);

            webview.getSettings().setLoadWithOverviewMode(true);
            // Hardware layers from KitKat on, software layers on older versions.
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
            // **** Begin workaround
            fixLocale();
            // **** End workaround

            webview.loadUrl(URL);
            Log.e("-----------web view -URL---------------------", "" + URL);

            webview.getSettings().setDisplayZoomControls(false);


        } catch (Exception e) {
            e.printStackTrace();
            errorContext = "Webview";
        }
    }


    /**
     * Inner non-static class, so it can use the fragment's getActivity, fixLocale and fields. It
     * must be constructed while the fragment is attached, because its field initializer builds a
     * dialog from getActivity().
     */
    public class myWebClient extends WebViewClient {

        /**
         * Cleared in onPageFinished and read by the runnable posted in onPageStarted.
         */
        boolean timeout = true;

        ProgressDialog progressDialog = new ProgressDialog(getActivity());

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // **** Begin workaround
            fixLocale();
            // **** End workaround
            super.onPageStarted(view, url, favicon);
            // A new dialog is created for every page start and replaces the previous reference, so
            // a dialog still showing from an earlier start is dismissed first.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The dialog is made non-cancelable below, so it stays up until onPageFinished
            // dismisses it.
            progressDialog = MyCustomProgressDialog.ctor(getActivity());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();

            final Runnable r = new Runnable() {
                public void run() {
                    if (timeout) {
                    }
                }
            };
            Handler h = new Handler(Looper.myLooper());

            h.postDelayed(r, 9000);
        }

        /**
         * Every requested address is loaded into this same view and true is returned, so links
         * never hand off to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // **** Begin workaround
            fixLocale();
            // **** End workaround
            view.loadUrl(url);
            Log.e("----load URL-----", "-----" + url);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // Cleared first, before anything below can throw.
                timeout = false;
                // **** Begin workaround
                fixLocale();
                // **** End workaround
                super.onPageFinished(view, url);
                // From Jelly Bean MR1 on, a destroyed activity ends the method before the dialog
                // is touched or any activity is started; older versions skip this check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity().isDestroyed()) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();

                    Log.e("----------Progress-----", "-----" + url);
                }

                // A null url throws here, and that exception is caught and logged below.
                strCloseUrl = url.toString().trim();
                Log.e("----strCloseUrl-----", "-----" + url);
                // Dismissed and cancelled whether or not it was showing, so a dialog is never left
                // on screen after a page finishes.
                progressDialog.dismiss();
                progressDialog.cancel();

                // Any address that contains SessionExp opens the login activity with CLEAR_TOP.
                // The exact match below opens it with no flags.
                if (strCloseUrl.contains("SessionExp")) {
                    Intent loginIntent = new Intent(getActivity(), Login.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(loginIntent);
                }

                if (strCloseUrl.equals("http://portal.example/login.html")) {
                    Intent ihome = new Intent(getActivity(), Login.class);
                    startActivity(ihome);
                    Log.e("----qqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqq-----", "-----" + url);
                }
            } catch (Exception e) {

                errorContext = "myWebClient Loading";
                LOGREQDETAILS(e.toString(), pageName, "Mobile");

            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e("---- failingUrl-----", "---failingUrl--" + failingUrl);
            webview.loadData(description, "text/html", null);
        }
    }

    /**
     * The record carries the stored agent, terminal, sequence and IP values, plus fixed AppType
     * MOB, TerminalType E, LogType X and PageName "Mobile". Its message comes from errorContext,
     * not from the arguments. The record is kept in sendJSON and written to the log.
     */
    public void LOGREQDETAILS(String text, String pageName, String TerminalType) {
        try {

            JSONObject sendJSON1 = new JSONObject();
            // sharedata is assigned in onCreateView; any exception here is swallowed by the empty
            // catch.
            sendJSON1.put("AgentId", sharedata.getData("AgentId"));
            sendJSON1.put("TerminalId", sharedata.getData("TerminalId"));
            sendJSON1.put("UserName", sharedata.getData("UserName"));
            sendJSON1.put("AppType", "MOB");
            sendJSON1.put("TerminalType", "E");
            sendJSON1.put("SequenceId", sharedata.getData("SequenceId"));
            sendJSON1.put("ipAddress", sharedata.getData("IpAddress"));
            sendJSON1.put("FunctionName", FunctionName);
            sendJSON1.put("PageName", "Mobile");
            sendJSON1.put("LogType", "X");
            sendJSON1.put("LogMessage", errorContext);
            sendJSON = sendJSON1;
            Log.e("---jobError-----", "---" + sendJSON);


        } catch (Exception e) {
        }
    }

    //Firebase Event

    public void Event() {

        // Logs one analytics event named Recharge with a fixed parameter; mFirebaseAnalytics must
        // already be set.
        Bundle params = new Bundle();
        params.putString("MoneyTransfer_url", "HomePage");
        mFirebaseAnalytics.logEvent("Recharge", params);
    }


    /**
     * Not a Fragment override, so it runs only when some caller invokes it, and it only reapplies
     * the locale.
     */
    public void onBackPressed() {
        // **** Begin workaround
        fixLocale();
        // **** End workaround

    }

    /**
     * Assumes the bar's first child is its menu view. Mode 1 keeps labels visible on every item,
     * and buildMenuView rebuilds the items so the mode takes effect.
     */
    public static void removeShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        menuView.setLabelVisibilityMode(1);
        menuView.buildMenuView();
    }
    // **** Begin workaround
    /**
     * Restores the backed-up locale on both the fragment's and the activity's
     * resources from {@link Build.VERSION_CODES#N} when it has changed.
     */
    public void fixLocale() {
        // Below N no backup is ever taken, so there is nothing to restore.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        {
            // Fragment resources are fixed first, then the activity's in the second block, using
            // the same steps.
            Resources resources = getResources();

            final Configuration configuration = resources.getConfiguration();
            final Locale loc = configuration.getLocales().get(0);

            // With no backup, neither set of resources is changed.
            if (mBackedUpLocale != null) {
                if (!loc.equals(mBackedUpLocale)) {
                    Locale.setDefault(mBackedUpLocale);
                    Configuration configurationNew = new Configuration(configuration);
                    // Only language and country are copied. For example, a backup of en_US over a
                    // current de_DE sets the default to en_US and updates the configuration to
                    // en_US; a script or variant in the backup is dropped.
                    configurationNew.setLocale(new Locale(mBackedUpLocale.getLanguage(), mBackedUpLocale.getCountry()));
                    resources.updateConfiguration(configurationNew, null);
                }
            }
        }

        {
            // getActivity() must be non-null. Locale.setDefault runs again here, which only
            // matters if this configuration differs from the backup.
            Resources resources = getActivity().getResources();

            final Configuration configuration = resources.getConfiguration();
            final Locale loc = configuration.getLocales().get(0);

            if (mBackedUpLocale != null) {
                if (!loc.equals(mBackedUpLocale)) {
                    Locale.setDefault(mBackedUpLocale);
                    Configuration configurationNew = new Configuration(configuration);
                    configurationNew.setLocale(new Locale(mBackedUpLocale.getLanguage(), mBackedUpLocale.getCountry()));

                    resources.updateConfiguration(configurationNew, null);
                }
            }
        }
    }
    // **** End workaround
}
