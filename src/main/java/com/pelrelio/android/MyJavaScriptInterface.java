/*
 * Exposes showHTML to page JavaScript, printing the HTML string it receives to standard output.
 */
package com.pelrelio.android;

import android.content.Context;
import android.webkit.JavascriptInterface;

class MyJavaScriptInterface {

    private Context ctx;

    MyJavaScriptInterface(Context ctx) {
        this.ctx = ctx;
    }

    @JavascriptInterface
    public void showHTML(String html) {

        System.out.println(html);
    }



}
