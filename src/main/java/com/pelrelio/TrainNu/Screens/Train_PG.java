/*
 * Hosts a train payment page in a WebView. onCreate reads the trip details and the preferences
 * store, then, when a network is available, posts the login id, transaction id and return URL as a
 * form to the configured OTP URL. PaymentWebClient checks the URL of each finished page and routes
 * the user from it: a session-expiry page goes to Login, and an error page or an error-free
 * Mobileview.aspx result goes to TrainBooking_FinalNu. A result that carries an error message
 * instead shows a booking alert that leads to Login. The shared bookingHandled flag lets the move
 * to the final booking screen happen at most once, and Back opens a cancel popup rather than
 * closing the screen.
 */
package com.pelrelio.TrainNu.Screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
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

import androidx.appcompat.app.AppCompatActivity;

import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.Login;
import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;

public class Train_PG extends AppCompatActivity {

    WebView webView;
    TextView headerText;
    String tripType, fromCity, toCity, grossAmount;
    Typeface buttonTypeface, noteTypeface, headerTypeface;
    MoneyPrefs appPrefs;
    SharedPreferences sharedPrefs;
    /**
     * Holds the label of the stage whose exception was caught last (web view setup, page routing
     * or URL loading); it is only written, never read, in this class.
     */
    String lastError;
    /**
     * Becomes true once a result page has been acted on, so repeated onPageFinished calls for
     * Error.aspx or Mobileview.aspx open TrainBooking_FinalNu no more than once.
     */
    private boolean bookingHandled;
    /**
     * A single dialog serves both the cancel popup and the booking alert; each of those calls
     * replaces its content view before showing it.
     */
    Dialog popupDialog;
    private Locale locale = null;
    /**
     * This is the activity itself; onPageFinished casts it back to Activity to check isFinishing.
     */
    Context context = this;
    JSONObject logRequestObject = new JSONObject();
    String currentUrl = "";
    String logFunctionName = "LOGREQDETAILS";
    String loginPageName = "Loginpage";
    /**
     * Both values are parsed from a Mobileview.aspx result URL; each is set to "NO" when its part
     * is missing or is not exactly one key=value pair.
     */
    String pgId , errorMessage;
    /**
     * Configures the web view and starts the payment by posting a form to the stored OTP URL. Any
     * exception thrown here, such as one from URLEncoder, is caught and only recorded in
     * lastError, so nothing loads if the failure comes before postUrl.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        try {
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setBlockNetworkImage(false);

            // The client is attached before the load, so onPageStarted and onPageFinished fire for
            // the first page as well.
            webView.setWebViewClient(new PaymentWebClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(false);
            WebSettings webSettings = webView.getSettings();
            webSettings.setDefaultFontSize(15);
            webView.setVerticalScrollBarEnabled(true);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.getSettings().setDomStorageEnabled(true);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webView.setWebChromeClient(new WebChromeClient());
            webView.requestFocus(View.FOCUS_DOWN);

            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setAllowFileAccess(false);
            WebSettings webSettings1 = webView.getSettings();
            webSettings1.setSupportMultipleWindows(true);
            webSettings1.setJavaScriptCanOpenWindowsAutomatically(true);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setDisplayZoomControls(false);

            // The body is three URL-encoded key=value pairs joined by "&". For example, a user id
            // of "a b" is sent as wsloginId=a+b. Because the encoded text is plain ASCII, getBytes
            // gives the same bytes whatever the device charset is.
            String postUrl = appPrefs.getValue("TrainOTP_URL");
            String postData = "wsloginId=" + URLEncoder.encode(appPrefs.getValue("TRAIN_USER_ID"), "UTF-8")
                    + "&wsTxnId=" + URLEncoder.encode(appPrefs.getValue("TRAIN_TID"), "UTF-8")
            +"&wsReturnUrl=" + URLEncoder.encode(appPrefs.getValue("TrainReturnUrl"), "UTF-8");
            webView.postUrl(postUrl, postData.getBytes()); //loading url
            // Page script can reach the bridge as HtmlViewer.showHTML(...).
            webView.addJavascriptInterface(new HtmlViewerBridge(Train_PG.this), "HtmlViewer");

        } catch (Exception e) {
            e.printStackTrace();
            lastError = "Webview Loading";
        }

    }

    /**
     * Shows a spinner each time a page starts loading, and each time a page finishes it checks the
     * URL for the session-expiry, error and result markers.
     */
    public class PaymentWebClient extends WebViewClient {

