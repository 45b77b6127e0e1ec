/*
 * Fetches a booking address through TravelApiClient.invokeBusUrl and shows it in a WebView.
 * onCreate sets up the window, fonts, buttons and bottom navigation, then runs FetchUrlTask if a
 * network is connected. The task's background step builds a request from stored session values and
 * writes ResultCode and BusQstr1 into the resultCode and bookingUrl fields. onPostExecute reads
 * those fields on the UI thread and either loads the page through configureWebView or shows a
 * dialog that returns to Home_pelrelio. CustomWebViewClient keeps navigation inside the WebView,
 * shows a loading dialog for each page and opens Login when a finished address signals an expired
 * session.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.android.material.navigation.NavigationBarMenuView;
import com.pelrelio.Airline.Screens.FlightSearch;

import app.net2.TravelApiClient;
import app.prefs.BusBookingSheet;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State passes between onCreate, FetchUrlTask and CustomWebViewClient through the fields below
 * rather than through arguments or return values.
 */
public class Bus_Web extends FragmentActivity {
    /**
     * Assigned in onCreate; configureWebView and onReceivedError both need it to be non-null.
     */
    WebView webView;
    /**
     * MoneyPrefs instance assigned in onCreate. logTransaction, both dialogs and doInBackground
     * all read it, so they can only run after onCreate has reached that point.
     */
    MoneyPrefs sessionPrefs;
    Typeface latoBoldFont,latoHeavyFont,latoRegularFont,robotoBoldFont,robotoMediumFont;
    /**
     * bookingUrl starts empty and is replaced by BusQstr1 from the reply. resultCode stays null
     * until the reply has been parsed, and a null value makes onPostExecute show the server error
     * dialog. errorStatus records a label for the step that failed.
     */
    String bookingUrl = "", errorStatus, resultCode;
    Context context = this;
    View rootView;
    Button manageBookingButton;
    LinearLayout flightLayout;
    TextView fragmentText;
    /**
     * Trimmed address of the last page that finished loading, checked for session-expiry markers.
     */
    String currentUrl = "";
    BottomNavigationView bottomNav;
    JSONObject requestJson = new JSONObject();
    /**
     * logJson holds the latest request built by logTransaction, and each call replaces it.
     * apiResponse holds the reply from invokeBusUrl.
     */
    JSONObject logJson = new JSONObject(), apiResponse;
    String functionName = "LOGREQDETAILS", pageName = "TransactionHistory";
    /**
     * The "share" preferences, assigned on the background thread inside doInBackground.
     */
    SharedPreferences sharedPrefs;
    private Locale locale = null;
    Button menuButton;

