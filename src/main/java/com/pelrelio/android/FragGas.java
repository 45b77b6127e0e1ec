/*
 * Loads a web page inside a WebView, framed by a bottom navigation bar that opens other
 * activities. The page address comes from two stored preference values. onCreateView reads those
 * values, wires the navigation bar, and loads the page only when some network reports connected.
 * The inner WebViewClient shows a progress dialog while each page loads, keeps every link inside
 * the WebView, and opens Login when a finished URL signals an expired session or matches a fixed
 * login address. fixLocale is called around almost every step to restore the locale captured in
 * mBackedUpLocale. Failures are recorded through errorTag and LOGREQDETAILS.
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
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import org.json.JSONObject;

public class FragGas extends Fragment {

    String URL, ipAddress, UserName, AgentId,TerminalId, AppType;
    MoneyPrefs sharedata;
    Typeface RobotoBold,LatoBold,LatoHeavy,LatoMedium,LatoRegular;
    /**
     * Holds the first locale captured on API 24 and above. It stays null on older devices, and
     * fixLocale then changes nothing.
     */
    private Locale mBackedUpLocale = null;

    BottomNavigationView bottomNavigationView;

    /*firebase analytics*/
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds the trimmed URL of the last finished page, which onPageFinished tests to decide
     * whether to open Login.
     */
    String strCloseUrl = "";

    JSONObject jobReq = new JSONObject();
    /**
     * Replaced by each LOGREQDETAILS call with the newest log entry.
     */
    JSONObject sendJSON = new JSONObject();
    String FunctionName = "LOGREQDETAILS";
    String pageName = "FragRecharge";

    WebView wb;
    WebView webview;
    /**
     * Set in each catch block just before LOGREQDETAILS runs, and copied into the entry's
     * LogMessage field, so the log carries this tag rather than the exception text.
     */
    String errorTag;
    TextView txt_header;

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public FragGas() {
        // Required empty public constructor
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale is captured before fixLocale runs because fixLocale compares the current
        // configuration against this value.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            mBackedUpLocale = getActivity().getResources().getConfiguration().getLocales().get(0);

        fixLocale();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            mBackedUpLocale = getActivity().getResources().getConfiguration().getLocales().get(0);

        // mBackedUpLocale was captured again just above, so this call restores the locale as it
        // stood when the view was created.
        fixLocale();
        View v = null;
        try {

            MoneyPrefs sd = MoneyPrefs.getInstance(this.getContext());
            // sharedata is assigned before inflation and the other steps that may throw, so the
            // catch block's LOGREQDETAILS call can read preferences from it.
            sharedata = sd;

            v = inflater.inflate(R.layout.frag_gas, container,false);

            webview = (WebView) v.findViewById(R.id.webView);
            bottomNavigationView = (BottomNavigationView) v.findViewById(R.id.bottom_layout);
            // Must run after findViewById, because it takes the menu view from the bar's first
            // child.
            removeShiftMode(bottomNavigationView);
            bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    fixLocale();
                    // Each known item starts a new activity on top of this one. Any other id falls
                    // through, and the method still returns true, so the item is shown as
                    // selected.
                    switch (item.getItemId()) {
                        case R.id.home_bottom:

                            Intent intent = new Intent(getActivity(), Home_pelrelio.class);
                            startActivity(intent);

                            break;
                        case R.id.notification_bottom:
                            Intent notif = new Intent(getActivity(), Notification.class);
                            startActivity(notif);
                            break;
                        case R.id.profile_bottom:
                            Intent acc = new Intent(getActivity(), Agency_support.class);
                            startActivity(acc);
                            break;
                        case R.id.support_bottom:
                            Intent sup = new Intent(getActivity(), MyAccount.class);
                            startActivity(sup);
                            break;
                    }
                    return true;
                }
            });


            // The base address and the query string are joined directly with no separator, so the
            // stored query string must start with whatever character the address needs.
            URL = sd.getData("Gas_URL") + sd.getData("Querystring");

            Log.e("------------URL---------", ""+URL);
            // Without a connected network only a toast appears and the WebView stays empty. The
            // analytics event below is still logged.
            if (isNetworkAvailable()) {

                getLogInPage();

            } else {
                Toast.makeText(getContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
            }

            /*firebase analytics*/
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            // Must come after getInstance, because Event uses mFirebaseAnalytics.
            Event();

        } catch (Exception e) {
            errorTag = "Oncraete";
            // LOGREQDETAILS reads from sharedata, assigned above. Any exception inside is
            // swallowed there, so this path only builds a log entry and never rethrows.
            LOGREQDETAILS(e.toString(), pageName,"Mobile");
        }
        return v;
    }

    /**
     * Returns true as soon as any entry from getAllNetworkInfo reports CONNECTED. A null manager,
     * a null array or an empty array all give false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
        if (netInfo != null) {
            for (int i = 0; i < netInfo.length; i++) {
                if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Applies the WebView settings and then loads URL. The client is set before loadUrl, so the
     * very first load already goes through myWebClient's dialog and redirect checks. A failure
     * here is only printed and tagged, and it is not passed to LOGREQDETAILS.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void getLogInPage() {
        try {

            webview.getSettings().setBlockNetworkImage(false);
            webview.setWebViewClient(new FragGas.myWebClient());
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

            // Uses hardware layers on API 19 and above and software layers below that.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                webview.setLayerType( View.LAYER_TYPE_HARDWARE, null );
            }else{
                webview.setLayerType( View.LAYER_TYPE_SOFTWARE, null );
            }

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                webview.setLayerType( View.LAYER_TYPE_HARDWARE, null );
            }else{
                webview.setLayerType( View.LAYER_TYPE_SOFTWARE, null );
            }

            // Restores the locale just before loading, since WebView setup can leave a different
            // locale in the configuration.
            fixLocale();
            webview.loadUrl(URL);
            Log.e("-----------web view -URL---------------------", ""+URL);
            webview.getSettings().setDisplayZoomControls(false);
        }  catch (Exception e) {
            e.printStackTrace();
            errorTag = "Webview";
        }
    }

    /**
     * Builds a log entry from the stored AgentId, TerminalId, UserName, SequenceId and IpAddress,
     * plus fixed AppType, TerminalType, PageName and LogType values and the current errorTag. It
     * then stores the entry in sendJSON and writes it to the log. Any exception while building the
     * entry is ignored.
     */
    public void LOGREQDETAILS(String jobError, String pageName, String source) {
        try {
            JSONObject logReqError = new JSONObject();

            logReqError.put("AgentId", sharedata.getData("AgentId"));
            logReqError.put("TerminalId", sharedata.getData("TerminalId"));
            logReqError.put("UserName", sharedata.getData("UserName"));
            logReqError.put("AppType", "MOB");
            logReqError.put("TerminalType", "E");
            logReqError.put("SequenceId", sharedata.getData("SequenceId"));
            logReqError.put("ipAddress", sharedata.getData("IpAddress"));
            logReqError.put("FunctionName", FunctionName);
            logReqError.put("PageName", "Mobile");
            logReqError.put("LogType", "X");
            logReqError.put("LogMessage", errorTag);

            sendJSON = logReqError;
            Log.e("---jobError-----", "---" + sendJSON);
        } catch (Exception e) {
        }
    }

    /**
     * Logs a single analytics event named Recharge, carrying one string parameter.
     */
    public void Event() {
        Bundle bundle = new Bundle();
        bundle.putString("MoneyTransfer_url","HomePage");
        mFirebaseAnalytics.logEvent("Recharge", bundle);
    }

    /**
     * Not a Fragment callback. It only restores the locale when some caller invokes it.
     */
    public void onBackPressed() {

       fixLocale();

    }


    /**
     * Casts the bar's first child to BottomNavigationMenuView, sets its label visibility mode to
     * 1, and rebuilds the menu so the new mode takes effect.
     */
    public static void removeShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        menuView.setLabelVisibilityMode(1);
        menuView.buildMenuView();
    }

    /**
     * The fields below belong to each client instance. Only one instance is created, in
     * getLogInPage, so the timeout flag and the dialog are shared by every page load in this
     * WebView.
     */
    public class myWebClient extends WebViewClient {

        boolean timeout = true;
        /**
         * Built when the client is constructed, so the fragment must already be attached to an
         * activity at that point.
         */
        ProgressDialog progressDialog = new ProgressDialog(getActivity());

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            fixLocale();
            super.onPageStarted(view, url, favicon);
            // Each page start creates and shows a new non-cancelable dialog, which replaces the
            // reference to the previous one, so a previous one still showing is dismissed first.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The dialog comes from MyCustomProgressDialog.ctor. Its transparent window background
            // is set before show so that it takes effect when the dialog first appears.
            progressDialog = MyCustomProgressDialog.ctor(getActivity());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);

            progressDialog.show();
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    // the timeout flag is checked, but no action is taken on timeout
                    boolean timedOut = timeout;
                }
            };

            // The runnable is posted to the current thread's looper and runs 9000 ms, or 9
            // seconds, after the page starts.
            Handler h = new Handler(Looper.myLooper());
            h.postDelayed(run, 9000);

        }

        /**
         * Loads every requested link in this same WebView and returns true, so links never open
         * outside the app.
         */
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
                // The timeout flag is cleared first, before anything else in this method can
                // throw.
                timeout = false;
                fixLocale();
                super.onPageFinished(view, url);



                // On API 17 and above the method returns early if the activity is destroyed. This
                // skips both the dialog handling and the redirects.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (getActivity().isDestroyed()) {
                        return;
                    }
                }

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    Log.e("----------Progress-----", "-----" + url);
                }

                // url is already a String, so toString returns it unchanged, and trim strips
                // surrounding whitespace before the checks below.
                strCloseUrl = url.toString().trim();
                Log.e("----strCloseUrl-----", "-----" + url);

                progressDialog.dismiss();
                progressDialog.cancel();

                // A URL containing SessionExp anywhere opens Login with FLAG_ACTIVITY_CLEAR_TOP.
                if (strCloseUrl.contains("SessionExp")) {
                    Intent list = new Intent(getActivity(), Login.class);
                    list.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(list);
                }

                // This is an exact comparison, so an added query string or a trailing slash does
                // not match.
                if (strCloseUrl.equals("http://portal.example/login.html")) {
                    Intent list = new Intent(getActivity(), Login.class);
                    startActivity(list);
                    Log.e("----qqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqq-----", "-----" + url);

                }

            } catch (Exception e) {
                // Any failure while the page finishes, such as the activity being null, is tagged
                // and passed to LOGREQDETAILS.
                errorTag = "myWebClient Loading";
                LOGREQDETAILS(e.toString(), pageName,"Mobile");
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            Log.e("---- failingUrl-----","---failingUrl--"+failingUrl);

            final String mimeType = "text/html";
            final String encoding = null;
            webview.loadData(description, mimeType, encoding);

        }



    }

    /**
     * On API 24 and above, the fragment's resources and then the activity's resources are checked
     * in turn. When the first locale of either differs from mBackedUpLocale, the default locale is
     * set to the backed-up one, and that configuration is updated with a new Locale built from
     * only its language and country. For example, with en_US backed up and fr_FR current, both
     * sets of resources return to en_US. The fragment must be attached, because getActivity is
     * used here.
     */
    public void fixLocale() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Resources res = getResources();
            Configuration config = res.getConfiguration();
            if (mBackedUpLocale != null && !config.getLocales().get(0).equals(mBackedUpLocale)) {
                Locale.setDefault(mBackedUpLocale);
                Configuration conf = new Configuration(config);
                conf.setLocale(new Locale(mBackedUpLocale.getLanguage(), mBackedUpLocale.getCountry()));
                res.updateConfiguration(conf, null); // second arg null means don't change
            }

            Resources res1 = getActivity().getResources();
            Configuration config1 = res1.getConfiguration();
            if (mBackedUpLocale != null && !config1.getLocales().get(0).equals(mBackedUpLocale)) {
                Locale.setDefault(mBackedUpLocale);
                Configuration conf = new Configuration(config1);
                conf.setLocale(new Locale(mBackedUpLocale.getLanguage(), mBackedUpLocale.getCountry()));
                res1.updateConfiguration(conf, null); // second arg null means don't change
            }
        }
    }
}