        /**
         * One spinner is created with the client and is shared by every page load of this web
         * view.
         */
        ProgressDialog progressDialog = new ProgressDialog(Train_PG.this);


        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            try {
                // Once the activity is destroyed, nothing is done, so no dialog or intent is
                // touched after that point.
                if (isDestroyed()) {

                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The three checks below are separate ifs, so a URL that matches more than one
                    // marker runs every branch it matches.
                    currentUrl = url.toString().trim();
                    if (!((Activity) context).isFinishing()) {
                        progressDialog.dismiss();
                    }
                    // On session expiry the screen returns to Login and closes itself; unlike the
                    // two branches below, this one has no bookingHandled guard.
                    if (currentUrl.contains("SessionExp")) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        if (popupDialog.isShowing()) {
                            popupDialog.dismiss();
                        }
                        Intent intent = new Intent(Train_PG.this, Login.class);
                        startActivity(intent);
                        finish();
                    }
                    if (currentUrl.contains("Error.aspx")) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (popupDialog.isShowing()) {
                            popupDialog.dismiss();
                        }

                        // The guard makes the "Payment Failed" toast and the navigation happen
                        // once, even if Error.aspx finishes loading again.
                        if (!bookingHandled) {
                            Toast.makeText(Train_PG.this, "Payment Failed", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Train_PG.this, TrainBooking_FinalNu.class);
                            startActivity(intent);
                            finish();
                        }
                        bookingHandled = true;
                    }

                    if (currentUrl.contains("Mobileview.aspx")) {
                        // Only a Mobileview.aspx URL that also contains TransactionId is treated
                        // as a payment result.
                        if (currentUrl.contains("TransactionId")) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (popupDialog.isShowing()) {
                                popupDialog.dismiss();
                            }

                            // The first two "&"-separated parts carry the PG id and the error message
                            String stringGet = "" + currentUrl;
                            // Worked example:
                            // "…/Mobileview.aspx?PGID=55&Msg=Seat%20full&TransactionId=9" splits
                            // so that part 0 yields pgId "55" and part 1 yields errorMessage
                            // "Seat%20full". A value that itself contains "=" splits into more
                            // than two pieces and becomes "NO".
                            String[] separated = stringGet.split("&");

                            String NM = "";
                            String NM1 = "";
                            NM = separated[0].trim();
                            // A URL with no "&" leaves NM1 empty, which splits into one piece, so
                            // errorMessage becomes "NO".
                            NM1 = separated.length > 1 ? separated[1].trim() : "";
                            String[] separated1 = ("" + NM).split("=");
                            String[] separated2 = NM1.split("=");
                            if (separated1.length == 2) {
                                pgId = separated1[1].trim();

                            } else {
                                pgId = "NO";
                            }
                            if (separated2.length == 2) {
                                errorMessage = separated2[1].trim();

                            } else {
                                errorMessage = "NO";
                            }
                            // Both values are stored before decoding, so the preferences keep the
                            // percent-encoded message, such as "Seat%20full".
                            appPrefs.setValue("Train_PGID", pgId);
                            appPrefs.setValue("Train_ErrorMsg", errorMessage);

                            // "NO" doubles as the no-error marker, so a message that is literally
                            // NO takes the success path.
                            if (!errorMessage.equals("NO")) {
                                // Decoding turns "Seat%20full" into "Seat full". Any exception
                                // from showBookingAlert is ignored, and the toast has already been
                                // shown by then.
                                errorMessage = Uri.decode(errorMessage);
                                Toast.makeText(Train_PG.this, "" + errorMessage, Toast.LENGTH_SHORT).show();
                                try {
                                    showBookingAlert(errorMessage);
                                } catch (Exception e) {
                                }
                            } else {
                                // With no error message, the booking is treated as complete and
                                // the final booking screen is opened once.
                                if (!bookingHandled) {
                                    Intent intent = new Intent(Train_PG.this, TrainBooking_FinalNu.class);
                                    startActivity(intent);
                                    finish();
                                }
                                bookingHandled = true;
                            }
                        }
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } catch (Exception e) {
                // Exceptions during routing are only recorded in lastError; the page stays as it
                // is.
                lastError = "myWebClient Loading";
            }
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            // The spinner is set to indeterminate and non-cancelable, so the user cannot dismiss
            // it while a page loads; onPageFinished hides it.
            super.onPageStarted(view, url, favicon);
            progressDialog.setMessage("Loading..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            // The failing page is replaced by the error description, rendered as HTML.
            webView.loadData(description, "text/html", null);
        }

        /**
         * Every navigation is loaded into this same WebView and true is returned, so no link
         * leaves the app. If loading throws, an entry is built through logRequest.
         */
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            try {
                String currentWebViewUrl = webView.getUrl();
                view.loadUrl(url);
            }
            catch (Exception e) {
                lastError = "Progress Loading";
                logRequest("" + e, loginPageName, "" + e);
            }
            return true;
        }


    }

    /**
     * Must run before checkInternetAndLoad, because the web client relies on appPrefs and
     * popupDialog, which are set up here.
     */
    public void initViews() {
        headerText = (TextView)findViewById(R.id.txt_header);

        webView = (WebView) findViewById(R.id.webView);
        bookingHandled = false;

        appPrefs = MoneyPrefs.getInstance(this);
        sharedPrefs = getSharedPreferences("share",MODE_PRIVATE);
        popupDialog = new Dialog(Train_PG.this);
        // requestFeature has to come before the dialog gets any content, which is only set later
        // by showCancelPopup or showBookingAlert.
        popupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Keys that are missing leave these fields null.
        tripType = sharedPrefs.getString("TripType",null);
        fromCity = sharedPrefs.getString("Fromcity",null);
        toCity = sharedPrefs.getString("Tocity",null);
        grossAmount = sharedPrefs.getString("grossamtwitkcurrency",null);
    }

