/*
 * Exposes showHTML to JavaScript in a WebView; it prints the passed HTML to standard output.
 */
package com.pelrelio.Train;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class JsBridge {
    private Context context;

    JsBridge(Context context) {
        this.context = context;

    }

    @JavascriptInterface
    public void showHTML(String html) {
        System.out.println(html);
    }
}
