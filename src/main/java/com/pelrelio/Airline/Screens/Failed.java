/*
 * Shows the result screen after a failed airline booking. onCreate sets up a fullscreen portrait
 * window and the layout, loads the font assets and sends a tracking event. It then calls initViews
 * and after that bindTripDetails, which fills the views from the MoneyPrefs store and resets the
 * TrackID, pgurl and PGID entries there to empty strings. Leaving by the close button or by back
 * press starts Home_pelrelio and finishes this task's activity stack, so back navigation cannot
 * return here.
 */
package com.pelrelio.Airline.Screens;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import base.BaseActivity;

public class Failed extends BaseActivity {

    Dialog dialog;
    Button closeButton, tryAgainButton;
    /**
     * Shared MoneyPrefs instance obtained in onCreate; bindTripDetails reads the trip fields from
     * it and clears the three keys in it.
     */
    MoneyPrefs moneyPrefs;
    SharedPreferences prefs;
    TextView paymentFailedText, yourTripText, segmentText, failedText, oopsText,
            needSupportText, fareAmountText, notChargedText, fareLabelText;
    Typeface typefaceRobotoBold, typefaceLatoBold, typefaceLatoRegular,
            typefaceRobotoThin, typefaceLatoHeavy, typefaceRobotoMedium;

    /**
     * Needs setContentView and the typeface loading in onCreate to have run first. Otherwise
     * findViewById finds nothing, or the typeface fields are still null when applied.
     */
    public void initViews() {
        paymentFailedText = findViewById(R.id.payment_failed);
        yourTripText = findViewById(R.id.your_trip);
        segmentText = findViewById(R.id.segment);
        failedText = findViewById(R.id.failed);
        oopsText = findViewById(R.id.oops);
        needSupportText = findViewById(R.id.need_suppot_txt);
        fareAmountText = findViewById(R.id.fare_amt);
        fareLabelText = findViewById(R.id.fare_txt);
        notChargedText = findViewById(R.id.not_charged);
        tryAgainButton = findViewById(R.id.try_again);
        closeButton = findViewById(R.id.close);

        paymentFailedText.setTypeface(typefaceRobotoMedium);
        yourTripText.setTypeface(typefaceLatoRegular);
        segmentText.setTypeface(typefaceRobotoBold);
        failedText.setTypeface(typefaceLatoRegular);
        oopsText.setTypeface(typefaceLatoRegular);
        needSupportText.setTypeface(typefaceLatoRegular);
        fareLabelText.setTypeface(typefaceLatoRegular);
        fareAmountText.setTypeface(typefaceRobotoBold);
        notChargedText.setTypeface(typefaceRobotoMedium);
    }

    /**
     * The segment line joins WOrgCity and WDesCity with " to ". The fare is shown exactly as the
     * TaxConfirmedAMT string is stored, with no formatting. A TripType of "O" gives "Your oneway
     * trip from"; any other value gives "roundtrip".
     */
    public void bindTripDetails() {
        segmentText.setText(moneyPrefs.getString("WOrgCity") + " to " + moneyPrefs.getString("WDesCity"));
        String amt = moneyPrefs.getString("TaxConfirmedAMT");
        fareAmountText.setText(amt);

        String tripType;
        if (moneyPrefs.getString("TripType").equals("O")) {
            tripType = "oneway";
        } else {
            tripType = "roundtrip";
        }
        yourTripText.setText("Your " + tripType + " trip from");
        // The three keys are emptied as soon as the screen binds, so they are already cleared even
        // if the user leaves by some other route.
        moneyPrefs.putString("TrackID", "");
        moneyPrefs.putString("pgurl", "");
        moneyPrefs.putString("PGID", "");

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the same keys again before handing navigation to onBackPressed, so the
                // close button and the back key end the same way.
                moneyPrefs.putString("TrackID", "");
                moneyPrefs.putString("pgurl", "");
                moneyPrefs.putString("PGID", "");
                onBackPressed();

            }
        });
    }

    /**
     * Does not call super, so the default finish-on-back is replaced. finishAffinity closes this
     * activity and the ones below it with the same affinity, leaving the newly started screen.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(Failed.this, Home_pelrelio.class);
        startActivity(i);
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which happens further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_failed);

        // Must be assigned before bindTripDetails runs, because that method reads and writes
        // through it.
        moneyPrefs = MoneyPrefs.getInstance(Failed.this);

        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);


        typefaceRobotoBold = Typeface.createFromAsset(getAssets(),
                "Roboto-Bold.ttf");
        typefaceRobotoThin = Typeface.createFromAsset(getAssets(),
                "Roboto-Thin.ttf");
        typefaceLatoBold = Typeface.createFromAsset(getAssets(),
                "Lato-Bold.ttf");
        typefaceLatoHeavy = Typeface.createFromAsset(getAssets(),
                "Lato-Heavy.ttf");
        typefaceLatoRegular = Typeface.createFromAsset(getAssets(),
                "Lato-Regular.ttf");
        typefaceRobotoMedium = Typeface.createFromAsset(getAssets(),
                "Roboto-Medium.ttf");
        // Sends one fixed-label event each time the screen is created.
        SplashscreenActivity.sendTrackingEvent("Airline Booking Failed", "Booking", "Booking", "Airline Booking Failed", Failed.this);

        // initViews must run first, because bindTripDetails writes into the views that it looks
        // up.
        initViews();
        bindTripDetails();
    }

    @Override
    public void onPause() {
        super.onPause();

        // FlightUtils.setSecureFlag is applied while paused, and onResume clears it again. The
        // flag is therefore set only while the activity is not in the foreground.
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        FlightUtils.clearSecureFlag(this);
    }
}
