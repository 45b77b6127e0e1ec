/*
 * Runs a train payment page in a full-screen WebView and sends the user on to another screen based
 * on each URL the page finishes loading. onCreate builds the screen, reads trip data from the
 * "share" preferences and calls setupWebView only when a connected network is found. setupWebView
 * posts a login id, transaction id and return URL, all read from MoneyPrefs, to a payment URL.
 * PaymentWebViewClient shows a spinner while each page loads. When a page finishes it sends
 * session-expiry pages to Login, Error.aspx pages back to TrainBooking_Final, and Mobileview.aspx
 * result pages either to a booking alert or back to the booking screen. The paymentHandled flag
 * lasts across page loads and stops the failure and success redirects from firing twice, while the
 * back key opens a cancel confirmation.
 */
package com.pelrelio.Train;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import app.prefs.MoneyPrefs;

import com.pelrelio.android.Login;
import com.pelrelio.android.R;

import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;

public class Dummy_Train_Call extends BaseActivity {
    private Locale locale = null;
    Typeface boldFont, heavyFont, regularFont,robotoBoldFont;
    MoneyPrefs prefsHelper;
    TextView headerText;
    Dialog popupDialog;
    WebView webView;

    /**
     * Set to true once an Error.aspx page or an error-free result page has been handled. After
     * that, later loads of those pages skip the redirect to TrainBooking_Final, so it is started
     * only once.
     */
    private boolean paymentHandled;
    String  pgId,errorMessage, errorStage,emptyText = "",fromCity,toCity,tripType,grossAmount;
    Button  backButton;
    /**
     * Holds this activity so the web client can cast it back to Activity and check isFinishing
     * before it touches dialogs.
     */
    Context context = this;
    JSONObject emptyJson = new JSONObject();
    JSONObject logJson = new JSONObject();
    SharedPreferences sharedPrefs;
    String currentPageText = "";
    String  logFunctionName = "LOGREQDETAILS";
    String logPageName = "Loginpage";
    String agentCodeA = "0", agentCodeB = "0", agentCodeC = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, or Android throws; keep
        // this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        locale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_dummy__train__call);

        headerText = (TextView)findViewById(R.id.txt_header);
        webView = (WebView) findViewById(R.id.webView);
        paymentHandled = false;

