/*
 * Shows three room texts stored in MoneyPrefs: the description, the inclusions and the tariff
 * notes, each rendered from HTML into its own text view. The keys RoomDescription, RoomInclusion
 * and RoomTariffNotes are read in onCreate after the layout is set. The back button calls
 * onBackPressed.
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

public class HotelDesc extends BaseActivity {
    TextView descText,inclusionText,termsText;
    /**
     * These stay empty strings until onCreate reads the preferences.
     */
    String description="",tariffNotes="",inclusion="";
    MoneyPrefs session;
    SharedPreferences preferences;
    Typeface robotoBold,robotoThin,latoBold,latoHeavy,latoRegular,robotoMedium;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window=this.getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(com.pelrelio.android.R.color.top_color));

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        session = MoneyPrefs.getInstance(this);
        preferences= getSharedPreferences("share",Context.MODE_PRIVATE);
        preferences=getSharedPreferences("share", Context.MODE_PRIVATE);
        robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        robotoThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        latoBold = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        setContentView(com.pelrelio.android.R.layout.activity_hotel_desc);
        descText=(TextView) findViewById(com.pelrelio.android.R.id.txt_desc);
        inclusionText=(TextView) findViewById(com.pelrelio.android.R.id.txt_inclu);
        termsText=(TextView) findViewById(com.pelrelio.android.R.id.txt_terms_con);
        ImageButton fragback=(ImageButton)findViewById(com.pelrelio.android.R.id.fragback);

        TextView headerText=(TextView)findViewById(com.pelrelio.android.R.id.txtview1);
        headerText.setTypeface(robotoMedium);
        // Values are read once per onCreate. A change to these keys while the screen is open
        // appears only after the activity is recreated.
        description=session.getString("RoomDescription");
        tariffNotes=session.getString("RoomTariffNotes");
        inclusion=session.getString("RoomInclusion");

             fragback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The three views are filled in order. If one call throws, the later views keep their
        // layout text and the exception is only printed.
        try {


            String roomDesc = session.getString("H_room_Desc") ;
            String dataHtml = "<html><body>" + roomDesc + "</body></html>";

            new StringBuilder().append("===").append(dataHtml);
            // Compact HTML mode separates block elements with single line breaks, so paragraphs
            // and list items in the stored text stay on separate lines.
            descText.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT));
            inclusionText.setText(Html.fromHtml(inclusion, Html.FROM_HTML_MODE_COMPACT));
            termsText.setText(Html.fromHtml(tariffNotes, Html.FROM_HTML_MODE_COMPACT));

        }catch (Exception e){
            e.printStackTrace();
            new StringBuilder().append("===").append(e);
        }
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
