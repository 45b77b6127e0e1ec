/*
 * Lets page script in a WebView call showHTML, which prints the HTML string it is given to
 * standard output.
 */
package com.pelrelio.TrainNu.Screens;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class HtmlViewerBridge {

    private Context context;

    HtmlViewerBridge(Context context) {

        this.context = context;

    }



    @JavascriptInterface

    public void showHTML(String html) {

        System.out.println(html);

    }
}
