package com.pelrelio.android;

import android.content.Context;

class MyJavaScriptInterface {

    private Context ctx;

    MyJavaScriptInterface(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Prints the given HTML to standard output; ctx is stored but not used here.
     */
    public void showHTML(String html) {

        System.out.println(html);
    }



}
