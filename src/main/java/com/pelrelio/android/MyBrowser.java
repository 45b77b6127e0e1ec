/*
 * WebViewClient that, for every navigation, turns caching off, clears the cache and loads the URL
 * in the same view, returning true so the WebView does not handle it itself.
 */
package com.pelrelio.android;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.getSettings().setAppCacheEnabled(false);
            view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            view.clearCache(true);

            view.loadUrl(url);
            return true;
        }



}
