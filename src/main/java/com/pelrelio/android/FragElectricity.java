/*
 * Shows a web page inside a WebView, under a bottom navigation bar whose items each open another
 * activity. When the view is created, the page address is built from two MoneyPrefs entries. The
 * page is loaded only if some network reports CONNECTED; otherwise a toast is shown. The inner
 * WebViewClient keeps every navigation inside the WebView and shows a progress dialog while each
 * page loads. It opens Login when a finished URL signals an expired session or is the login page.
 * fixLocale is called throughout and reapplies the locale captured in onCreate and onCreateView,
 * so that capture must happen before it has any effect.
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
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import org.json.JSONObject;

public class FragElectricity extends Fragment {

    WebView webview,browserView;
    /**
     * strCloseUrl holds the trimmed URL of the last finished page. errorLocation is set in the
     * catch blocks and is read by LOGREQDETAILS as the log message.
     */
    String strCloseUrl="",errorLocation;
    JSONObject jobReq =new JSONObject();
    MoneyPrefs sharedata;
    /**
     * Only URL is assigned, in onCreateView; it is the address that getLogInPage loads.
     */
    String ipAddress,AppType,AgentId,UserName,TerminalId,URL;
    JSONObject sendJSON = new JSONObject();
    String FunctionName = "LOGREQDETAILS",pageName="FragRecharge";
    private FirebaseAnalytics mFirebaseAnalytics;
    TextView txt_header;
    Typeface RobotoBold,LatoRegular,LatoBold,LatoHeavy,LatoMedium;
    BottomNavigationView bottomNavigationView;
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public FragElectricity() {
        // Required empty public constructor
    }

    /**
     * Stays null below API 24, and fixLocale does nothing while it is null.
     */
    private Locale mBackedUpLocale = null;

    /**
     * Captures the activity's first locale before any view exists, so later calls to fixLocale
     * have a target.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBackedUpLocale = this.getActivity().getResources().getConfiguration().getLocales().get(0);
        }
        fixLocale();
    }

    /**
     * Recaptures the locale and then builds the view. Any exception in the try is logged through
     * LOGREQDETAILS; if it happens before inflation finishes, null is returned and the fragment
     * has no UI.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBackedUpLocale = this.getActivity().getResources().getConfiguration().getLocales().get(0);
        }
        fixLocale();
        try{
            MoneyPrefs sharedInstance = MoneyPrefs.getInstance(getContext());
            // Kept in a field so that LOGREQDETAILS can read the stored agent identifiers later.
            sharedata = sharedInstance;

            view= inflater.inflate(R.layout.frag_electricity, container, false);
            webview= view.findViewById(R.id.webView);

            bottomNavigationView=(BottomNavigationView)view.findViewById(R.id.bottom_layout);
            // Applied before the listener is set, so the menu is rebuilt with labels always
            // visible.
            removeShiftMode(bottomNavigationView);
            bottomNavigationView.setOnNavigationItemSelectedListener(
                    new BottomNavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                            fixLocale();
                            switch(menuItem.getItemId()){
                                case R.id.home_bottom:
                                    Intent HomeIntent = new Intent(getActivity(), Home_pelrelio.class);
                                    startActivity(HomeIntent);
                                    break;
                                case R.id.support_bottom:
                                    Intent SupportIntent = new Intent(getActivity(), MyAccount.class);
                                    startActivity(SupportIntent);
                                    break;
                                case R.id.notification_bottom:{
                                    Intent NotifyIntent = new Intent(getActivity(), Notification.class);
                                    startActivity(NotifyIntent);
                                }
                                break;
                                // This is the last case, so control leaves the switch without a
                                // break.
                                case R.id.profile_bottom:{
                                    Intent profileintent = new Intent(getActivity(),Agency_support.class);
                                    startActivity(profileintent);
                                }
                            }
                            return true;}});


            // Plain string concatenation: a stored base of "base" and a query string of "?id=7"
            // give "base?id=7".
            URL=sharedInstance.getData("Electricity_URL")+sharedInstance.getData("Querystring");
          Log.e("------------URL---------",""+URL);

            // Without a connected network the page is never requested and the WebView stays empty.
            if (isNetworkAvailable()) {
                getLogInPage();
            }else{
                Toast.makeText(getContext(),"internet Connectivity Failed.",Toast.LENGTH_LONG).show();

            }
            // Must be assigned before Event runs, because Event logs through this instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            Event();
        }catch (Exception e){
            // Set first because LOGREQDETAILS writes this field into the log, not its own
            // arguments.
            errorLocation="Oncraete";
            LOGREQDETAILS( e.toString(),pageName,"Mobile");

        }
        return  view;
    }
    /**
     * Returns true at the first network whose state is CONNECTED. It returns false if the service
     * is missing or the network array is null or empty.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager connectivity = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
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
     * The settings and the myWebClient instance are applied before loadUrl, so the first
     * navigation already goes through the custom client. Any exception only prints a stack trace
     * and records the location.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void getLogInPage(){
        try{
            webview.getSettings().setBlockNetworkImage(false);
            webview.setWebViewClient(new myWebClient());
            webview.getSettings().setJavaScriptEnabled(true);
            WebSettings webSettings = webview.getSettings();
            webSettings.setDefaultFontSize(15);
            webview.setHorizontalScrollBarEnabled(false);
            webSettings.setDomStorageEnabled(true);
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

            // KitKat (API 19) and later render the view on a hardware layer; older releases use a
            // software layer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // higher api
                webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else { // lower api
                webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // higher api
                webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else { // lower api
                webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            fixLocale();
            webview.loadUrl(URL);
            Log.e("-----------web view -URL---------------------",""+URL);
            webview.getSettings().setDisplayZoomControls(false);



        }catch (Exception e){
            e.printStackTrace();
            errorLocation="Webview";

        }


    }

    /**
     * A new instance is made for each call to getLogInPage. Its first dialog is built from the
     * activity when the client is constructed, and each page start replaces it.
     */
    public class  myWebClient extends WebViewClient {
        ProgressDialog progressDialog=   new ProgressDialog(getActivity());
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            fixLocale();
            super.onPageStarted(view, url, favicon);
            // Closes the previous page's dialog first, so a redirect that starts a new page before
            // the old one finishes still leaves only one dialog on screen.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog =MyCustomProgressDialog.ctor(getActivity());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            // The user cannot dismiss the dialog. Only onPageFinished or the next onPageStarted
            // clears it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Delayed check of the timeout flag; the result is not acted on
            final Runnable r = new Runnable() {
                public void run() {
                    boolean time_out_not = timeout;
                }
            };

            new Handler(Looper.myLooper()).postDelayed(r, 9000);
        }

        /**
         * Starts true and is set false on each finished page; nothing in this client sets it back
         * to true.
         */
        boolean timeout = true;
        @Override
        public boolean shouldOverrideUrlLoading(WebView         view, String url) {
            fixLocale();
            view.loadUrl(url);
            Log.e("----load URL-----","-----"+url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                timeout = false;
                fixLocale();
                super.onPageFinished(view, url);
                // From API 17, a destroyed activity ends the callback here, before the dialog is
                // touched or an activity is started. Below API 17 the check is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1  && getActivity().isDestroyed()) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    Log.e("----------Progress-----","-----"+url);

                }
                strCloseUrl = url.toString().trim();
                Log.e("----strCloseUrl-----","-----"+url);
                progressDialog.dismiss();
                progressDialog.cancel();
                // Any finished URL containing "SessionExp" opens Login. CLEAR_TOP removes the
                // activities above Login if Login is already in the task.
                if(strCloseUrl.contains("SessionExp")){
                    Intent i = new Intent(getActivity(), Login.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                }
                // The two checks are independent. This one needs an exact match with the fixed
                // login page address, after trimming.
                if(strCloseUrl.equals("http://agentportal.example/login.html")) {
                    Intent i = new Intent(getActivity(), Login.class);
                    startActivity(i);
                    Log.e("----qqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqq-----","-----"+url);

                }

            }catch(Exception e){
                errorLocation="myWebClient Loading";
                LOGREQDETAILS( e.toString(),pageName,"Mobile");
            }
        }

        /**
         * Replaces the page with the error description, rendered as HTML. The webview field is the
         * view this client was attached to.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e("---- failingUrl-----","---failingUrl--"+failingUrl);
            webview.loadData( description, "text/html", null);
        }
    }
    /**
     * Builds a JSON object from stored agent, terminal, user, sequence and IP values, plus fixed
     * type codes and the current errorLocation. It keeps the object in sendJSON and writes it to
     * the log. Any exception while building it is swallowed.
     */
    public  void LOGREQDETAILS( String jobError,String pageName,String err) {
        try {
            final JSONObject  jobReq = new JSONObject();
            jobReq.put("AgentId", sharedata.getData("AgentId"));
            jobReq.put("TerminalId", sharedata.getData("TerminalId"));
            jobReq.put("UserName",  sharedata.getData("UserName"));
            jobReq.put("AppType", "MOB");
            jobReq.put("TerminalType", "E");
            jobReq.put("SequenceId", sharedata.getData("SequenceId"));
            jobReq.put("ipAddress", sharedata.getData("IpAddress"));
            jobReq.put("FunctionName", "LOGREQDETAILS");
            jobReq.put("PageName", "Mobile");
            jobReq.put("LogType", "X");
            jobReq.put("LogMessage", errorLocation );
            sendJSON = jobReq;
            Log.e("---jobError-----", "---" + sendJSON);
        }catch (Exception e){

        }

    }
    /**
     * Logs a "Recharge" analytics event with one fixed string parameter. It requires
     * mFirebaseAnalytics to be set, which onCreateView does just before calling it.
     */
    public void Event() {

        Bundle bundle = new Bundle();
        bundle.putString("MoneyTransfer_url", "HomePage");
        mFirebaseAnalytics.logEvent("Recharge", bundle);
    }

    /**
     * Not an override of any Fragment method; it only reapplies the captured locale.
     */
    public void onBackPressed() {
        fixLocale();

    }
    /**
     * Assumes the menu view is the first child of the navigation bar. Rebuilding the menu makes
     * the new label mode take effect.
     */
    public static void removeShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        menuView.buildMenuView();
    }
    /**
     * From API 24, it checks the fragment's resources and then the activity's. For each one whose
     * first locale differs from the captured one, it sets the JVM default and updates the
     * configuration with a locale built from language and country only. For example, a captured
     * en_US against a current fr_FR sets both to en_US. A script or variant on the captured locale
     * is dropped.
     */
    public void fixLocale(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Resources res = getResources();
            Configuration configuration = res.getConfiguration();
            if (mBackedUpLocale != null &&
                    !configuration.getLocales().get(0).equals(mBackedUpLocale)) {
                Locale.setDefault(mBackedUpLocale);
                Configuration configuration2 = new Configuration(configuration);
                Locale backedLocale = new Locale(mBackedUpLocale.getLanguage(), mBackedUpLocale.getCountry());
                configuration2.setLocale(backedLocale);
                res.updateConfiguration(configuration2, null);
            }

            // Checked separately because the activity's Resources object is updated on its own
            // path, which may differ from the fragment's.
            Resources res2 = getActivity().getResources();
            Configuration configuration3 = res2.getConfiguration();
            if (mBackedUpLocale != null &&
                    !configuration3.getLocales().get(0).equals(mBackedUpLocale)) {
                Locale.setDefault(mBackedUpLocale);
                Configuration configuration4 = new Configuration(configuration3);
                Locale backedLocale2 = new Locale(mBackedUpLocale.getLanguage(), mBackedUpLocale.getCountry());
                configuration4.setLocale(backedLocale2);
                res2.updateConfiguration(configuration4, null);
            }
        }
    }

}
