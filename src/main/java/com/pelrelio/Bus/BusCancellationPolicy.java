/*
 * Shows a bus cancellation policy read as a JSON array from the "RQCancellationPolicy" preference.
 * Each entry's cut-off time and refund percentage are appended to one TextView. Fonts are loaded
 * from assets before the layout is set, and two of them are applied to the policy and title views.
 * A secure window flag is set while paused and cleared on resume through FlightUtils.
 */
package com.pelrelio.Bus;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

public class BusCancellationPolicy extends BaseActivity {

    Typeface robotoThin,robotoBold,latoBold,latoHeavy,latoRegular,robotoMedium;
    SharedPreferences sharedPrefs;
    TextView policyText;
    MoneyPrefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        prefs = MoneyPrefs.getInstance(this);

        sharedPrefs = this.getSharedPreferences("share", Context.MODE_PRIVATE);
        sharedPrefs = this.getSharedPreferences("share", Context.MODE_PRIVATE);


        // Each typeface is loaded from a named file in assets. Only latoRegular and robotoMedium
        // are applied below.
        robotoBold = Typeface.createFromAsset(this.getAssets(), "Roboto-Bold.ttf");
        robotoThin = Typeface.createFromAsset(this.getAssets(), "Roboto-Thin.ttf");
        latoBold = Typeface.createFromAsset(this.getAssets(), "Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(this.getAssets(), "Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(this.getAssets(), "Lato-Regular.ttf");
        robotoMedium = Typeface.createFromAsset(this.getAssets(), "Roboto-Medium.ttf");

        setContentView(R.layout.activity_bus_cancellation_policy);
        policyText=findViewById(R.id.txt_policy);
        policyText.setTypeface(latoRegular);
        ImageButton backbtn = (ImageButton) findViewById(R.id.fragback);
       TextView tittle=findViewById(R.id.txtview1);
       tittle.setTypeface(robotoMedium);
        // The header back button behaves exactly like the system back key.
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });




//TO SHOW CANCELLATION POLICY
        try {
            JSONArray Policyarray2 = null;
            String Rpolicy = prefs.getString("RQCancellationPolicy");

            // An empty array leaves the layout's own text unchanged. Invalid JSON is only logged.
            Policyarray2 = new JSONArray(Rpolicy);
            for (int i = 0; i < Policyarray2.length(); ++i) {

                JSONObject Poli_obj = Policyarray2.getJSONObject(i);
                // An entry missing either key throws and stops the loop, though entries already
                // appended stay shown.
                String Entry = "Cancellation Time : " + Poli_obj.getString("CutOffTime") + "\n" + "Refund Percentage : " + Poli_obj.getString("Refund_Percentage");
                String member=policyText.getText().toString();
                // Text is appended after what is already shown, so two entries give the initial
                // text, then "\n\nCancellation Time : A\nRefund Percentage : B", then the second
                // block.
                policyText.setText(member +"\n\n"+Entry);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so the flag is on only while the screen is not in front.
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        FlightUtils.clearSecureFlag(this);
    }
}
