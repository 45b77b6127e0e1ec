/*
 * Shows a web page inside a fragment, surrounded by a bottom navigation bar that opens four
 * activities. onCreateView builds the page address from two stored values. It then configures and
 * loads a WebView, but only if some network reports CONNECTED. The nested WebViewClient shows a
 * loading dialog for each page and keeps all links inside the WebView. After each page finishes,
 * it sends the user to Login when the address signals an expired session or matches a fixed login
 * page. fixLocale runs at creation and at every page and navigation event, restoring the locale
 * captured on API 24 and above.
 */
package app.prefs;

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

public class DthFragment extends Fragment {
Typeface RobotoBold,LatoBold,LatoHeavy,LatoRegular,LatoMedium;
TextView txt_header;
/**
 * First locale of the activity configuration, captured in onCreate and onCreateView; on devices
 * below API 24 it stays null, so fixLocale never changes anything there.
 */
private Locale mBackedUpLocale = null;
/**
 * Trimmed address of the last finished page, checked in onPageFinished for session-expiry and
 * login-page matches.
 */
String strCloseUrl="";
/**
 * Page address loaded by getLogInPage; it is the DTH_URL and Querystring stored values joined with
 * no separator between them.
 */
String URL;

WebView webview,wb;
JSONObject jobReq=new JSONObject();
JSONObject sendJSON=new JSONObject();
String FunctionName="LOGREQDETAILS";
String pageName="FragRecharge";
/**
 * Label of the step that failed; LOGREQDETAILS copies it into the LogMessage field, so it must be
 * set before that method is called.
 */
String errorStep;
BottomNavigationView bottomNavigationView;
String AgentId, UserName, AppType,ipAddress,TerminalId;
/**
 * Assigned at the start of onCreateView; if that assignment throws, the reads in LOGREQDETAILS
 * throw too and are swallowed by its own catch.
 */
MoneyPrefs sharedata;
 private FirebaseAnalytics mFirebaseAnalytics;


    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public DthFragment() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLocales only exists from API 24, hence the version guard; the locale is captured
        // before fixLocale so there is a value to restore.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            mBackedUpLocale = getActivity().getResources().getConfiguration().getLocales().get(0);

        fixLocale();

    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Read again each time the view is created, so the backed-up locale follows whatever the
        // activity uses at that moment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)

            mBackedUpLocale = getActivity().getResources().getConfiguration().getLocales().get(0);

