/*
 * Shows the car search layout without a title bar and fills its options menu from the
 * activity_carsearch menu resource.
 */
package com.pelrelio.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;

public class CarSearchActivity extends Activity {
    /** Called when the activity is first created. */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView or the request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_carsearch);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_carsearch, menu);
        return true;
    }


}
