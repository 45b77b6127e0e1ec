/*
 * Shows a broadband service page in a WebView inside a fragment that has a bottom navigation bar.
 * When the view is created, it joins a base URL and a query string from MoneyPrefs, checks for any
 * connected network, sets up the WebView and loads the page. The inner WebViewClient shows a
 * progress dialog for each page, keeps link loads inside the WebView, and opens Login when a
 * finished URL contains "SessionExp" or equals the portal login page. On Android 7+ the activity
 * locale is captured at creation, and fixLocale reapplies it before most steps. Setup and page
 * errors build a JSON record in LOGREQDETAILS, which is stored in sendJSON and written to logcat.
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

public class FragBroadBand extends Fragment {

    /**
     * Built in onCreateView by plain concatenation with no separator added; for example, "A" and
     * "B" give "AB".
     */
    String URL;
    WebView webview;
    TextView txt_header;
    /**
     * Holds the label of the step that failed last; LOGREQDETAILS copies it into LogMessage.
     */
    String errorLocation;
    BottomNavigationView bottomNavigationView;
    WebView wb;
    /**
     * Stays null below Android 7, and in that case fixLocale never changes any configuration.
     */
    private Locale mBackedUpLocale = null;

    private FirebaseAnalytics mFirebaseAnalytics;

    String AgentId;
    String UserName;
    String TerminalId;
    String AppType;
    String ipAddress;
    /**
     * The last finished URL, trimmed, which onPageFinished checks for session end.
     */
    String strCloseUrl = "";
    MoneyPrefs sharedata;
    /*******************
     * Font
     ***********************/
    Typeface RobotoBold;
    Typeface LatoBold;
    Typeface LatoMedium;
    Typeface LatoRegular;
    Typeface LatoHeavy;

    JSONObject jobReq = new JSONObject();
    /**
     * Replaced by each LOGREQDETAILS call with the record it builds.
     */
    JSONObject sendJSON=new  JSONObject();
    /**
     * Written under the FunctionName key of every log record.
     */
    String FunctionName = "LOGREQDETAILS";
    String pageName = "FragRecharge";

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public FragBroadBand() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Captures the first configured locale so that fixLocale can restore it after a
            // configuration change.
            mBackedUpLocale = getActivity().getResources().getConfiguration().getLocales().get(0);
        }
        fixLocale();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Recaptured here, so the locale that is current when the view is built replaces the
            // one taken in onCreate.
            mBackedUpLocale = getActivity().getResources().getConfiguration().getLocales().get(0);
        }
        fixLocale();
        View view = null;
        try {
            // LOGREQDETAILS reads sharedata, so if this line throws, that call hits null and its
            // own catch swallows the error.
            sharedata = MoneyPrefs.getInstance(getContext());
            view = inflater.inflate(R.layout.frag_broad_band, container, false);
            webview = view.findViewById(R.id.webView);
            bottomNavigationView = view.findViewById(R.id.bottom_layout);
            // Forces labels on every tab before the listener is attached.
            removeShiftMode(bottomNavigationView);

            bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // The locale is restored before each activity starts. profile_bottom opens
                    // Agency_support and support_bottom opens MyAccount.
                    fixLocale();
                    switch (item.getItemId()) {

                        case R.id.home_bottom:
                            Intent home = new Intent(getActivity(), Home_pelrelio.class);
                            startActivity(home);
                            break;

                        case R.id.notification_bottom:
                            Intent notification = new Intent(getActivity(), Notification.class);
                            startActivity(notification);
                            break;

                        case R.id.profile_bottom:


                            Intent profile = new Intent(getActivity(), Agency_support.class);
                            startActivity(profile);


                            break;

                        case R.id.support_bottom:

                            Intent support = new Intent(getActivity(), MyAccount.class);
                            startActivity(support);

                            break;
                    }
                    // Returns true for every item, including ids that match no case, so the tapped
                    // item is always shown as selected.
                    return true;
                }
            });


            URL = sharedata.getData("Broadband_URL")+sharedata.getData("Querystring");
            Log.e("------------URL---------",""+URL);

            // Offline, only a toast is shown and the WebView stays blank, but analytics are still
            // set up and the event is still logged.
            if (isNetworkAvailable() == true) {
                getLogInPage();

            } else {
                Toast.makeText(getContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
            }
            // This must come before Event(), which calls logEvent on this field.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

            Event();

        } catch (Exception e) {
            // errorLocation is set before logging because LOGREQDETAILS writes this field, not its
            // Request argument, as the message.
            errorLocation = "Oncraete";
            LOGREQDETAILS(e.toString(), pageName, "Mobile");
        }
        // The result is null if inflation threw, since the catch does not create a view.
        return view;
    }

    // Checks Network
    private boolean isNetworkAvailable() {

        // If the fragment is detached, getActivity() is null and the next line throws.
        Context context = getActivity();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        } else {
            // Returns true at the first CONNECTED network of any type. It returns false for a null
            // array or when nothing is connected.
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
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

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void getLogInPage() {
        try {
            webview.getSettings().setBlockNetworkImage(false);
            webview.setWebViewClient(new myWebClient());
            // JavaScript, DOM storage and script-opened windows are enabled for the loaded page.
            webview.getSettings().setJavaScriptEnabled(true);
            WebSettings webSettings = webview.getSettings();

            webview.getSettings().setDefaultFontSize(15);
            webview.setHorizontalScrollBarEnabled(false);
            webSettings.setDomStorageEnabled(true);

            webview.setWebChromeClient(new WebChromeClient());
            webview.requestFocus(View.FOCUS_DOWN);

            webSettings.setDisplayZoomControls(false);
            // LOAD_DEFAULT uses cached content when it is valid and otherwise goes to the network.
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setAppCacheEnabled(true);
            webview.setVerticalScrollBarEnabled(false);
            webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webview.getSettings().setLoadWithOverviewMode(true);
            webview.getSettings().setUseWideViewPort(true);
            webview.getSettings().setSavePassword(true);
            webview.getSettings().setSaveFormData(true);
            webview.getSettings().setEnableSmoothTransition(true);
            webview.getSettings().setLoadWithOverviewMode(true);
            // Uses a hardware layer on KitKat and newer, and software rendering on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webview.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
            } else {
                webview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            }

            fixLocale();
            // URL was filled in onCreateView just before this method was called.
            webview.loadUrl(URL);
            Log.e("-----------web view -URL---------------------",""+URL);
            webSettings.setDisplayZoomControls(false);


        } catch (Exception e) {
            // This catch only prints and sets the label. Nothing is logged until a later
            // LOGREQDETAILS call picks up "Webview".
            e.printStackTrace();
            errorLocation = "Webview";
        }
    }

    /**
     * getLogInPage creates one instance. The first dialog is built from getActivity() when the
     * client is constructed.
     */
    public class myWebClient extends WebViewClient {
        /**
         * Cleared in onPageFinished; the delayed runnable in onPageStarted reads it.
         */
        boolean timeout = true;
        ProgressDialog progressDialog = new ProgressDialog(getActivity());

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            fixLocale();
            super.onPageStarted(view, url, favicon);

            // Any dialog still showing is closed first, so that redirects which start pages back
            // to back do not stack dialogs.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = MyCustomProgressDialog.ctor(getActivity());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            // The dialog cannot be cancelled by the user; it stays until onPageFinished closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    if (timeout) {
                    }
                }
            };

            Handler pdCanceller = new Handler(Looper.myLooper());
            pdCanceller.postDelayed(progressRunnable, 9000);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            fixLocale();
            // Every link is loaded in this same WebView, and returning true tells the WebView that
            // the app has handled the navigation.
            view.loadUrl(url);
            Log.e("----load URL-----",""+"-----"+url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                timeout = false;
                fixLocale();
                super.onPageFinished(view, url);

                // On Android 4.2+, once the activity is destroyed, nothing below runs, so no
                // dialog call or activity start reaches a dead activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity().isDestroyed())
                    return;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    Log.e("----------Progress-----",""+"-----"+url);
                }

                strCloseUrl = url.toString().trim();
                Log.e("----strCloseUrl-----",""+"-----"+url);
                progressDialog.dismiss();
                progressDialog.cancel();

                // A substring match: any finished URL containing "SessionExp" opens Login.
                // FLAG_ACTIVITY_CLEAR_TOP clears the activities above Login if Login is already on
                // the task stack.
                if (strCloseUrl.contains("SessionExp")) {
                    Intent singlereturn = new Intent(getActivity(), Login.class);
                    singlereturn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(singlereturn);

                }

                // An exact match on the trimmed URL, without CLEAR_TOP, so Login opens on top of
                // the current stack.
                if (strCloseUrl.equals("http://portal.example/login.html")) {
                    Intent singlereturn = new Intent(getActivity(), Login.class);
                    startActivity(singlereturn);
                    Log.e("----qqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqq-----",""+"-----"+url);
                }
            } catch (Exception e) {
                errorLocation = "myWebClient Loading";
                LOGREQDETAILS(e.toString(), pageName, "Mobile");
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            Log.e("---- failingUrl-----",""+"---failingUrl--"+failingUrl);
            // The error description replaces the page as text/html.
            webview.loadData(description, "text/html", null);


        }
    }

    /**
     * The Request, PageName and LogType arguments are not written. The record takes agent fields
     * from MoneyPrefs, fixed "Mobile" and "X" values, and errorLocation. Any JSONException is
     * swallowed and leaves sendJSON unchanged.
     */
    public void LOGREQDETAILS(String Request, String PageName, String LogType) {
        try {
            JSONObject job = new JSONObject();
            job.put("AgentId", sharedata.getData("AgentId"));
            job.put("TerminalId",sharedata.getData("TerminalId"));
            job.put("UserName",sharedata.getData("UserName"));
            job.put("AppType","MOB");
            job.put("TerminalType","E");
            job.put("SequenceId", sharedata.getData("SequenceId"));
            job.put("ipAddress", sharedata.getData("IpAddress"));
            job.put("FunctionName",FunctionName);
            job.put("PageName", "Mobile");
            job.put("LogType", "X");
            job.put("LogMessage", errorLocation);
            sendJSON = job;
            Log.e("---jobError-----",""+"---"+sendJSON);
        } catch (Exception e) {

        }
    }

    /**
     * Logs the "Recharge" event with a single string parameter. A null mFirebaseAnalytics throws
     * here, which the try in onCreateView catches.
     */
    public void Event(){
        Bundle bundle = new Bundle();
        bundle.putString("MoneyTransfer_url", "HomePage");
        mFirebaseAnalytics.logEvent("Recharge",bundle);

    }


    /**
     * Fragment declares no onBackPressed, so this runs only when other code calls it directly.
     */
    public void onBackPressed() {
        fixLocale();
    }

    /**
     * The first child must be the BottomNavigationMenuView, or the cast fails. buildMenuView
     * rebuilds the items so that the always-labeled mode takes effect.
     */
    public static void removeShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);

        menuView.buildMenuView();
    }

    /**
     * Restores the backed-up locale on Android 7+ for both the fragment and activity resources.
     */
    public void fixLocale() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        Resources res = getResources();
        Configuration configuration = res.getConfiguration();
        // Runs only when a backup exists and differs from the current locale. For example, with a
        // backup of en_US and a current locale of fr_FR, the default becomes en_US and a copy of
        // the configuration set to en_US is applied. The copy keeps only language and country, so
        // script and variant are dropped.
        if (mBackedUpLocale != null && !configuration.getLocales().get(0).equals(mBackedUpLocale)) {
            Locale.setDefault(mBackedUpLocale);
            Configuration updateConfig = new Configuration(configuration);
            updateConfig.setLocale(new Locale(mBackedUpLocale.getLanguage(), mBackedUpLocale.getCountry()));

            res.updateConfiguration(updateConfig, null);
        }

        // The same check is repeated on the activity's resources. This throws if the fragment is
        // detached, because getActivity() returns null.
        res = getActivity().getResources();
        configuration = res.getConfiguration();
        if (mBackedUpLocale != null && !configuration.getLocales().get(0).equals(mBackedUpLocale)) {
            Locale.setDefault(mBackedUpLocale);
            Configuration updateConfig = new Configuration(configuration);
            updateConfig.setLocale(new Locale(mBackedUpLocale.getLanguage(), mBackedUpLocale.getCountry()));

            res.updateConfiguration(updateConfig, null);
        }
    }

}