        prefsHelper = MoneyPrefs.getInstance(this);
        sharedPrefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        popupDialog = new Dialog(this);
        // The title feature is requested on the dialog's window before either popup method calls
        // setContentView on it.
        popupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        boldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        heavyFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        regularFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBoldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        headerText.setTypeface(regularFont);
        backButton = (Button)findViewById(R.id.fragback);
        // A null default means each field stays null when the key was never stored.
        tripType = sharedPrefs.getString("TripType", null);
        fromCity = sharedPrefs.getString("Fromcity", null);
        toCity = sharedPrefs.getString("Tocity", null);
        grossAmount = sharedPrefs.getString("grossamtwitkcurrency", null);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back button returns to the booking screen right away and finishes
                // this page, while the hardware back key asks for confirmation first.
                Intent intent = new Intent(Dummy_Train_Call.this, TrainBooking_Final.class);
                startActivity(intent);
                finish();
            }
        });
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Without a connection the WebView is never set up or loaded; only the toast appears and
        // the screen stays blank.
        if (isNetworkConnected()) {
            setupWebView();
        } else {
            Toast.makeText(getApplicationContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        try {

            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setBlockNetworkImage(false);
            // The client is attached before postUrl so that the first page's start and finish
            // callbacks already reach it.
            webView.setWebViewClient(new PaymentWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(false);

            WebSettings webSettings = webView.getSettings();
            webSettings.setDefaultFontSize(15);
            webView.setVerticalScrollBarEnabled(true);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.getSettings().setDomStorageEnabled(true);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webView.setWebChromeClient(new WebChromeClient());
            webView.requestFocus(View.FOCUS_DOWN);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setAllowFileAccess(false);
            WebSettings webSetting = webView.getSettings();
            webSetting.setSupportMultipleWindows(true);
            webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webSetting.setSupportMultipleWindows(true);
            webSetting.setDisplayZoomControls(false);

            // Each form value is URL-encoded as UTF-8 so that a '&' or '=' inside a value cannot
            // split the form body; for example "a&b" becomes "a%26b".
            String value1 = prefsHelper.getData("TrainOTP_URL");
            String value2 = "wsloginId=" + URLEncoder.encode(prefsHelper.getData("TRAIN_USER_ID"), "UTF-8");
            value2 += "&wsTxnId=" + URLEncoder.encode(prefsHelper.getData("TRAIN_TID"), "UTF-8");
            value2 += "&wsReturnUrl=" + URLEncoder.encode(prefsHelper.getData("TrainReturnUrl"), "UTF-8");

            // postUrl sends the encoded string as a POST body; after encoding it is plain ASCII,
            // so the default charset of getBytes does not change it.
            webView.postUrl(value1, value2.getBytes());
            // Page scripts can reach the JsBridge object under the name HtmlViewer.
            webView.addJavascriptInterface(new JsBridge(this), "HtmlViewer");
        } catch (Exception e) {
            e.printStackTrace();
            // Marks the WebView setup as the step that failed; the exception is only printed, so
            // the screen stays open without a page.
            errorStage = "Webview Loading";
        }
    }

    /**
     * Returns true if any network reported by the ConnectivityManager is CONNECTED, and false when
     * there is no manager or no network info.
     */
    private boolean isNetworkConnected() {
        boolean flag = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm == null) {
        } else {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Builds a log record from the ids stored in MoneyPrefs and the given message, keeps it in the
     * logJson field and writes it to the verbose log. A JSON failure is swallowed, so logging
     * never interrupts the caller.
     */
    public void logRequest(String funName, String pageName, String errorMessage)  {
        try {
            JSONObject logJson = new JSONObject();
            logJson.put("AgentId", prefsHelper.getData("AgentId"));
            logJson.put("TerminalId", prefsHelper.getData("TerminalId"));
            logJson.put("UserName", prefsHelper.getData("UserName"));
            logJson.put("AppType", "MOB");
            logJson.put("TerminalType", "E");
            logJson.put("SequenceId", prefsHelper.getData("SequenceId"));
            logJson.put("ipAddress", prefsHelper.getData("IpAddress"));
            logJson.put("FunctionName", "LOGREQDETAILS");
            logJson.put("PageName", "Topup");
            logJson.put("LogType", "X");
            logJson.put("LogMessage", errorMessage);

            this.logJson = logJson;
            Log.v("---", "" + logJson);
        }catch (Exception e){

        }
    }

    /**
     * Its single ProgressDialog is shared by onPageStarted, which shows it, and onPageFinished,
     * which hides it.
     */
    public class PaymentWebViewClient extends WebViewClient {
        ProgressDialog progressDialog = new ProgressDialog(Dummy_Train_Call.this);
        @Override
        public void onPageFinished(WebView view, String url) {
            try{
                // Callbacks can still arrive after the activity is destroyed, and touching its
                // dialogs then would fail, so stop here.
                if (isDestroyed()) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                currentPageText = url.toString().trim();
                Log.v("------",""+currentPageText);
                if (!((Activity) context).isFinishing())
                {
                    progressDialog.dismiss();
                }

                // Session Expiry Redirection
                if (currentPageText.contains("SessionExp")) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (popupDialog.isShowing()) {
                        popupDialog.dismiss();
                    }
                    // This goes to login and finishes, but the checks below are separate ifs, so
                    // they still test the same URL.
                    Intent intent = new Intent(Dummy_Train_Call.this, Login.class);
                    startActivity(intent);
                    finish();
                }

                if (currentPageText.contains("Error.aspx")) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (popupDialog.isShowing()) {
                        popupDialog.dismiss();
                    }
                    // The first Error.aspx finish shows the toast and redirects. If Error.aspx
                    // finishes again, the flag is already true, so no second booking screen
                    // starts.
                    if(!paymentHandled) {
                        Toast.makeText(Dummy_Train_Call.this, "Payment Failed", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Dummy_Train_Call.this, TrainBooking_Final.class);
                        startActivity(intent);
                        finish();
                    }
                    paymentHandled = true;
                }

                // Worked example: for a URL ending
                // "Mobileview.aspx?TransactionId=123&m=Seat%20gone", splitting on '&' gives
                // "...TransactionId=123" and "m=Seat%20gone". Splitting each on '=' gives two
                // parts, so pgId is "123" and errorMessage is "Seat%20gone". When there is no
                // second parameter, data2 is "" and its split has one part, which gives "NO".
                if (currentPageText.contains("Mobileview.aspx")
                        && currentPageText.contains("TransactionId")){

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (popupDialog.isShowing()) {
                        popupDialog.dismiss();
                    }
                    currentPageText = ""+currentPageText;
                    String[] splitPageText = currentPageText.split("&");
                    String data1 = splitPageText[0].trim();
                    String data2 = splitPageText.length > 1 ? splitPageText[1].trim() : "";
                    Log.v("---",data1);
                    Log.v("---",data2);
                    String[] split1 = (""+data1).split("=");
                    String[] split2 = data2.split("=");
                    Log.v("---",""+split1.length);
                    Log.v("---",""+split2.length);
                    // The value is accepted only when there is exactly one '='. The first
                    // parameter's value becomes the id, whatever its name.
                    if(split1.length == 2){
                        pgId = split1[1].trim();
                    }else{
                        pgId = "NO";
                    }
                    if(split2.length == 2){
                        errorMessage = split2[1].trim();
                    }else{
                        errorMessage = "NO";
                    }

                    // The message is stored while it is still percent-encoded, because the
                    // decoding happens only later, and "NO" is stored when it is absent.
                    prefsHelper.putString("Train_PGID", pgId);
                    prefsHelper.putString("Train_ErrorMsg", errorMessage);
                    Log.v("---",errorMessage);
                    Log.v("---",pgId);

                    // When a message is present, the user sees it and the alert's button leads to
                    // Login, and paymentHandled is left unchanged. When there is no message, the
                    // booking screen opens once.
                    if (!errorMessage.equals("NO")) {
                        errorMessage = Uri.decode(errorMessage);
                        Toast.makeText(Dummy_Train_Call.this, "" + errorMessage, Toast.LENGTH_SHORT).show();
                        try {
                            showBookingAlert(errorMessage);
                        } catch (Exception e) {
                            Log.v("--", "" + e);
                        }
                    }else {
                        if(!paymentHandled) {
                            Intent intent = new Intent(Dummy_Train_Call.this, TrainBooking_Final.class);
                            startActivity(intent);
                            finish();
                        }
                        paymentHandled = true;
                    }
                }

                // This last dismiss covers pages that matched none of the cases above.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }catch (Exception e){
                // Any exception here is logged and not thrown again, so a WebView callback cannot
                // crash the screen.
                errorStage = "myWebClient Loading";
                Log.v("---final---", "" + e);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A non-cancelable spinner appears at the start of every page load unless the activity
            // is finishing, and onPageFinished removes it.
            if (!((Activity) context).isFinishing()) {
                progressDialog.setMessage("Loading..");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        /*Handle Error Url*/
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.v("---failingUrl--", "" + failingUrl);
            // The failed page is replaced by the error description, shown as HTML.
            webView.loadData(description, "text/html", null);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                String getUrl = webView.getUrl();
                Log.v("-----", "" + getUrl);
                view.loadUrl(url);
                Log.v("-----", "" + url);
                return true;
            } catch (Exception e) {
                errorStage = "Progress Loading";
                // The exception text goes in as both the function name and the message, so the log
                // record carries it.
                logRequest(e.toString(), logPageName, e.toString());
                return true;
            }
        }
    }

    /**
     * Reuses the shared popupDialog and replaces whatever content it showed before.
     */
    public void showCancelPopup() {
        popupDialog.setContentView(R.layout.popup_paymentcancel);
        popupDialog.setCancelable(false);

        TextView numberText = (TextView) popupDialog.findViewById(R.id.Number);
        Button BtnSend = (Button) popupDialog.findViewById(R.id.but_Send);
        Button BtnCANCEL = (Button) popupDialog.findViewById(R.id.but_CANCEL);

        BtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming clears the BUS_TrackID and Bus_pgurl preferences and returns to
                // TrainBooking_Final.
                prefsHelper.putString("BUS_TrackID","");
                prefsHelper.putString("Bus_pgurl","");
                Intent intent = new Intent(Dummy_Train_Call.this, TrainBooking_Final.class);
                // If TrainBooking_Final is already in the back stack, the activities above it are
                // removed instead of a new copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//clearing all activity
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
                popupDialog.dismiss();
            }
        });

        BtnCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });

        // A transparent window background lets the popup layout's own shape show instead of the
        // default dialog frame.
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.show();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never leaves this screen directly; the popup
        // decides.
        showCancelPopup();
    }

    /**
     * Shows the decoded payment error in the shared popupDialog. Only the yes button stays
     * visible, and both buttons lead to Login. Any failure while building the popup, such as a
     * missing view, is caught and logged.
     */
    public void showBookingAlert(final String errorMessage) {
        try {
            popupDialog.setContentView(R.layout.popup_train_confirmation);
            popupDialog.setCancelable(false);

            TextView header1 = (TextView) popupDialog.findViewById(R.id.txt_header_1);
            TextView note = (TextView) popupDialog.findViewById(R.id.txt_note);
            Button btn_yes = (Button) popupDialog.findViewById(R.id.button1);
            Button btn_no = (Button) popupDialog.findViewById(R.id.button2);
            LinearLayout p_close = (LinearLayout) popupDialog.findViewById(R.id.p_close);
            header1.setText("Booking Alert");
            header1.setTypeface(robotoBoldFont);
            note.setTypeface(regularFont);
            btn_yes.setTypeface(boldFont);
            btn_no.setTypeface(boldFont);

            btn_no.setVisibility(View.GONE);
            note.setText(errorMessage);

            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                    Intent intent = new Intent(Dummy_Train_Call.this, Login.class);
                    startActivity(intent);
                    finish();
                }
            });
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                    Intent intent = new Intent(Dummy_Train_Call.this, Login.class);
                    startActivity(intent);
                    finish();
                }
            });
            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The enter and exit animation style is set on the window attributes before show so
            // that it applies when the popup opens.
            popupDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
            popupDialog.show();
        } catch (Exception e) {
            Log.v("--", "" + e);
        }

    }

}
