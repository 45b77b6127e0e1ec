/*
 * Shows, in a WebView, the page named by the launching intent's "key" extra, with the header text
 * taken from its "title" extra. onCreate trims both values, checks connectivity and calls
 * setupWebView to load the page. BrowserWebClient keeps link navigation inside the view and shows
 * a LoadingDialog for each page start. When a page finishes, it opens Login if the URL contains
 * "SessionExp" or equals the portal login page address. A failure in onCreate or in setup only
 * records errorSource.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;

import java.util.Locale;

import org.json.JSONObject;

public class Riya_Browser extends Activity {
    WebView webView;
    TextView headerText;
    MoneyPrefs sessionStore;
    String urlParam, pageTitle;
    String errorSource;
    private Locale locale = null;
    String gatewayUrl = "";
    String currentUrl = "";
    Context context = this;

    JSONObject requestDetails = new JSONObject();
    JSONObject logDetails = new JSONObject();
    String logFunctionName = "LOGREQDETAILS";
    String lastTransactionKey = "LastTranscation";


    /**
     * Sets a wide viewport and JavaScript with DOM storage, turns off zoom controls, installs
     * BrowserWebClient and loads gatewayUrl. Exceptions are printed and recorded in errorSource.
     */
    private void setupWebView() {
        try {

            webView.getSettings().setBlockNetworkImage(false);
            webView.setWebViewClient(new BrowserWebClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDefaultFontSize(15);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.setHorizontalScrollBarEnabled(false);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.setWebChromeClient(new WebChromeClient());
            webView.getSettings().setBuiltInZoomControls(false);
            webView.requestFocus(View.FOCUS_DOWN);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.getSettings().setDisplayZoomControls(false);

            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            webView.loadUrl(gatewayUrl);

            webView.getSettings().setDisplayZoomControls(false);

        } catch (Exception e) {
            e.printStackTrace();
            errorSource = "Webview Loading";

        }
    }

    /**
     * Returns true once any entry from getAllNetworkInfo is CONNECTED, and false when the service
     * or array is null or nothing is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] netInfoArray = connectivity.getAllNetworkInfo();
            if (netInfoArray != null) {
                for (int i = 0; i < netInfoArray.length; i++) {
                    if (netInfoArray[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    @Override
    public void onBackPressed() {

            // Default back behaviour; the header back button calls this same method.
            super.onBackPressed();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_riya__browser);
            headerText = (TextView) findViewById(R.id.txt_header);
            webView = (WebView) findViewById(R.id.webView);
            sessionStore = MoneyPrefs.getInstance(Riya_Browser.this);
            ImageButton fragBack = (ImageButton) findViewById(R.id.fragback);

            fragBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            // Without extras, both fields stay null.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                urlParam = extras.getString("key");
                pageTitle = extras.getString("title");

            }

            // A missing "key" or "title" makes trim throw. The catch below only sets errorSource,
            // so the screen stays up with no page loaded.
            gatewayUrl = urlParam.trim();

            headerText.setText(pageTitle.trim());

            if (isNetworkAvailable()) {
                setupWebView();
            } else
                Toast.makeText(getApplicationContext(), "internet Connectivity Failed.", Toast.LENGTH_LONG).show();

        }catch (Exception e){
            errorSource = "Oncraete";
        }
    }

    public class BrowserWebClient extends WebViewClient {

        /**
         * True until the first onPageFinished sets it false; later page starts do not set it back
         * to true.
         */
        boolean isLoading = true;
        ProgressDialog progressDialog = new ProgressDialog(Riya_Browser.this);


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Dismisses the previous dialog before a new one replaces it, so no earlier spinner is
            // left showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = LoadingDialog.create(Riya_Browser.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Posts a check of isLoading to run 9000 ms after each page start, on the looper of
            // the calling thread.
            Handler handler = new Handler(Looper.myLooper());
            Runnable runnable = new Runnable() {

                @Override
                public void run() {

                    if (isLoading) {
                    }

                }
            };

            handler.postDelayed(runnable, 9000);

        }

        @SuppressLint("LongLogTag")
        @Override
        public void onPageFinished(WebView view, String url) {

            try {
                super.onPageFinished(view, url);
                isLoading = false;
                if (isDestroyed())
                    return;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();

                }


                currentUrl = url.toString().trim();
                // Opens Login without finishing this activity, so this screen stays on the back
                // stack.
                if (currentUrl.contains("SessionExp")) {

                    Intent intent = new Intent(Riya_Browser.this, Login.class);
                    startActivity(intent);
                }
                // Exact string equality, so the same login page with a query string or a trailing
                // variant does not match.
                if (currentUrl.equals("http://agent-portal.example/login.html")) {

                    Intent intent = new Intent(Riya_Browser.this, Login.class);
                    startActivity(intent);
                }


            } catch (Exception e) {

                errorSource = "myWebClient Loading";
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Every link loads inside this WebView; none is passed to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // Replaces the page with the error description rendered as HTML, without retrying the
            // failing URL.
            webView.loadData(description, "text/html", null);

        }

    }
}
