/*
 * Opens a full-screen WebView on a recharge page whose URL joins two MoneyPrefs strings, but only
 * when a network connection is found; otherwise it shows a toast and an inline HTML notice.
 * myWebClient keeps every link inside the WebView and shows a non-cancelable spinner from page
 * start until the page finishes. A load error shows a toast and replaces the page with the error
 * description. onDestroy dismisses any spinner still showing before the activity goes away.
 */
package com.pelrelio.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.prefs.MoneyPrefs;

public class WebView_MobileRecharge extends Activity {
    WebView wb;
    /**
     * Stays null on the offline path, which onDestroy allows for before touching its dialog.
     */
    myWebClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview_mobilerecharge);
        wb = (WebView) findViewById(R.id.webView1);
        boolean network = isNetworkAvailable();
        if (network == true) {
            getLogInPage();
        } else {
            Toast.makeText(getApplicationContext(), "Internet Connectivity Failed.", Toast.LENGTH_LONG).show();
            String summary ="<html><body> Information.. \n<b> Your Internet Connection Was Failed </b> Make Sure Your Internet Connectivity is done or not </body></html>";
            wb.loadData(summary, "text/html", null);

        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a spinner left open by a page that never finished, so the dialog does not
        // outlive its activity's window.
        if (client != null && client.progress.isShowing()) {
            client.progress.dismiss();
        }
        super.onDestroy();
    }

    private void getLogInPage(){

        try {
            wb.getSettings().setBlockNetworkImage(false);
            client = new myWebClient();
            wb.setWebViewClient(client);
            // JavaScript is enabled, and pages may open windows without a user gesture.
            wb.getSettings().setJavaScriptEnabled(true);
            wb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            wb.setWebChromeClient(new WebChromeClient());
            wb.getSettings().setBuiltInZoomControls(true);
            wb.requestFocus(View.FOCUS_DOWN);

            // The recharge page of the logged-in agent: the stored "Recharge_URL" followed by the stored "Querystring".
            wb.loadUrl(MoneyPrefs.getInstance(this).getString("Recharge_URL") + MoneyPrefs.getInstance(this).getString("Querystring"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // Returns true as soon as any reported network is in the CONNECTED state; a null list or
        // no connected entry gives false.
        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public class myWebClient extends WebViewClient {
        /**
         * Created along with the client and bound to this activity; a single dialog is reused for
         * every page load.
         */
        ProgressDialog progress = new ProgressDialog(WebView_MobileRecharge.this);

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Loads each link in this same WebView and returns true, so no outside browser is
            // opened.
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            if(progress.isShowing()){
                progress.dismiss();
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            progress.setMessage("Loading..");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            // Runs on every page start, including redirects; because it cannot be cancelled, the
            // user waits until onPageFinished or onDestroy dismisses it.
            progress.show();

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Handle the error
            String summary = description;
            Toast.makeText(WebView_MobileRecharge.this, "Error:" + description, Toast.LENGTH_SHORT).show();

            // The error description itself becomes the page content, shown as HTML.
            wb.loadData(summary, "text/html", null);

        }
    }
}