    /**
     * Every setting and both clients are applied before loadUrl, so the first page already runs
     * with JavaScript, DOM storage and CustomWebViewClient. It is called only from onPostExecute,
     * after ResultCode "1" and a second connectivity check.
     */
    private void configureWebView() {
        try {
            WebSettings webSettings = webView.getSettings();
            webSettings.setBlockNetworkImage(false);
            // A new client is created on each call, so its loading flag and progress dialog start
            // fresh.
            webView.setWebViewClient(new CustomWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDefaultFontSize(15);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.setHorizontalScrollBarEnabled(false);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            webView.requestFocus(View.FOCUS_DOWN);
            // Together with the wide viewport on the next line, this zooms the page out so that
            // its full width fits the screen.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setRenderPriority(
                    WebSettings.RenderPriority.HIGH);
            webView.setPadding(0, 0, 0, 0);
            webView.setScrollbarFadingEnabled(true);
            webView.setVerticalScrollBarEnabled(false);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setSavePassword(true);
            webView.getSettings().setSaveFormData(true);
            webView.getSettings().setEnableSmoothTransition(true);
            // Loads the address written by FetchUrlTask, so the task must finish before this runs.
            webView.loadUrl(bookingUrl);
        } catch (Exception exe) {
            exe.printStackTrace();
            errorStatus = "Webview Loading";
            logTransaction(exe.toString(), pageName, exe.toString());
        }
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. It returns
     * false when the service is missing, when the array is null or when no entry is connected.
     * onCreate, onPreExecute and onPostExecute each call it again rather than caching the result.
     */
    private boolean isNetworkAvailable() {
        @SuppressLint("WrongConstant") ConnectivityManager connectivity = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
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
     * LABEL_VISIBILITY_LABELED shows labels on every item instead of only the selected one.
     */
    public static void disableShiftMode(BottomNavigationView view) {
        // Assumes the first child is the menu view. Any other child type would throw
        // ClassCastException here.
        NavigationBarMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        // Always show item labels
        menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        // Rebuilds the item views so that the changed label mode also applies to items that are
        // already inflated.
        menuView.buildMenuView();
    }

    // Builds the transaction log request
    public void logTransaction(String lastReq, String pageName, String logMes) {
        // Reads session values from MoneyPrefs and stores the assembled JSON in logJson. Any
        // exception, such as sessionPrefs still being null, is swallowed, and logJson then keeps
        // its previous value.
        try {
            String AgentId = sessionPrefs.getString("AgentId");
            String TerminalId = sessionPrefs.getString("TerminalId");
            String UserName = sessionPrefs.getString("UserName");
            JSONObject obj = new JSONObject();
            obj.put("AgentId", AgentId);
            obj.put("TerminalId", TerminalId);
            obj.put("UserName", UserName);
            obj.put("AppType", "MOB");
            obj.put("TerminalType", "E");
            String SequenceId = sessionPrefs.getString("SequenceId");
            obj.put("SequenceId", SequenceId);
            String bUpdatedOn = sessionPrefs.getString("IpAddress");
            obj.put("ipAddress", bUpdatedOn);
            obj.put("FunctionName", "LOGREQDETAILS");
            obj.put("PageName", "Transcation_history");
            obj.put("LogType", "X");
            obj.put("LogMessage", logMes);
            logJson = obj;
        } catch (Exception e) {

        }
    }

    /*Show Error Message Popup*/
    protected void showErrorAndGoHome(String message) {
        // The dialog cannot be cancelled, so OK is the only way out. OK opens Home_pelrelio and
        // finishes this activity. Called when ResultCode is anything other than "1".
        AlertDialog.Builder builder = new AlertDialog.Builder(Bus_Web.this);
        builder.setCancelable(false);
        builder.setIcon(R.drawable.warning);
        LinearLayout linearLayout = new LinearLayout(Bus_Web.this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout relLayout = new RelativeLayout(Bus_Web.this);
        relLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        TextView tv = new TextView(Bus_Web.this);
        // Header row is 80 px tall, with the title aligned left and an 80x80 px logo view aligned
        // right.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        tv.setLayoutParams(lp);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView i = new TextView(Bus_Web.this);
        // Header branding depends on APP-Name; any other value leaves the title and logo blank. If
        // getString returns null, equals throws NullPointerException, and the catch in
        // onPostExecute then shows showServerErrorDialog instead.
        if (sessionPrefs.getString("APP-Name").equals("Riya")) {
            tv.setText("Sample Apps");
            tv.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            i.setBackgroundResource(R.drawable.ic_riya_logo);

        } else if (sessionPrefs.getString("APP-Name").equals("Travrays")) {
            tv.setText(getString(R.string.popup_title));
            tv.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            i.setBackgroundResource(R.drawable.reallogo);
        }
        // COMPLEX_UNIT_PX means 25 raw pixels, not scaled by screen density.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        tv.setPadding(40, 5, 10, 5);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams ivlp = new RelativeLayout.LayoutParams(80, 80);
        ivlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        i.setLayoutParams(ivlp);
        relLayout.addView(tv);
        relLayout.addView(i);
        linearLayout.addView(relLayout);
        TextView tv1 = new TextView(Bus_Web.this);
        LinearLayout.LayoutParams layparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv1.setLayoutParams(layparams);
        tv1.setPadding(40, 10, 40, 10);
        tv1.setGravity(Gravity.CENTER);
        tv1.setText(message);
        linearLayout.addView(tv1);
        builder.setView(linearLayout);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent loginIntent = new Intent(Bus_Web.this, Home_pelrelio.class);
                        startActivity(loginIntent);
                        Bus_Web.this.finish();
                    }
                }
        );
        AlertDialog alert = builder.create();
        alert.show();
    }

