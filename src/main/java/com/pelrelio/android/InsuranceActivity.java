/*
 * Opens a full-screen, title-less screen whose layout is chosen by the APP-Name string kept in
 * MoneyPrefs.
 */
package com.pelrelio.android;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import app.prefs.MoneyPrefs;

import base.BaseActivity;

public class InsuranceActivity extends BaseActivity {
    MoneyPrefs settings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        settings  = MoneyPrefs.getInstance(this);
        // The name is stored just before it is read, so the equals checks below see this value. A
        // name matching neither check would leave no content view set.
        settings.putString("APP-Name", "Riya");
        if(settings.getString("APP-Name").equals("Wayfarer")){
            setContentView(R.layout.activity_insurance_new);

        } else if(settings.getString("APP-Name").equals("Riya")){
            setContentView(R.layout.riya_insurance);

        }



    }
}
