/*
 * Shows a hotel PNR web page inside a WebView, with a three-button tab bar that leads to the
 * booking, search and PNR screens. onCreate binds the views and sets a fixed page URL. It calls
 * loadWebView when isNetworkConnected finds a connected network, and otherwise shows an offline
 * notice as inline HTML. PnrWebViewClient keeps every navigation inside the WebView, covers each
 * load with one shared progress dialog, and sends the user to Login when a finished URL contains
 * SessionExp. Back walks the WebView history before leaving for HomeActivity.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import base.BaseActivity;

@SuppressLint("LongLogTag")
public class Hotel_View_Pnr extends BaseActivity {
    WebView webView;
    ImageView bookingButton,bookedButton,pnrListButton;
    String url = "";
    Context context = this;
    String currentPageUrl = "";
    /**
     * Configures the WebView and starts loading url, so onCreate must assign both webView and url
     * before calling it. Any exception is printed and logged, and the view is left blank.
     */
    private void loadWebView() {

        try {
            webView.getSettings().setBlockNetworkImage(false);
            webView.setWebViewClient(new PnrWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.setWebChromeClient(new WebChromeClient());
            webView.getSettings().setBuiltInZoomControls(false);
            webView.requestFocus(View.FOCUS_DOWN);

            webView.loadUrl(url);
            webView.getSettings().setDisplayZoomControls(false);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("-----", "-----" + e.toString());
        }
    }

    /**
     * One instance handles every load of the page, so its single progress dialog is shown in
     * onPageStarted and dismissed in onPageFinished on each navigation.
     */
    public class PnrWebViewClient extends WebViewClient {
        ProgressDialog progressDialog = new ProgressDialog(Hotel_View_Pnr.this);
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Loading the URL here and returning true keeps each tapped link inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // The dialog is dismissed only when it is showing, so a finish callback with no
            // visible dialog does nothing here.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            currentPageUrl = url.toString().trim();
            // A finished URL containing the text SessionExp, for example one ending in
            // ?SessionExp=1, opens Login and finishes this screen, so back cannot return to it.
            if (currentPageUrl.contains("SessionExp")) {
                Intent intent = new Intent(Hotel_View_Pnr.this, Login.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            progressDialog.setMessage("Loading..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            // The dialog is not cancelable, so the spinner stays up until onPageFinished dismisses
            // it.
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // Replaces the page with the error description, rendered as HTML, in the same WebView.
            webView.loadData(description, "text/html", null);
        }
    }


    @Override
    public void onBackPressed() {
        // Steps back through the pages visited in the WebView first. Only when there is no history
        // does it open HomeActivity, and it does so without finishing this activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            Intent intent = new Intent(Hotel_View_Pnr.this, HomeActivity.class);
            startActivity(intent);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; the framework rejects them
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_insurance);
        webView = (WebView) findViewById(R.id.webview);
        bookingButton=(ImageView)findViewById(R.id.booking);
        bookedButton=(ImageView)findViewById(R.id.booked);
        pnrListButton=(ImageView)findViewById(R.id.pnr_list);

       // Fixed endpoint whose query string carries the terminal, agent and user parameters that
       // loadWebView opens.
       url = "https://192.168.0.14:86/EG_hotelapps/Hotel/TR_HTL_VIEW_PNR/?&tid=YOUR_TERMINAL_ID&agentid=YOUR_AGENT_ID&username=demo_user&seq=1&IPA=203.0.113.10&credit=N&typ=W&privilage=S&AGNTYPE=TI";

        // Each tab button launches its screen and then recolours the bar. The tapped button gets
        // psg_header_color and the other two get filter_back_line.
        bookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Hotel_View_Pnr.this,Hotel_Booking.class);
                startActivity(intent);
                bookingButton.setBackgroundColor(getResources().getColor(R.color.psg_header_color));
                bookedButton.setBackgroundColor(getResources().getColor(R.color.filter_back_line));
                pnrListButton.setBackgroundColor(getResources().getColor(R.color.filter_back_line));


            }
        });
        bookedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(Hotel_View_Pnr.this,HotelSearchActivity.class);
                startActivity(intent);
                bookedButton.setBackgroundColor(getResources().getColor(R.color.psg_header_color));
                bookingButton.setBackgroundColor(getResources().getColor(R.color.filter_back_line));
                pnrListButton.setBackgroundColor(getResources().getColor(R.color.filter_back_line));


            }
        });
        pnrListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts a fresh instance of this same activity on top of the current one, which
                // reloads the PNR page.
                Intent intent=new Intent(Hotel_View_Pnr.this,Hotel_View_Pnr.class);
                startActivity(intent);
                pnrListButton.setBackgroundColor(getResources().getColor(R.color.psg_header_color));
                bookingButton.setBackgroundColor(getResources().getColor(R.color.filter_back_line));
                bookedButton.setBackgroundColor(getResources().getColor(R.color.filter_back_line));


            }
        });


        // When offline, the WebView still gets content: a short HTML notice in place of the remote
        // page.
        if (isNetworkConnected()) {
            loadWebView();
        } else {
            Toast.makeText(getApplicationContext(), "Internet Connectivity Failed.", Toast.LENGTH_LONG).show();
            webView.loadData("<html><body> Information.. " + "\n<b>" + " Your Internet Connection Was Failed" + " </b>" + " " + "Make Sure Your Internet Connectivity is done or not" + " </body></html>", "text/html",
                    null);
        }
    }

    /**
     * Returns true as soon as any entry from getAllNetworkInfo is CONNECTED. For example, with
     * Wi-Fi disconnected and mobile connected, the loop returns true on the mobile entry. A null
     * manager, a null array or no connected entry gives false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {

        } else {

            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    NetworkInfo ni = netInfo[i];
                    if (ni.getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }
}