    /*-----------------Server Connection Not ----------------------*/
    public void showServerErrorDialog(String message) {
        // Same layout as showErrorAndGoHome, but with a fixed red title and an empty logo view. OK
        // also returns to Home_pelrelio and finishes this activity. Used when onPostExecute finds
        // resultCode null.
        AlertDialog.Builder builder = new AlertDialog.Builder(Bus_Web.this);
        builder.setCancelable(false);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout relLayout = new RelativeLayout(this);
        relLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        TextView tv = new TextView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        tv.setLayoutParams(lp);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tv.setText("Sample Apps");
        tv.setTextColor(getResources().getColor(R.color.red));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        tv.setPadding(40, 5, 10, 5);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        TextView i = new TextView(this);
        RelativeLayout.LayoutParams ivlp = new RelativeLayout.LayoutParams(80, 80);
        ivlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        i.setLayoutParams(ivlp);
        relLayout.addView(tv);
        relLayout.addView(i);

        linearLayout.addView(relLayout);
        TextView tv1 = new TextView(this);
        LinearLayout.LayoutParams layparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv1.setLayoutParams(layparams);
        tv1.setPadding(40, 10, 40, 10);
        tv1.setGravity(Gravity.CENTER);
        tv1.setText(message);
        linearLayout.addView(tv1);

        builder.setView(linearLayout);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent loginIntent = new Intent(Bus_Web.this, Home_pelrelio.class);
                        startActivity(loginIntent);
                        Bus_Web.this.finish();
                    }
                }
        );
        AlertDialog alert = builder.create();
        alert.show();
    }
 public void didTapButton(View view) {
        // Animates the button it finds by id b_menu.
        final Button myButton = (Button) findViewById(R.id.b_menu);
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bubble_button);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        myButton.startAnimation(myAnim);
    }
    @Override
    public void onBackPressed() {
        // Back always goes to Home_pelrelio and finishes this screen, instead of stepping back
        // through the WebView history.
        Intent intent = new Intent(this, Home_pelrelio.class);
        startActivity(intent);
        Bus_Web.this.finish();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Must come before setContentView, because requesting a window feature after content
            // is set throws AndroidRuntimeException.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            MoneyPrefs.getInstance(Bus_Web.this);
            // Everything from here on sits inside one try. An exception only sets errorStatus, so
            // the steps after the failing one are skipped and their listeners stay unset.
            setContentView(R.layout.activity_bus__web);
            webView = (WebView) findViewById(R.id.webView);

            // Must be assigned before FetchUrlTask starts, because doInBackground reads
            // sessionPrefs.
            sessionPrefs = MoneyPrefs.getInstance(Bus_Web.this);
            //Font Initilization
            latoBoldFont = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "Lato-Bold.ttf");
            latoHeavyFont = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "Lato-Heavy.ttf");
            latoRegularFont = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "Lato-Regular.ttf");
            robotoBoldFont = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "Roboto-Bold.ttf");
            robotoMediumFont = Typeface.createFromAsset(this.getAssets(), "Roboto-Medium.ttf");

            Window w = getWindow();
            // Clearing translucency and adding DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint
            // the status bar background itself.
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            manageBookingButton = (Button) findViewById(R.id.btn_managebooking);
            flightLayout = (LinearLayout) findViewById(R.id.lin_flight);
            manageBookingButton.setTypeface(robotoMediumFont);
            manageBookingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Bus_Web.this, Bus_Manage_Booking.class);
                    startActivity(i);
                }
            });
            fragmentText = (TextView) findViewById(R.id.fragtext);
            fragmentText.setTypeface(robotoMediumFont);
            ImageButton back = (ImageButton) findViewById(R.id.fragback);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Bus_Web.this, Home_pelrelio.class);
                    startActivity(intent);
                    finish();
                }
            });
            // When offline, only a toast is shown and the WebView stays empty, with nothing
            // retrying later.
            if (isNetworkAvailable()) {
                FetchUrlTask task = new FetchUrlTask();
                // execute() runs onPreExecute on the UI thread, doInBackground on a worker thread,
                // and onPostExecute back on the UI thread.
                task.execute();
            } else {
                Toast.makeText(getApplicationContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
            }
            // Plays the menu button animation once when the screen opens.
            didTapButton(rootView);
            menuButton = (Button) findViewById(R.id.b_menu);
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap creates and shows a new BusBookingSheet.
                    BusBookingSheet bottomSheetDialogFragment = new BusBookingSheet();
                    bottomSheetDialogFragment.show(getSupportFragmentManager(),
                            bottomSheetDialogFragment.getTag());
                    bottomSheetDialogFragment.setCancelable(true);
                }
            });
            bottomNav = (BottomNavigationView) findViewById(R.id.bottom_layout);
            bottomNav.getMenu().getItem(0).setChecked(true);
            disableShiftMode(bottomNav);
            flightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Bus_Web.this, FlightSearch.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    // Finishing here means Back from FlightSearch does not return to this screen.
                    finish();
                }
            });
            // The profile_bottom and home_bottom branches finish this activity, so it leaves the
            // back stack. The notification_bottom and support_bottom branches keep it underneath
            // the new screen. Returning true marks the tapped item as selected for every id,
            // including unmatched ones.
            bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.notification_bottom:
                            Intent i = new Intent(Bus_Web.this, Notification.class);
                            startActivity(i);
                            break;
                        case R.id.profile_bottom:
                            Intent supportIntent = new Intent(Bus_Web.this, Agency_support.class);
                            startActivity(supportIntent);
                            finish();
                            break;
                        case R.id.support_bottom:
                            Intent accountIntent = new Intent(Bus_Web.this, MyAccount.class);
                            startActivity(accountIntent);
                            break;
                        case R.id.home_bottom:
                            Intent homeIntent = new Intent(Bus_Web.this, Home_pelrelio.class);
                            startActivity(homeIntent);
                            finish();
                            break;

                    }
                    return true;
                }
            });

        } catch (Exception exe) {
            errorStatus = "Oncraete";
        }
    }

    /*------------AsyncTask for fetching Booking----------------------------*/
    public class FetchUrlTask extends AsyncTask<String, Integer, String> {
        /**
         * Placeholder dialog that onPreExecute replaces when online. When offline it is never
         * shown, but onPostExecute still cancels it.
         */
        ProgressDialog progressDialog = new ProgressDialog(Bus_Web.this, R.style.Theme_MyDialog);

        protected String doInBackground(String... params) {
            try {
                sharedPrefs = Bus_Web.this.getSharedPreferences("share", Bus_Web.MODE_PRIVATE);
                String TerminalId = sharedPrefs.getString("Terminalid", null);
                String UserName = sharedPrefs.getString("Username", null);
                // Needs a stored Terminalid of at least 12 characters. A null value throws
                // NullPointerException, which is swallowed, so resultCode stays null. A shorter
                // value throws StringIndexOutOfBoundsException, which is also swallowed.
                String ClientId = TerminalId.substring(0, 12);
                String agent_token = sharedPrefs.getString("SelectedToken", null);
                String airurl = sharedPrefs.getString("AIRURL", null);
                apiResponse = new JSONObject();
                TravelApiClient travelApi = new TravelApiClient(getApplicationContext());
                String BranchID = sharedPrefs.getString("BranchID", null);
                String Product_code = sharedPrefs.getString("Product_code", null);
                String Currency = sharedPrefs.getString("Currency", null);
                String Password = sharedPrefs.getString("Password", null);
                String AgentType = sharedPrefs.getString("AgentType", null);
                String Previlage = sharedPrefs.getString("Previlage", null);
                // This value comes from MoneyPrefs, not from the "share" preferences read above.
                String BusURL_Allow = sessionPrefs.getString("BusURL_Allow");
                String ipAddress = TravelApiClient.getLocalIpv4Address();
                JSONObject obj = new JSONObject();
                obj.put("CLIENTID",ClientId);
                obj.put("TERMINALID",TerminalId);
                obj.put("USERNAME",UserName);
                obj.put("PWD",ipAddress);
                obj.put("CLIENTTYPE",AgentType);
                obj.put("SEQUENCEID","");
                obj.put("BRANCHID",BranchID);
                obj.put("TERMINALPREVILAGE",Previlage);
                obj.put("TERMINALTYPE","M");
                obj.put("IPADDRESS","");
                obj.put("POSTID",TerminalId);
                obj.put("POSID",ClientId);
                obj.put("BusURL_Allow",BusURL_Allow);

                // A null reply makes the next line throw NullPointerException, leaving resultCode
                // null. Keys are read in order, so if the reply has ResultCode "1" but no
                // BusQstr1, bookingUrl stays empty and BusManage is not stored.
                apiResponse = travelApi.invokeBusUrl(obj,"");
                resultCode = apiResponse.getString("ResultCode");
                bookingUrl = apiResponse.getString("BusQstr1");
                // BusQstr2 is kept in MoneyPrefs under BusManage for later reads.
                sessionPrefs.putString("BusManage",apiResponse.getString("BusQstr2"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException npe) {
            } catch (StringIndexOutOfBoundsException sioobe) {
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Cancelled first, so the loading dialog closes on every outcome below.
            progressDialog.cancel();
            try {
                // Traced outcomes: "1" while online loads the page; "1" while offline shows a
                // toast; a code such as "0" goes to showErrorAndGoHome; a null resultCode throws
                // and lands in the catch below.
                if (resultCode.equals("1")) {
                    if (isNetworkAvailable()) {
                        configureWebView();
                    } else {
                        Toast.makeText(getApplicationContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    showErrorAndGoHome("Problem occured while fetching URL");
                }
            } catch (NullPointerException e) {
                showServerErrorDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }


        protected void onPreExecute() {
            super.onPreExecute();
            // Returning early does not cancel the task, so doInBackground and onPostExecute still
            // run while offline.
            if (!isNetworkAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog = LoadingDialog.create(Bus_Web.this);
            // Uses the dialog's window right after creation, so LoadingDialog.create must return a
            // dialog that has one.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }


    /*-------------------CustomWebViewClient Class For Starting a Webview ----------------*/
    public class CustomWebViewClient extends WebViewClient {
        ProgressDialog progressDialog = new ProgressDialog(Bus_Web.this, R.style.Theme_MyDialog);
        /**
         * Cleared in onPageFinished and read by the delayed runnable posted in onPageStarted.
         */
        boolean loading = true;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels the original navigation, and the explicit loadUrl restarts it
            // inside this WebView rather than in an external browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                super.onPageFinished(view, url);
                loading = false;
                // After destroy, the dialog and Intent steps below are skipped, because the
                // activity's window is gone.
                if (Bus_Web.this.isDestroyed()) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                currentUrl = url.toString().trim();
                // A substring match, so the marker may appear anywhere in the address, including
                // in its query. Login is started, but this screen is not finished.
                if (currentUrl.contains("SessionExp"))
                {
                    Intent intent = new Intent(Bus_Web.this,Login.class);
                    startActivity(intent);
                }
                // Exact match only; a different scheme or an added query string will not match.
                // This fixed address does not contain "SessionExp", so at most one of these two
                // checks starts Login for a given page.
                if (currentUrl.equals("http://bookings.example/login.html")) {
                    Intent intent = new Intent(Bus_Web.this, Login.class);
                    startActivity(intent);
                }
            } catch (Exception exe) {
                errorStatus = "myWebClient Loading";
                logTransaction(exe.toString(), pageName, exe.toString());
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new dialog is created for each page start, after any earlier one still showing is
            // dismissed. Only the latest one is referenced and dismissed in onPageFinished.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = LoadingDialog.create(Bus_Web.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
            Runnable progressRunnable = new Runnable() {

                @Override
                public void run() {
                    if (loading) {
                    }
                }
            };
            // Posts progressRunnable on the current thread's looper to run 8000 ms after each page
            // start. The dialog itself closes only in onPageFinished or at the next onPageStarted.
            Handler pdCanceller = new Handler(Looper.myLooper());
            pdCanceller.postDelayed(progressRunnable, 8000);
        }

        @Override
        public void onReceivedError(WebView view, int errorCod, String description, String failingUrl) {
            // Replaces the page content with the error description, loaded as HTML.
            webView.loadData(description, "text/html", null);
        }
    }
}
