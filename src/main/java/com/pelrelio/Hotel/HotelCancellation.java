/*
 * Shows the room cancellation policy: onCreate reads the "RoomCancellation" string from MoneyPrefs
 * and renders it as compact HTML in the policy text view. Fonts are loaded from assets, and the
 * back image button calls onBackPressed.
 */
package com.pelrelio.Hotel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import base.BaseActivity;

public class HotelCancellation extends BaseActivity {
    TextView policyText;

    MoneyPrefs session;
    SharedPreferences preferences;
    String cancellationText="";
    Typeface robotoBold,robotoThin,latoBold,latoHeavy,latoRegular,robotoMedium;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which runs further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window=this.getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(com.pelrelio.android.R.color.top_color));

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        session = MoneyPrefs.getInstance(this);
        // Opens the app-private preferences file named share.
        preferences= getSharedPreferences("share",Context.MODE_PRIVATE);
        preferences=getSharedPreferences("share", Context.MODE_PRIVATE);
        robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        robotoThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        latoBold = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        setContentView(com.pelrelio.android.R.layout.activity_hotel_cancellation);
       // Views are looked up only after the layout is set, since findViewById returns null before
       // that.
       policyText=(TextView) findViewById(com.pelrelio.android.R.id.txt_policy);
       policyText.setTypeface(latoRegular);
        ImageButton fragback=(ImageButton)findViewById(com.pelrelio.android.R.id.fragback);


        TextView headerText=(TextView)findViewById(com.pelrelio.android.R.id.txtview1);
        headerText.setTypeface(robotoMedium);


        fragback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cancellationText=session.getString("RoomCancellation");
        // FROM_HTML_MODE_COMPACT turns markup in the stored text into styled text, separating
        // block elements with single line breaks.
        policyText.setText(Html.fromHtml(cancellationText, Html.FROM_HTML_MODE_COMPACT));
    }




    @Override
    public void onPause() {
        super.onPause();
        // setSecureFlag runs when the screen pauses, and clearSecureFlag runs when it resumes.
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }
}
