/*
 * Shows a web page inside a fragment. onCreateView inflates the layout, wires the bottom bar to
 * open other screens, and builds the page address from two stored preference values. If a
 * connected network is found, it configures the WebView and loads that address. The inner
 * WebViewClient shows a blocking progress dialog while each page loads, and sends the user to
 * Login when a finished page's address signals an ended session. fixLocale runs before most steps
 * to put resources back on the locale saved in mBackedUpLocale, and failures go to LOGREQDETAILS,
 * which reads the logMessage field set just before each call.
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
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import org.json.JSONObject;

public class FragLandline extends Fragment {
    BottomNavigationView bottomNavigationView;
    WebView webview;
    WebView wb;

    /**
     * Trimmed address of the last finished page, set and checked in onPageFinished to detect
     * session end.
     */
    String strCloseUrl = "";
    private FirebaseAnalytics mFirebaseAnalytics;
    MoneyPrefs sharedata;
    String AgentId,TerminalId,UserName,AppType;
    String ipAddress;
    TextView txt_header;
    String logMessage;
    /**
     * First locale of the activity's configuration, captured on API 24 and above in onCreate and
     * onCreateView; it stays null on older versions, which turns fixLocale into a no-op.
     */
    private Locale mBackedUpLocale = null;

    Typeface robotoBold, latoHeavy, latoBold, lato_regular,
            latoMedium;
    /**
     * URL is set in onCreateView before getLogInPage reads it.
     */
    String  URL,FunctionName,pageName;
    /**
     * sendJSON ends up holding the latest request built by LOGREQDETAILS; that method fills a
     * local of the same name, not this jobReq field.
     */
    JSONObject sendJSON,jobReq;

    /**
     * The system recreates fragments through a public no-argument constructor, so these fields are
     * ready before onCreate.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public FragLandline() {

        jobReq = new JSONObject();
        sendJSON = new JSONObject();
        FunctionName = "LOGREQDETAILS";
        pageName = "FragRecharge";

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLocales is available only from API 24, hence the version check before reading it.
        if( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                mBackedUpLocale = getActivity().getResources().getConfiguration().getLocales().get(0);
        }
        fixLocale();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            mBackedUpLocale = getActivity().getResources().getConfiguration().getLocales().get(0);
        }

        fixLocale();
        View view = null;

        // Any exception during setup lands in the catch below, so view can stay null and null is
        // then returned.
        try {
            sharedata = MoneyPrefs.getInstance(getContext());
            view = inflater.inflate(R.layout.frag_landline,
                    container, false);

            webview = (WebView) view.findViewById(R.id.webView);

            bottomNavigationView =  (BottomNavigationView) view.findViewById(R.id.bottom_layout);

            //remove Shiftmode of BottomNavigation
            removeShiftMode(bottomNavigationView);
            // Each matched item starts a new activity; true is returned for every item, so the
            // tapped item is shown as selected even when no branch matches.
            bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

                    fixLocale();
                    int itemId = menuItem.getItemId();
                    // profile_bottom opens Agency_support and support_bottom opens MyAccount.
                    int home = R.id.home_bottom;
                    int messages = R.id.notification_bottom;
                    int profile =R.id.profile_bottom;
                    int settings = R.id.support_bottom;

                    if ( itemId == messages ) {

                        Intent notificationIntent = new Intent(getActivity(), Notification.class);
                        FragLandline.this.startActivity(notificationIntent);

                    } else if ( itemId == profile) {
                        Intent supportIntent = new Intent(getActivity(), Agency_support.class);
                        FragLandline.this.startActivity(supportIntent);

                    } else if ( itemId == home) {
                        Intent homeIntent = new Intent(getActivity(), Home_pelrelio.class);
                        FragLandline.this.startActivity(homeIntent);



                    } else if ( itemId == settings) {

                        Intent accountIntent = new Intent(getActivity(), MyAccount.class);
                        FragLandline.this.startActivity(accountIntent);
                    }




                    return true;
                }
            });
            // The two stored values are joined with no separator, so any separator between them
            // has to be part of the stored strings.
            URL = sharedata.getData("Landline_URL") + sharedata.getData("Querystring");
            Log.e("------------URL---------", ""+URL);
            // Without a connected network the page is never loaded; only a long toast appears, and
            // analytics setup below still runs.
            if (isNetworkAvailable()) {
                getLogInPage();
            } else {


                Toast.makeText(getContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
            }

            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            // Event uses mFirebaseAnalytics, so it must come after getInstance.
            Event();

        }

        catch (Exception e) {
            // LOGREQDETAILS reads this field for the message text, so it is set first.
            logMessage = "Oncraete";
            LOGREQDETAILS(e.toString(),pageName,"Mobile");

        }

        return view;
    }

    /**
     * Walks every network reported by getAllNetworkInfo and returns true at the first one in
     * CONNECTED state; a missing service, a null array or an empty array all give false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
            }
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void getLogInPage() {
        try {
            webview.getSettings().setBlockNetworkImage(false);
            // Together with shouldOverrideUrlLoading, this keeps every followed link inside this
            // WebView.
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

            // Hardware layer on API 19 and above, software layer below.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // chromium, enable hardware acceleration
                webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            } else {
                // older android version, disable hardware acceleration
                webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            fixLocale();
            webview.loadUrl(URL);
            Log.e("-----------web view -URL---------------------", ""+URL);
            webview.getSettings().setDisplayZoomControls(false);

        } catch (Exception e) {

            // Errors here are only printed and tagged in logMessage; no log request is built.
            e.printStackTrace();
            logMessage = "Webview";

        }
    }
    /**
     * Shows a progress dialog per page load and watches finished addresses for session end;
     * timeout starts true and is cleared once a page finishes.
     */
    public class myWebClient extends WebViewClient {
        boolean timeout = true;
        ProgressDialog progressDialog;
        public myWebClient() {
            // Created up front so onPageFinished has a dialog object even if no page start was
            // reported.
            progressDialog = new ProgressDialog(getActivity());
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            fixLocale();
            super.onPageStarted(view, url, favicon);

            // A dialog left from an earlier start, such as during a redirect, is dismissed before
            // it is replaced, so dialogs don't stack.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = MyCustomProgressDialog.ctor(getActivity());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the dialog stays until onPageFinished dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            final Runnable r = new Runnable() {
                public void run() {
                    if (timeout == true) {
                    }
                }
            };
            new Handler(Looper.myLooper()).postDelayed(r, 9000);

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
                timeout = false;
                fixLocale();
                super.onPageFinished(view, url);
                // isDestroyed exists from API 17; returning early avoids touching the dialog or
                // starting activities on a destroyed activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (getActivity().isDestroyed()) {
                        return;
                    }
                }
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();


                    Log.e("----------Progress-----", "-----" + url);
                }

                // Both session checks below read this stored copy.
                strCloseUrl = url.toString().trim();
                Log.e("----strCloseUrl-----", "-----" + url);

                progressDialog.dismiss();
                progressDialog.cancel();

                // Any address containing "SessionExp" starts Login with CLEAR_TOP, which removes
                // activities above an existing Login instance. The two checks are independent, so
                // an address meeting both starts Login twice.
                if(strCloseUrl.contains("SessionExp")) {
                    Intent i = new Intent(getActivity(), Login.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                // An exact match with the fixed login page address starts Login without clearing
                // the stack.
                if(strCloseUrl.equals("http://portal.example/login.html")){
                    Intent i = new Intent(getActivity(), Login.class);
                    startActivity(i);
                    Log.e("----qqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqq-----", "-----" + url);
                }


            } catch (Exception e) {

                logMessage = "myWebClient Loading";
                LOGREQDETAILS(e.toString(), pageName, "Mobile");

            }
        }
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            Log.e("---- failingUrl-----", "---failingUrl--" + failingUrl);
            webview.loadData(description, "text/html",null);
        }
    }

    /**
     * Builds a log request from the stored agent, terminal, user, sequence and IP values plus
     * fixed tags, stores it in sendJSON and writes it to logcat. The message text is read from the
     * logMessage field. A JSON failure is swallowed, leaving sendJSON unchanged.
     */
    public void LOGREQDETAILS(String ErrorMsg, String Page, String Tran)
    {
        try {

            JSONObject jobReq = new JSONObject();
            jobReq.put("AgentId", sharedata.getData("AgentId"));
            jobReq.put("TerminalId", sharedata.getData("TerminalId"));
            jobReq.put("UserName", sharedata.getData("UserName"));
            jobReq.put("AppType", "MOB");
            jobReq.put("TerminalType", "E");
            jobReq.put("SequenceId", sharedata.getData("SequenceId"));
            jobReq.put("ipAddress", sharedata.getData("IpAddress"));
            jobReq.put("FunctionName", "LOGREQDETAILS");
            jobReq.put("PageName", "Mobile");
            jobReq.put("LogType", "X");
            jobReq.put("LogMessage", logMessage);


            sendJSON = jobReq;


            Log.e("---jobError-----", "---" + sendJSON);

        } catch (Exception ee) {

        }
    }

    /**
     * Logs a "Recharge" analytics event with one string parameter; mFirebaseAnalytics must already
     * be set, or this throws a NullPointerException.
     */
    public void Event(){
        Bundle bundle = new Bundle();
        bundle.putString("MoneyTransfer_url", "HomePage");


        // Firebase Analytics capture the event
        mFirebaseAnalytics.logEvent("Recharge", bundle);

    }

    /**
     * Fragment has no back-press callback, so only an explicit call from the host reaches this
     * method; it only reapplies the saved locale.
     */
    public void onBackPressed() {
        fixLocale();

    }

    /**
     * The first child of a BottomNavigationView is its menu view; labeled mode shows every item's
     * label, and buildMenuView applies the change.
     */
    public static void removeShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        menuView.buildMenuView();
    }

    /**
     * On API 24 and above, compares the first locale of the fragment's resources and of the
     * activity's resources with mBackedUpLocale. Where they differ, it sets the JVM default and
     * pushes an updated copy of the configuration. Example: saved fr_FR and current en_US give a
     * default of fr_FR and resources switched to French. With a null saved locale or below API 24,
     * nothing changes.
     */
    public void fixLocale() {

        if( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){

            Resources res = getResources();
            Configuration config = res.getConfiguration();
            if (mBackedUpLocale != null && !config.getLocales().get(0).equals(mBackedUpLocale)) {
                Locale.setDefault(mBackedUpLocale);
                // A copy is changed, so the configuration object held by Resources is not edited
                // directly.
                config = new Configuration(config);
                // Only language and country are carried over, so any script or variant of the
                // saved locale is dropped.
                config.setLocale(new Locale(mBackedUpLocale.getLanguage(), mBackedUpLocale.getCountry()));
                res.updateConfiguration(config, null);
            }


            // The activity's resources are checked separately from the fragment's; getActivity
            // must be non-null when this runs.
            Resources rr = getActivity().getResources();
            Configuration cc = rr.getConfiguration();
            if (mBackedUpLocale != null && !cc.getLocales().get(0).equals(mBackedUpLocale)) {
                Locale.setDefault(mBackedUpLocale);
                cc = new Configuration(cc);
                cc.setLocale(new Locale(mBackedUpLocale.getLanguage(), mBackedUpLocale.getCountry()));
                rr.updateConfiguration(cc, null);
            }
        }
    }

}
