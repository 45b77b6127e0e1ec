/*
 * Shows a web page inside a WebView, built from two stored preference values, with a bottom
 * navigation bar that opens other activities. On API 24 and up the locale in effect at creation is
 * kept in mBackedUpLocale, and fixLocale re-applies it to the fragment and activity resources
 * before navigation, page loads and page events. The inner myWebClient shows a blocking progress
 * dialog while each page loads and, once a finished URL signals an ended session or the login
 * page, starts Login. Failures during view setup or page-finish handling set logMessage and call
 * LOGREQDETAILS, which builds a JSON log request from stored agent data and writes it to the log.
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

public class FragWater extends Fragment {
    WebView wb;
    BottomNavigationView bottomNavigationView;
    MoneyPrefs sharedata;
    WebView webview;
    Typeface LatoBold, LatoRegular, LatoHeavy, LatoMedium;
    TextView txt_header;
    /**
     * Stays null below API 24, and fixLocale changes nothing while it is null.
     */
    private Locale mBackedUpLocale = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * URL is built once in onCreateView; strCloseUrl is overwritten on every page finish and read
     * only by the session checks there.
     */
    String URL ,AgentId,UserName,ipAddress,TerminalId,AppType, strCloseUrl ="";
    Typeface RobotoBold;
    // webservice log error from function
    JSONObject jobReq = new JSONObject();
    /**
     * Replaced by each LOGREQDETAILS call, so it holds only the most recent log request.
     */
    JSONObject sendJSON = new JSONObject();;
    /**
     * LOGREQDETAILS reads its message from this field, so callers assign it just before calling.
     */
    String logMessage;
    String FunctionName = "LOGREQDETAILS";
    String pageName = "FragRecharge";
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public FragWater() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fix for setting up locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Only the first entry of the locale list is kept; fixLocale restores language and
            // country from it.
            mBackedUpLocale = getActivity().getResources().getConfiguration().getLocales().get(0);
        }
        // Compares against the value just captured, so only resources that already differ from the
        // activity's first locale get updated.
        fixLocale();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Captured again so the backup follows the locale in effect whenever the view is
            // recreated.
            mBackedUpLocale = getActivity().getResources().getConfiguration().getLocales().get(0);
        }
        fixLocale();
        // Stays null if inflation throws, and returning null leaves the fragment with no view.
        View v = null;
        try {
            sharedata = MoneyPrefs.getInstance(getContext());
            v = inflater.inflate(R.layout.frag_water, container, false);
            webview = v.findViewById(R.id.webView);
            bottomNavigationView =  v.findViewById(R.id.bottom_layout);
            // Must run after the view is found, since it reaches into the navigation bar's first
            // child.
            removeShiftMode(bottomNavigationView);
            // Each item starts a new activity without finishing this one; an unknown id does
            // nothing, and returning true marks the item selected either way.
            bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    fixLocale();
                    Intent i;
                    int itemId = item.getItemId();
                    if (itemId == R.id.home_bottom) {
                        i = new Intent(getActivity(), Home_pelrelio.class);
                        startActivity(i);
                    } else if (itemId == R.id.profile_bottom) {
                        i = new Intent(getActivity(), Agency_support.class);
                        startActivity(i);
                    } else if (itemId == R.id.support_bottom) {
                        i = new Intent(getActivity(), MyAccount.class);
                        startActivity(i);

                    }
                    else if (itemId == R.id.notification_bottom) {
                        i = new Intent(getActivity(), Notification.class);
                        startActivity(i);
                    }
                    return true;
                }
            });

            // The two stored strings are joined with no separator, so any "?" has to come from the
            // Querystring value itself.
            URL = sharedata.getData("Water_URL") + sharedata.getData("Querystring");
            Log.e("------------URL---------", "" + URL);

            // Only the page load depends on connectivity; the analytics event below is logged even
            // when offline.
            if (isNetworkAvailable()) {

                getLogInPage();

            } else {
                Toast.makeText(getContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
            }
                // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            // Depends on mFirebaseAnalytics being assigned on the line above.
            Event();
        } catch (Exception e) {
            logMessage = "Oncraete";
            LOGREQDETAILS(e.toString(), pageName, "Mobile");
        }

        return v;

    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED; a null
     * manager, a null array or an empty array all give false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null)
                return false;
            NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) { return true; }
                }
            }

            return false;
        }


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

                    // Hardware layer from KitKat on, software layer below it.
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
                    // Locale is re-applied just before the request so resources match the
                    // backed-up locale when the page starts.
                    webview.loadUrl(URL);
                    Log.e("-----------web view -URL---------------------", "" + URL);

                    webview.getSettings().setDisplayZoomControls(false);

                } catch (Exception ex) {
                    // Failures here are only printed and recorded in logMessage; no log request is
                    // built for them.
                    ex.printStackTrace();
                    logMessage = "Webview";
                }
            }

            /**
             * Instances call getActivity() from field initialisers and callbacks, so they need the
             * fragment attached to its activity when created and when pages load.
             */
            public class myWebClient extends WebViewClient {
                /**
                 * Set false on every page finish.
                 */
                boolean timeout = true;
                ProgressDialog progressDialog = new ProgressDialog(getActivity());

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    fixLocale();
                    super.onPageStarted(view, url, favicon);
                    // A new dialog is made for each page start; if starts come in faster than
                    // finishes, the earlier dialog is dismissed first.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = MyCustomProgressDialog.ctor(getActivity());
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    progressDialog.setIndeterminate(true);
                    // Non-cancelable, so the user cannot close it and it stays until
                    // onPageFinished dismisses it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    final Runnable r = new Runnable() {
                        public void run() {
                            boolean dontTimeout = timeout;
                        }
                    };

                    final Handler handler = new Handler(Looper.myLooper());
                    handler.postDelayed(r, 9000);

                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    fixLocale();
                    // Every link is loaded in this same WebView, and returning true tells the
                    // WebView the navigation is already handled, so no external browser opens.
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

                        // isDestroyed exists only from API 17; below that the check is skipped and
                        // a destroyed activity is not detected.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (getActivity().isDestroyed()) {
                                // Returns before touching the dialog or starting any activity on a
                                // destroyed activity.
                                return;
                            }
                        }

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            Log.e("----------Progress-----", "-----" + url);

                        }

                        // The trimmed URL is what both session checks below compare against.
                        strCloseUrl = url.toString().trim();
                        Log.e("----strCloseUrl-----", "-----" + url);
                        progressDialog.dismiss();
                        progressDialog.cancel();


                        // Matches the marker anywhere in the URL, path or query alike; CLEAR_TOP
                        // removes activities above an existing Login in the task instead of
                        // stacking another.
                        if (strCloseUrl.contains("SessionExp")){

                            // back to login page
                            Intent i = new Intent(getActivity(), Login.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);

                        }

                        // Exact string comparison, so the same page reached with a query string or
                        // trailing slash does not match; without CLEAR_TOP a new Login is pushed
                        // on top.
                        if (strCloseUrl.equals("http://portal.example/login.html")) {
                            // back to login page
                            Intent i = new Intent(getActivity(), Login.class);
                            startActivity(i);

                            Log.e("----qqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqq-----", "-----" + url);


                        }
                    } catch (Exception e) {
                        // getActivity() returns null once the fragment is detached, and the
                        // resulting exception from a late callback lands here.
                        logMessage = "myWebClient Loading";
                        LOGREQDETAILS(e.toString(), pageName, "Mobile");
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Log.e("---- failingUrl-----", "---failingUrl--" + failingUrl);
                    // The failing page is replaced by the error description rendered as HTML.
                    webview.loadData(description, "text/html", null);
                }
            }
            // builds the error log request and writes it to the log
            public void LOGREQDETAILS(String jobError, String PageName, String strLogFrom) {

                JSONObject job = new JSONObject();
                try {
                    job.put("AgentId", sharedata.getData("AgentId"));
                    job.put("TerminalId", sharedata.getData("TerminalId"));
                    job.put("UserName", sharedata.getData("UserName"));
                    job.put("AppType", "MOB");
                    job.put("TerminalType", "E");
                    job.put("SequenceId", sharedata.getData("SequenceId"));
                    job.put("ipAddress", sharedata.getData("IpAddress"));
                    job.put("FunctionName", "LOGREQDETAILS");
                    job.put("PageName", "Mobile");
                    job.put("LogType", "X");
                    job.put("LogMessage", logMessage);
                    // The built request is kept for later use and also written to the log.
                    sendJSON = job;
                    Log.e("---jobError-----", "---" + sendJSON);
                }  catch (Exception ex) {
                }
            }

            // for firebase event
            public void Event() {
                // Logs one "Recharge" event with a single fixed parameter each time the view is
                // created.
                Bundle params = new Bundle();
                params.putString("MoneyTransfer_url", "HomePage");
                mFirebaseAnalytics.logEvent("Recharge", params);
            }

            /**
             * Fragment has no back callback of its own, so this runs only if the host activity
             * calls it.
             */
            public void onBackPressed() {
                fixLocale();
            }

            public static void removeShiftMode(BottomNavigationView view) {
                // Assumes the navigation bar's first child is its menu view; any other child type
                // makes this cast throw.
                BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
                menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
                // Rebuilding the item views applies the label mode to items that already exist.
                menuView.buildMenuView();
            }
            // restores the backed-up locale on the fragment and activity resources
            public void fixLocale() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Resources res = getResources();
                    // Change locale settings in the app.
                    android.content.res.Configuration conf = res.getConfiguration();
                    if (mBackedUpLocale != null && !conf.getLocales().get(0).equals(mBackedUpLocale)) {
                        Locale.setDefault(mBackedUpLocale); // set desired
                        Configuration configuration = new Configuration(conf);
                        configuration.setLocale(new Locale(mBackedUpLocale.getLanguage(), mBackedUpLocale.getCountry()));
                        res.updateConfiguration(configuration, null); // update to desired

                    }
                    // getActivity() must be non-null here; the activity's resources can be a
                    // separate object from the fragment's, so they are checked on their own.
                    Resources res1 = getActivity().getResources();
                    // Change locale settings in the app.
                    android.content.res.Configuration conf1 = res1.getConfiguration();
                    if (mBackedUpLocale != null && !conf1.getLocales().get(0).equals(mBackedUpLocale)) {
                        Locale.setDefault(mBackedUpLocale);
                        Configuration configuration = new Configuration(conf1);
                        configuration.setLocale(new Locale(mBackedUpLocale.getLanguage(), mBackedUpLocale.getCountry()));
                        res1.updateConfiguration(configuration, null);

                    }
                }
            }
        }