        fixLocale();
        // Stays null when inflation throws, and the null is what gets returned.
        View rootview=null;
        try {
           sharedata = MoneyPrefs.getInstance(getContext());
           rootview = inflater.inflate(R.layout.frag_recharge, container, false);
           webview = (WebView) rootview.findViewById(R.id.webView);

           bottomNavigationView = (BottomNavigationView) rootview.findViewById(R.id.bottom_layout);
           // Forces labels to show on every item instead of only the selected one.
           removeShiftMode(bottomNavigationView);

            bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // Restores the locale before any navigation decision is made.
                    fixLocale();

                    // Ids other than these four fall through with no action but still return true,
                    // which marks the item as selected.
                    switch (item.getItemId()) {
                        case R.id.home_bottom:

                            Intent i = new Intent(DthFragment.this.getActivity(),Home_pelrelio.class);
                            startActivity(i);
                            break;
                        case R.id.support_bottom:
                            Intent in = new Intent(DthFragment.this.getActivity(),MyAccount.class);
                            startActivity(in);
                            break;
                        case R.id.notification_bottom:
                            Intent intent = new Intent(DthFragment.this.getActivity(),Notification.class);
                            startActivity(intent);
                            break;
                        case R.id.profile_bottom:
                            Intent inte = new Intent(DthFragment.this.getActivity(),Agency_support.class);
                            startActivity(inte);
                            break;

                    }
                    return true;
                }
            });

            // Any separator such as a question mark has to be part of one of the two stored
            // values, because they are simply concatenated.
            URL = sharedata.getData("DTH_URL") + sharedata.getData("Querystring");

            Log.e("------------URL---------", "" + URL);

            // When no network is connected, the user only sees a toast and the WebView is left
            // without a page.
            boolean isNetAvail = isNetworkAvailable(); // internet connection check
            if (isNetAvail == true) {
                getLogInPage();

            } else {
                Toast.makeText(getContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();

            }

            //--------------Firebase Analytics-----------------//
            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            // The analytics event is logged whether or not the page was loaded.
            Event();

        } catch (Exception ex) {
            // Set before LOGREQDETAILS because that method reads errorStep rather than the
            // exception text.
            errorStep = "Oncraete";
            LOGREQDETAILS(ex.toString(), pageName, "Mobile");
        }
        return rootview;
    }

    /**
     * Scans every entry from getAllNetworkInfo and stops at the first one in state CONNECTED; it
     * returns false when the manager or the array is null or no entry is connected.
     */
    private boolean isNetworkAvailable() {
        boolean flag = false;
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info[] = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        flag = true;
                        break;
                    }

                }
            } else {
                flag = false;
            }
        }
        return flag;

    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void getLogInPage() {

        try {
            // Failures in this method are only printed and recorded in errorStep; LOGREQDETAILS is
            // not called from here.
            webview.getSettings().setBlockNetworkImage(false);

            // The custom client is installed before loadUrl so that the very first page already
            // goes through its start, finish and error callbacks.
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

            // Cached pages are used only while still valid; expired ones are fetched from the
            // network again.
            webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // Lets page scripts open windows without a user gesture; with the plain
            // WebChromeClient set above, such requests get the default handling.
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

            // Hardware layer from KitKat onward, software layer on older releases.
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

            // Loads the address assembled in onCreateView; every later navigation passes through
            // myWebClient.
            webview.loadUrl(URL);
            Log.e("-----------web view -URL---------------------", "" + URL);
            webview.getSettings().setDisplayZoomControls(false);


        } catch (Exception e) {
            e.printStackTrace();
            errorStep = "Webview";

        }
    }

    //-------------------Page Behaviour--------------//
    public class myWebClient extends WebViewClient {

        /**
         * This first dialog is never shown; onPageStarted replaces it for each page, and
         * onPageFinished clears timeout.
         */
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        boolean timeout = true;
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            fixLocale();
            super.onPageStarted(view, url, favicon);
            // Dismissing the previous dialog first stops a chain of redirects from stacking
            // several dialogs on screen.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = LoadingDialog.create(getActivity());
            // Transparent window background so only the dialog's own content is drawn over the
            // page.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
            Runnable progressRunnable = new Runnable() {

                @Override
                public void run() {
                    if (timeout==true) {

                    }

                }
            };

            Handler pdCanceller = new Handler(Looper.myLooper());
            pdCanceller.postDelayed(progressRunnable, 9000);

        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            fixLocale();
            view.loadUrl(url);
            Log.e("----load URL-----", "-----" + url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                timeout=false;
                fixLocale();
                super.onPageFinished(view, url);
                // isDestroyed exists only from API 17; returning early avoids touching dialogs or
                // starting activities for an activity that has already gone.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (DthFragment.this.getActivity().isDestroyed()) {
                        return;
                    }
                }

                // The dialog may already be gone, for example when a later onPageStarted dismissed
                // and replaced it.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    Log.e("----------Progress-----", "-----" + url);
                }
                strCloseUrl = url.toString().trim();
                Log.e("----strCloseUrl-----", "-----" + url);
                progressDialog.dismiss();
                progressDialog.cancel();

                // Matches "SessionExp" anywhere in the address. FLAG_ACTIVITY_CLEAR_TOP means that
                // if Login is already in the task, the activities above it are closed instead of a
                // new copy being stacked.
                if (strCloseUrl.contains("SessionExp")) {
                    Intent intent = new Intent(DthFragment.this.getActivity(), Login.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                // An exact string comparison, so the same page reached with a query string or over
                // another scheme does not match; this path adds no flags.
                if (strCloseUrl.equals("http://agentportal.example/login.html")) {
                    Intent out = new Intent(getActivity(), Login.class);
                    startActivity(out);
                    Log.e("----qqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqq-----", "-----" + url);
                }

            } catch (Exception ex) {
                errorStep = "myWebClient Loading";
                LOGREQDETAILS(ex.toString(), pageName, "Mobile");
            }
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e("---- failingUrl-----", "---failingUrl--" + failingUrl);
            // Replaces the page with the error description, rendered as HTML.
            webview.loadData(description, "text/html", null);
        }
    }
    //-------------Add Activity Log------------------//
    public void LOGREQDETAILS(String errorStatus, String pageName, String connectoin) {
        try {
            JSONObject logReq = new JSONObject();
            logReq.put("AgentId", sharedata.getData("AgentId"));
            logReq.put("TerminalId", sharedata.getData("TerminalId"));
            logReq.put("UserName", sharedata.getData("UserName"));
            logReq.put("AppType", "MOB");
            logReq.put("TerminalType", "E");
            logReq.put("SequenceId", sharedata.getData("SequenceId"));
            logReq.put("ipAddress", sharedata.getData("IpAddress"));
            logReq.put("FunctionName", "LOGREQDETAILS");
            logReq.put("PageName", "Mobile");
            logReq.put("LogType", "X");
            logReq.put("LogMessage", errorStep);

            sendJSON = logReq;
            Log.e("---jobError-----", "---" + sendJSON);

        } catch (Exception ex) {

        }
    }
    //-------------Firebase Analytics-----------------//
    public void Event(){
        //---------Analytics-----------//
        Bundle bundle = new Bundle();
        bundle.putString("MoneyTransfer_url", "HomePage");
        mFirebaseAnalytics.logEvent("Recharge", bundle);  // FIREBASE ANALYTICS
     }
    /**
     * Fragment has no such callback, so this runs only if the host activity calls it, and it only
     * restores the locale.
     */
    public void onBackPressed() {
        fixLocale();
    }
    //     ---------------------   Shift mode for Bottom navigation  ------- //
    public static void removeShiftMode(BottomNavigationView view) {
        // Assumes the first child of the navigation view is its menu view; any other child type
        // makes this cast throw.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        // Rebuilds the item views so the new label mode takes effect at once.
        menuView.buildMenuView();

    }
    /**
     * Puts the backed-up locale back into both the fragment's and the activity's resources, and
     * into the JVM default. It needs the fragment to be attached, because getResources and
     * getActivity depend on it.
     */
    public void fixLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {



            Resources res = getResources();
            Configuration config = res.getConfiguration();

            // The comparison skips updateConfiguration when the current first locale already
            // equals the backed-up one; a null backup skips it too.
            if (mBackedUpLocale != null && !config.getLocales().get(0).equals(mBackedUpLocale)) {
                Locale.setDefault(mBackedUpLocale);
                Configuration c = new Configuration(config);
                c.setLocale(mBackedUpLocale);
                res.updateConfiguration(c, null);

            }


            // The activity's resources are checked separately because they can hold a different
            // configuration from the fragment's.
            Resources res2 = getActivity().getResources();
            Configuration config2 = res2.getConfiguration();

            if (mBackedUpLocale != null && !config2.getLocales().get(0).equals(mBackedUpLocale)) {
                Locale.setDefault(mBackedUpLocale);
                Configuration c2 = new Configuration(config2);
                c2.setLocale(mBackedUpLocale);
                res2.updateConfiguration(c2, null);

            }
        }


    }
}