/**
 * Builds one JSON log entry from stored agent, terminal and session values plus fixed fields, with
 * RequestStatus as the message, and keeps it in logRequestObject; nothing here sends it. JSON
 * errors are ignored.
 */
public   void logRequest(String MType,String PageName,String RequestStatus)
    {
        try{

            JSONObject logEntry = new JSONObject();
            logEntry.put("AgentId", appPrefs.getValue("AgentId"));
            logEntry.put("TerminalId", appPrefs.getValue("TerminalId"));
            logEntry.put("UserName", appPrefs.getValue("UserName"));
            logEntry.put("AppType", "MOB");
            logEntry.put("TerminalType", "E");
            logEntry.put("SequenceId",appPrefs.getValue("SequenceId"));
            logEntry.put("ipAddress", appPrefs.getValue("IpAddress"));
            logEntry.put("FunctionName", logFunctionName);
            logEntry.put("PageName", "Topup");
            logEntry.put("LogType", "X");
            logEntry.put("LogMessage", RequestStatus);
            logRequestObject = logEntry;
        }
        catch ( Exception e){}
    }

    /**
     * Asks whether to abandon the payment. OK clears two stored bus values and goes Home; Cancel
     * only closes the popup and leaves the payment page as it was.
     */
    public void showCancelPopup() {
        popupDialog.setContentView(R.layout.popup_paymentcancel);
        popupDialog.setCancelable(false);
        TextView NumberTxt = (TextView)popupDialog.findViewById(R.id.Number);
        Button bt_OK = (Button)popupDialog.findViewById(R.id.but_Send);
        Button bt_Cancel = (Button)popupDialog.findViewById(R.id.but_CANCEL);
        bt_OK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                appPrefs.setValue("BUS_TrackID", "");
                appPrefs.setValue("Bus_pgurl", "");
                Intent intent = new Intent(Train_PG.this, Home_pelrelio.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                // finishAffinity also finishes the activities below this one in the task, so Back
                // from Home cannot return to the payment page.
                finishAffinity();

                popupDialog.dismiss();
            }
        });
        bt_Cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                popupDialog.dismiss();
            }
        });
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupDialog.show();
    }

    public void checkInternetAndLoad() {

        // Clears the translucent status bar and lets the window draw its own system bar
        // backgrounds.
        Window window = getWindow(); window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Without a network only a toast appears, and the web view stays empty.
        if (FlightUtils.isNetworkAvailable(this)) {
            initWebView();
        }
        else
        {
            Toast.makeText(getApplicationContext(),"internet Connectivity Failed.",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Shows the payment error message in the shared dialog. Any exception while building or
     * showing it is swallowed.
     */
    public void showBookingAlert(String message) {
        try {
            popupDialog.setContentView(R.layout.popup_train_confirmation);
            // The dialog cannot be cancelled, so Back cannot dismiss it; the user has to press OK.
            popupDialog.setCancelable(false);
            TextView headerText = (TextView) popupDialog.findViewById(R.id.txt_header_1);
            TextView NoteText = (TextView) popupDialog.findViewById(R.id.txt_note);
            Button bt_OK = (Button) popupDialog.findViewById(R.id.button1);
            Button bt_Cancel = (Button) popupDialog.findViewById(R.id.button2);
            LinearLayout llClose = (LinearLayout) popupDialog.findViewById(R.id.p_close);

            headerText.setText("Booking Alert");

            headerText.setTypeface(headerTypeface);
            NoteText.setTypeface(noteTypeface);
            bt_OK.setTypeface(buttonTypeface);
            bt_Cancel.setTypeface(buttonTypeface);

            // Cancel is hidden, so OK is the only visible way out; both buttons dismiss the
            // dialog, open Login and close this screen.
            bt_Cancel.setVisibility(View.GONE);

            NoteText.setText(message);

            bt_OK.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    popupDialog.dismiss();
                    Intent intent = new Intent(Train_PG.this, Login.class);
                    startActivity(intent);
                    finish();
                }
            });
            bt_Cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    popupDialog.dismiss();
                    Intent intent = new Intent(Train_PG.this, Login.class);
                    startActivity(intent);
                    finish();

                }
            });
            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // The popup animation style is set on the window attributes before show, so it applies
            // when the dialog appears.
            popupDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
            popupDialog.show();

        } catch (Exception e) {

        }

    }
    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen directly; the cancel popup decides.
        showCancelPopup();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlightUtils.setupLightWindow(Train_PG.this);
        FlightUtils.addActivity(Train_PG.this);
        // getLocales needs API 24 or later; the first configured locale is kept.
        locale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
        // The layout is set before initViews, because findViewById needs the inflated views.
        setContentView(R.layout.activity_train_pg);
        initViews();
        checkInternetAndLoad();

    }
}
