/*
 * Fetches a bus-booking management page address from a travel API in the background and shows that
 * page in an in-app WebView inside a full-screen portrait screen with bottom navigation. onCreate
 * builds the screen and, if a network is connected, starts LoadUrlTask. The task reads identity
 * values from the "share" preferences and the session store, sends them to invokeBusUrl, and keeps
 * the ResultCode in the result field and BusQstr2 in the url field. On the UI thread it then calls
 * loadWebView when the code is "1", or shows a dialog that leads back to the home screen.
 * MyWebClient keeps navigation inside the WebView, shows a blocking loading dialog for each page,
 * and opens the native Login screen when a finished page signals an expired session. The url and
 * result fields are written on the background thread and read afterwards on the UI thread, so
 * loadWebView only has something to load once the task has run.
 */
package com.pelrelio.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import base.BaseActivity;
import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Bus_Manage_Booking extends BaseActivity {
    /**
     * Assigned in onCreate; loadWebView configures and loads it, and MyWebClient writes error text
     * into it.
     */
    WebView webView;
    /**
     * Empty until doInBackground copies BusQstr2 into it; loadWebView loads whatever it holds at
     * that moment.
     */
    String url="";
    TextView fragtext;
    SharedPreferences sharedPreferences;
    /**
     * Replaced with a fresh object and then with the API reply on each task run.
     */
    JSONObject response1;
    /**
     * Assigned in onCreate before the task starts; doInBackground, sendLog and showErrorDialog all
     * read from it.
     */
    MoneyPrefs sessionStore;
    Typeface fontBold, fontHeavy, fontRegular, socialFontBold, robotoMediumFont;
    /**
     * ResultCode of the last reply; it stays unset when the request fails before that key is read,
     * which makes onPostExecute fall into its NullPointerException branch.
     */
    String result;
    /**
     * logPageName is passed as the page argument to sendLog; errorContext records which block
     * caught the last exception.
     */
    String logPageName = "TransactionHistory", errorContext;
    Context context=this;
    /**
     * Trimmed address of the last page that finished loading, checked for session-expiry markers.
     */
    String currentUrl = "";
    JSONObject logData = new JSONObject();
    /**
     * Holds the payload most recently built by sendLog.
     */
    JSONObject logObject=new JSONObject();
    String functionName="LOGREQDETAILS";
    BottomNavigationView navigation;
    private Locale myLocale = null;
    /**
     * Defers to the base behaviour; the header back button routes through this method as well.
     */
    @Override
    public void onBackPressed () {
        super.onBackPressed ();
    }
    /**
     * Keeps every link inside this WebView, shows a non-cancelable loading dialog from page start
     * to page finish, and redirects to Login on session expiry.
     */
    public class MyWebClient extends  WebViewClient{
        /**
         * Set to false by onPageFinished; the delayed runnable posted in onPageStarted reads it.
         */
        boolean loading = true;
        /**
         * Placeholder dialog that onPageStarted replaces with a LoadingDialog each time a page
         * begins.
         */
        ProgressDialog loadingDialog = new ProgressDialog(Bus_Manage_Booking.this);

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            webView.loadData(description, "text/html", null);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // A dialog is only created while the activity is not finishing, because showing a
            // window for a finishing activity can fail.
            if (!((Activity) context).isFinishing())
            {
                // A redirect starts a new page before the previous one finishes, so the old dialog
                // is dismissed first to avoid stacking dialogs.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = LoadingDialog.create(Bus_Manage_Booking.this);
                // A ColorDrawable of 0 is fully transparent, so only the dialog's own content is
                // drawn.
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                loadingDialog.setIndeterminate(true);
                // Not cancelable, so it stays up until onPageFinished dismisses it.
                loadingDialog.setCancelable(false);
                loadingDialog.show();

            }
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {

                    if(loading){
                    }

                }
            }, 9000);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                super.onPageFinished (view, url);
                loading = false;
                // After the activity is destroyed its dialog and startActivity calls must not be
                // touched, so processing stops here.
                if (Bus_Manage_Booking.this.isDestroyed ()) {
                    return;
                }
                if (loadingDialog.isShowing ()) {
                    loadingDialog.dismiss ();
                }
                // Trimmed so surrounding whitespace cannot defeat the exact comparison with the
                // login page below.
                currentUrl = url.toString ().trim ();

                // Any address containing SessionExp opens Login; this activity is not finished, so
                // it remains on the back stack.
                if (currentUrl.contains ("SessionExp")) {
                    Intent gotoHome = new Intent (Bus_Manage_Booking.this, Login.class);
                    startActivity (gotoHome);

                }


                // The portal's own login page is also replaced by the native Login screen; it must
                // match exactly, including the http scheme.
                if (currentUrl.equals ("http://agentportal.example/login.html")) {
                    Intent gotoHome = new Intent (Bus_Manage_Booking.this, Login.class);
                    startActivity (gotoHome);
                }
            } catch (Exception e) {
                errorContext = "myWebClient Loading";
                // The exception text is passed both as context and as message; only the message
                // ends up in the log payload.
                sendLog (e.toString (), logPageName, e.toString ());
            }

        }
    }

    /**
     * Applies WebView settings and loads the url field; it must run after LoadUrlTask has filled
     * url, which is why only onPostExecute calls it.
     */
    private void loadWebView( ) {
        try {
            webView.getSettings().setBlockNetworkImage(false);
            // The client is installed before loadUrl so that the first page already gets the
            // loading dialog and the session checks.
            webView.setWebViewClient(new MyWebClient());
            webView.getSettings().setJavaScriptEnabled (true);
            WebSettings webSettings = webView.getSettings();
            webSettings.setDefaultFontSize(15);
            webView.setHorizontalScrollBarEnabled(false);
            webView.getSettings().setDomStorageEnabled(true);
            // A default WebChromeClient lets the page's JavaScript dialogs and progress events be
            // handled instead of ignored.
            webView.setWebChromeClient(new WebChromeClient());
            webView.requestFocus(View.FOCUS_DOWN);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.setVerticalScrollBarEnabled(false);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // Wide viewport plus overview mode shrinks a desktop-width page to fit the screen
            // width, with narrow columns reflowing text.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSavePassword(true);
            webSettings.setSaveFormData(true);
            webSettings.setEnableSmoothTransition(true);
            // Hardware layer renders the WebView on the GPU for smoother scrolling.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.loadUrl(url);
            webView.getSettings().setDisplayZoomControls(false);
        } catch (Exception e) {
            e.printStackTrace();
            errorContext = "Webview Loading";
            sendLog (e.toString (), logPageName, e.toString ());
        }
    }

    /**
     * Runs the address request off the main thread; onPreExecute and onPostExecute run on the UI
     * thread around doInBackground.
     */
    public class LoadUrlTask extends AsyncTask<String, Integer, String> {
        /**
         * Replaced in onPreExecute only when a network is present; otherwise onPostExecute cancels
         * this never-shown dialog, which is harmless.
         */
        ProgressDialog progresDialog = new ProgressDialog (Bus_Manage_Booking.this, R.style.Theme_MyDialog);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without a network only a toast appears; doInBackground still runs and its failure is
            // then handled in onPostExecute.
            if (!isNetworkConnected ()) {
                Toast.makeText (getApplicationContext (), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show ();
            } else {
                progresDialog = LoadingDialog.create (Bus_Manage_Booking.this);
                progresDialog.getWindow ().setBackgroundDrawable (new ColorDrawable (android.graphics.Color.TRANSPARENT));
                progresDialog.setIndeterminate (true);
                progresDialog.setCancelable (false);
                progresDialog.show ();
            }
        }


        @Override
        protected String doInBackground(String... params) {
            try {
                // Identity values come from the private "share" preferences, while BusURL_Allow
                // comes from the session store.
                sharedPreferences = getSharedPreferences("share", Context.MODE_PRIVATE);
                String Terminalid = sharedPreferences.getString("Terminalid", null);
                String username_Firstuser = sharedPreferences.getString("Username", null);

                // Client ID is the first 12 characters of the terminal ID, e.g. "ABCDEFGHIJKLMNO"
                // gives "ABCDEFGHIJKL"; a missing or shorter terminal ID throws and is caught
                // below, leaving result unset.
                String ClientID = Terminalid.substring(0, 12);

                String PrintingToken = sharedPreferences.getString("SelectedToken", null);

                String AIRURL = sharedPreferences.getString("AIRURL", null);
                response1 = null;
                response1 = new JSONObject();
                TravelApiClient service = new TravelApiClient(getApplicationContext());

                String BranchId = sharedPreferences.getString("BranchID", null);
                String Procode = sharedPreferences.getString("Product_code", null);
                String Currency = sharedPreferences.getString("Currency", null);
                String password = sharedPreferences.getString("Password", null);
                String AgentType = sharedPreferences.getString("AgentType", null);
                String Previlage = sharedPreferences.getString("Previlage", null);
                String BusURL = sessionStore.getString("BusURL_Allow");



                String PwdEncodedValue = TravelApiClient.getLocalIpv4Address();

                // POSTID repeats the terminal ID and POSID repeats the client ID; terminal type is
                // fixed to "M" and sequence and IP address are sent empty.
                JSONObject request = new JSONObject();
                request.put("CLIENTID", ClientID);
                request.put("TERMINALID", Terminalid);
                request.put("USERNAME", username_Firstuser);
                request.put("PWD", PwdEncodedValue);
                request.put("CLIENTTYPE", AgentType);
                request.put("SEQUENCEID", "");
                request.put("BRANCHID", BranchId);

                request.put("TERMINALPREVILAGE", Previlage);
                request.put("TERMINALTYPE", "M");
                request.put("IPADDRESS", "");
                request.put("POSTID", Terminalid);
                request.put("POSID", ClientID);

                request.put("BusURL_Allow", BusURL);

                // The reply must carry ResultCode and BusQstr2; if either is missing, a
                // JSONException stops the method before url or the session value is set.
                response1 = service.invokeBusUrl(request, "");
                result = response1.getString("ResultCode");

                url = response1.getString("BusQstr2");

                // The page address is also kept in the session store under BusManage for other
                // screens to read.
                sessionStore.putString("BusManage", response1.getString("BusQstr2"));


            } catch (JSONException e) {
                e.printStackTrace();
            }catch (NullPointerException | IndexOutOfBoundsException e) {
            }
            // The return value is not used; onPostExecute reads the result field instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result1) {
            super.onPostExecute(result1);
            // The dialog is cancelled before any branch so it never stays on screen, whichever
            // dialog follows.
            progresDialog.cancel();
            try {
                // ResultCode result parsing response
                if (result.equals("1")) {
                    // Connectivity is checked again because the network may have dropped while the
                    // request was running.
                    if (isNetworkConnected()) {
                        loadWebView();
                    } else {
                        Toast.makeText(getApplicationContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    showErrorDialog("Problem occured while fetching URL");
                }

            } catch (NullPointerException e) {
                showFatalDialog("Unable to connect Remote Server,\n" +
                        " Please try again.!\n");
            }
        }
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED; returns
     * false when there is no ConnectivityManager, the array is null, or nothing is connected.
     */
    private boolean isNetworkConnected() {
        boolean flag = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            flag = false;
        } else {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null)
                for (int i = 0; i < netInfo.length; i++)
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        flag = true;
                        break;
                    }
        }
        return flag;
    }
    /**
     * Forces labels to show on every item and rebuilds the menu view so the mode takes effect; it
     * assumes the first child is a BottomNavigationMenuView, otherwise the cast throws.
     */
    public static void disableLabelVisibility(BottomNavigationView navigationView) {
        com.google.android.material.navigation.NavigationBarMenuView menuView=
                (com.google.android.material.bottomnavigation.BottomNavigationMenuView) navigationView.getChildAt(0);
        menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        menuView.buildMenuView();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Configuration config = getApplicationContext().getResources().getConfiguration();
            myLocale = config.getLocales().get(0);

            // Window features must be requested before setContentView, so these calls come first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            requestWindowFeature(1);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            String appversion= SplashscreenActivity.appVersion;
            MoneyPrefs.getInstance(this);
            setContentView(R.layout.activity_bus__manage__booking);
            webView = (WebView) findViewById(R.id.webView);
            // Must be assigned before the task starts, because doInBackground reads BusURL_Allow
            // from it.
            sessionStore = MoneyPrefs.getInstance(this);
            //Fonts
            fontBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
            fontHeavy = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
            fontRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
            socialFontBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
            robotoMediumFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
            fragtext=(TextView)findViewById(R.id.fragtext);
            fragtext.setTypeface(robotoMediumFont);
            // Without a network the task is never started, so the WebView stays blank until the
            // screen is opened again.
            if (isNetworkConnected()) {
                LoadUrlTask task = new LoadUrlTask();
                task.execute();
            } else {
                Toast.makeText(getApplicationContext(),
                        "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
            }
            //Back button onClick Listener (start)
            ImageButton frontback = findViewById(R.id.fragback);
            frontback.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Bus_Manage_Booking.this.onBackPressed();
                }
            });
            //Back button onClick Listener (End)
            navigation = findViewById(R.id.bottom_layout);
            // Marks the first item as selected when the screen opens.
            navigation.getMenu().getItem(0).setChecked(true);
            disableLabelVisibility(navigation);

            // Home and the profile item finish this screen; notification and support leave it on
            // the back stack; unknown items still return true without navigating.
            navigation.setOnNavigationItemSelectedListener (new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    Intent intent;
                    switch (item.getItemId()) {
                        case R.id.home_bottom:
                            intent = new Intent(Bus_Manage_Booking.this, Home_pelrelio.class);
                            startActivity(intent);
                            finish();
                            return true;
                        case R.id.notification_bottom:
                            intent = new Intent(Bus_Manage_Booking.this, Notification.class);
                            startActivity(intent);
                            return true;
                        case R.id.profile_bottom:
                            intent = new Intent(Bus_Manage_Booking.this, Agency_support.class);
                            startActivity(intent);
                            finish();
                            return true;
                        case R.id.support_bottom:
                            intent = new Intent(Bus_Manage_Booking.this, MyAccount.class);
                            startActivity(intent);
                            return true;
                    }
                    return true;
                }
            });
        } catch (Exception e) {

            errorContext = "Oncraete";
            sendLog (e.toString (), logPageName, e.toString ());

        }
    }
    /**
     * Builds a log record from session values and keeps it in logObject; only errorException is
     * stored, as LogMessage, while the page name is fixed and errorContext and pageName are not
     * included.
     */
    public void sendLog(String errorContext, String pageName,String errorException) {
        try {
            JSONObject paramData = new JSONObject();

            paramData.put ("AgentId", sessionStore.getString("AgentId"));
            paramData.put ("TerminalId", sessionStore.getString("TerminalId"));
            paramData.put ("UserName", sessionStore.getString("UserName"));
            paramData.put ("AppType", "MOB");
            paramData.put ("TerminalType", "E");
            paramData.put ("SequenceId", sessionStore.getString("SequenceId"));
            paramData.put ("ipAddress", sessionStore.getString("IpAddress"));
            paramData.put ("FunctionName", "LOGREQDETAILS");
            paramData.put ("PageName", "LastTranscation");
            paramData.put ("LogType", "X");
            paramData.put ("LogMessage", errorException);
            logObject = paramData;
        } catch (Exception e) {

        }
    }
    /**
     * Shows a non-cancelable dialog with a header, logo and message; OK opens the home screen but
     * does not finish this activity.
     */
    protected void  showErrorDialog(String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder (this);
        builder.setCancelable (false);

        //Icon
        builder.setIcon (R.drawable.warning);

        LinearLayout linearLayout = new LinearLayout (this);
        linearLayout.setOrientation (LinearLayout.VERTICAL);
        RelativeLayout relativeLayout = new RelativeLayout (this);
        relativeLayout.setGravity(Gravity.CENTER);


        //Header
        TextView header_txt = new TextView (this);
        // The header is 80 pixels tall and sits at the left, with the logo at the right of the
        // same RelativeLayout.
        RelativeLayout.LayoutParams params_head = new RelativeLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT, 80);
        header_txt.setLayoutParams (params_head);

        header_txt.setGravity(Gravity.CENTER_VERTICAL);


        params_head.addRule (RelativeLayout.ALIGN_PARENT_LEFT);
        TextView logo_view = new TextView (this);
        // Header text, colour and logo depend on the stored app name; for any other name the
        // header text stays empty and the logo has no image.
        if(sessionStore.getString("APP-Name").equals("Riya")){
            header_txt.setText("Skyline Travel");
            header_txt.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            logo_view.setBackgroundResource (R.drawable.ic_riya_logo);
        }else if(sessionStore.getString("APP-Name").equals("Travrays")){
            header_txt.setText(getString(R.string.popup_title));
            header_txt.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            logo_view.setBackgroundResource (R.drawable.reallogo);
        }

        // COMPLEX_UNIT_PX sets the size in raw pixels, so it does not scale with screen density or
        // font settings.
        header_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,25);
        header_txt.setPadding(40, 5, 10, 5);
        header_txt.setTypeface (Typeface.DEFAULT_BOLD);



        RelativeLayout.LayoutParams params_logo = new RelativeLayout.LayoutParams (80, 80);
        params_logo.addRule (RelativeLayout.ALIGN_PARENT_RIGHT);
        logo_view.setLayoutParams (params_logo);
        relativeLayout.addView (header_txt);
        relativeLayout.addView (logo_view);
        linearLayout.addView (relativeLayout);


        //Message
        TextView message_text_view = new TextView (this);
        message_text_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        message_text_view.setPadding(40, 10, 40, 10);
        message_text_view.setGravity(Gravity.CENTER);
        message_text_view.setText(errorMessage);

        linearLayout.addView (message_text_view);
        builder.setView (linearLayout);
        builder.setPositiveButton ("OK", new DialogInterface.OnClickListener () {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss ();
                Intent tohome2 = new Intent (Bus_Manage_Booking.this, Home_pelrelio.class);
                startActivity (tohome2);
            }});
        // show() builds and displays the dialog itself, so the create() result here is not needed.
        builder.create();
        builder.show();

    }
    /**
     * Same layout as showErrorDialog but without an icon, with a fixed red header and an empty
     * logo; OK also finishes this activity so Back does not return to the failed screen.
     */
    public void showFatalDialog(String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder (this);
        builder.setCancelable (false);
        LinearLayout linearLayout = new LinearLayout (this);
        linearLayout.setOrientation (LinearLayout.VERTICAL);
        RelativeLayout relativeLayout = new RelativeLayout (this);
        relativeLayout.setGravity(Gravity.CENTER);
        //Header
        TextView header_txt = new TextView (this);
        RelativeLayout.LayoutParams params_head = new RelativeLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT, 80);
        header_txt.setLayoutParams(params_head);

        header_txt.setGravity(Gravity.CENTER_VERTICAL);

        params_head.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        header_txt.setText("Skyline Travel");
        header_txt.setTextColor(getResources().getColor(R.color.red));
        header_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,25);
        header_txt.setPadding(40, 5, 10, 5);
        header_txt.setTypeface(Typeface.DEFAULT_BOLD);
        TextView logo_view = new TextView (this);
        RelativeLayout.LayoutParams params_logo = new RelativeLayout.LayoutParams (80, 80);
        params_logo.addRule (RelativeLayout.ALIGN_PARENT_RIGHT);
        logo_view.setLayoutParams (params_logo);
        relativeLayout.addView (header_txt);
        relativeLayout.addView (logo_view);
        linearLayout.addView (relativeLayout);


        //Message
        TextView message_text_view = new TextView (this);
        message_text_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        message_text_view.setPadding(40, 10, 40, 10);
        message_text_view.setGravity(Gravity.CENTER);
        message_text_view.setText(msg);

        linearLayout.addView (message_text_view);
        builder.setView (linearLayout);

        builder.setPositiveButton ("OK", new DialogInterface.OnClickListener () {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss ();

                Intent tohome2 = new Intent (Bus_Manage_Booking.this, Home_pelrelio.class);
                startActivity (tohome2);

                finish();

            }});
        builder.create().show();

    }
}
