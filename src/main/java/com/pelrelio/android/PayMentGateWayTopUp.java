/*
 * Shows a payment page full screen in a WebView, loading the URL stored under StringQuery in the
 * "share" preferences. Every navigation stays inside the WebView, with the cache cleared first.
 * When a finished page's URL contains /TR_PGResult.aspx, AgentBalanceActivity opens five seconds
 * later and this screen closes.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class PayMentGateWayTopUp extends Activity {
    LinearLayout loadingLayout;
    SharedPreferences sharedPreferences;
    WebView webView;

    @Override
    public void onBackPressed(){
          // The default back finishes this activity, and AgentTopUp is then started on top of the
          // remaining stack.
          super.onBackPressed();
           Intent back = new Intent(PayMentGateWayTopUp.this,AgentTopUp.class);
           startActivity(back);
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Together with FEATURE_NO_TITLE, this hides the status bar so the payment page fills
            // the screen.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.paymentgateway_topup);
            loadingLayout = findViewById(R.id.loadingLayOut);
            sharedPreferences = getSharedPreferences("share", Context.MODE_PRIVATE);

            webView = findViewById(R.id.PaymentView);
            loadingLayout.setVisibility(View.VISIBLE);
           webView.getSettings().setJavaScriptEnabled(true);
            // Disallowing new windows keeps pop-ups from the payment page inside this single
            // WebView.
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
            webView.getSettings().setSupportMultipleWindows(false);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSavePassword(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view,url);
                    new StringBuilder().append("").append(url);
                    // The fetched strPaymentURL value is not compared against the finished URL.
                    String pgUrl = sharedPreferences.getString("strPaymentURL", null);
                    new StringBuilder().append("").append(pgUrl);

                    // Only URLs containing the result page path trigger the return to the balance
                    // screen. Every other page just hides the loading overlay.
                    if (url.contains("/TR_PGResult.aspx")) {
                        new StringBuilder().append("").append(url);

                     // The no-argument Handler uses the main thread's looper, so the activity
                     // switch runs 5000 ms later on the UI thread.
                     new Handler().postDelayed(new Runnable() {
                           @Override
                           public void run() {
                               Intent in = new Intent(PayMentGateWayTopUp.this, AgentBalanceActivity.class);
                               startActivity(in);
                               finish();
                           }
                       }, 5000);
                    }
                    // The loading overlay shown in onCreate is hidden after every page finishes,
                    // not only the first one.
                    loadingLayout.setVisibility(View.GONE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webView.clearCache(true);
                   webView.loadUrl(url);
                    return true;
                }
            });
            // Null when StringQuery was never stored.
            String url = sharedPreferences.getString("StringQuery", null);
           String Login = "1111111111111111";
            new StringBuilder().append(Login).append(url);
          sharedPreferences.getString("PGURL", null);

            // LOAD_NO_CACHE and clearCache make sure the payment page is fetched fresh rather than
            // served from an earlier session.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.clearCache(true);
           webView.loadUrl(url);

            new StringBuilder().append(Login).append(url);
        } catch (Exception e) {

         // Any failure during setup is only printed, leaving the screen as far as it had been
         // built.
         System.out.println("OnCreateFunction---"+e.toString());

        }
    }
}
