/*
 * Shows the bus search layout on a screen without a title bar and fills the options menu from its
 * menu resource. The class keeps no state.
 */
package com.pelrelio.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;

public class BusSearchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bussearch);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_bussearch, menu);
        return true;
    }

}
