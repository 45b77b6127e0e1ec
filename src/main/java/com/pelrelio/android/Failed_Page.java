/*
 * Shows the failed-booking screen for a flight: it fills in the route, fare and trip type from
 * stored preferences, clears three payment keys and offers ways to leave. onCreate reads the
 * cities and trip type from MoneyPrefs and the fare string from the "share" SharedPreferences
 * file, then wires the try-again and close buttons. Every path that leaves the screen blanks
 * TrackID, pgurl and PGID first. The back key does not leave directly but raises a dialog, which
 * is created once in onCreate and filled in each time showPaymentCancelDialog runs.
 */
package com.pelrelio.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.prefs.MoneyPrefs;

@SuppressWarnings("deprecation")
public class Failed_Page extends Activity
{
    /**
     * Store for the route, trip type and payment keys read and cleared here.
     */
    MoneyPrefs sessionManager;
    /**
     * Private "share" preferences, read only for the fare text.
     */
    SharedPreferences shareTrans;
    TextView PaymentFailed, yourtrip, segment, failed, oops, need_support, fare_txt, fare_amt, not_charged;
    Button try_again, close;
    Typeface robotoBold, robotoThin, latoBold, latoHeavy, latoRegular, robotoMedium;
    /**
     * Created once in onCreate; showPaymentCancelDialog sets its content and listeners each time
     * it is shown.
     */
    Dialog diaCancelPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The full-screen flag hides the status bar on this screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        String versionName = SplashscreenActivity.appVersion;
        setContentView(R.layout.activity_failed__page);

        sessionManager = MoneyPrefs.getInstance(Failed_Page.this);
        shareTrans = getSharedPreferences("share", MODE_PRIVATE);

        diaCancelPayment = new Dialog(Failed_Page.this);
        // No-title has to be requested on the dialog's window before any content is set, which is
        // why it happens here, ahead of setContentView in showPaymentCancelDialog.
        diaCancelPayment.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        robotoThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        latoBold = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        // A tracking event is sent each time this activity is created.
        SplashscreenActivity.sendTrackingEvent("Airline Booking Failed", "Booking", "Booking", "Airline Booking Failed", Failed_Page.this);


        PaymentFailed = (TextView) findViewById(R.id.payment_failed);
        yourtrip = (TextView) findViewById(R.id.your_trip);
        segment = (TextView) findViewById(R.id.segment);
        failed = (TextView) findViewById(R.id.failed);
        oops = (TextView) findViewById(R.id.oops);
        need_support = (TextView) findViewById(R.id.need_suppot_txt);
        fare_txt = (TextView) findViewById(R.id.fare_txt);
        fare_amt = (TextView) findViewById(R.id.fare_amt);
        not_charged = (TextView) findViewById(R.id.not_charged);
        try_again = (Button) findViewById(R.id.try_again);
        close = (Button) findViewById(R.id.close);

        PaymentFailed.setTypeface(robotoMedium);
        yourtrip.setTypeface(latoRegular);
        segment.setTypeface(robotoBold);
        failed.setTypeface(latoRegular);
        oops.setTypeface(latoRegular);
        need_support.setTypeface(latoRegular);
        fare_txt.setTypeface(latoRegular);
        fare_amt.setTypeface(robotoBold);
        not_charged.setTypeface(robotoMedium);


        // Route line built from the stored origin and destination cities, so stored values A and B
        // show as "A to B".
        segment.setText(sessionManager.getValue("WOrgCity") + " to "
                + sessionManager.getValue("WDesCity"));

        // getString returns null when the key is absent, and that null is then passed to setText.
        String gross = shareTrans.getString("grossamtwitkcurrency", null);
        fare_amt.setText(gross);

        String A = sessionManager.getValue("Trip");
        String trip = "";
        new StringBuilder().append("----------").append(A);

        // Only the exact value "O" gives "oneway"; any other stored value, including an empty one,
        // gives "roundtrip", so "R" shows "Your roundtrip trip from".
        if(A.equals("O")){

            trip = "oneway" ;

        }
        else{

            trip = "roundtrip";
        }
        yourtrip.setText("Your " + trip + " trip from");

        // The three payment keys are blank as soon as the screen opens, whichever button is
        // pressed next.
        sessionManager.setValue("TrackID", "");
        sessionManager.setValue("pgurl", "");
        sessionManager.setValue("PGID", "");

        // Starts BookingFInal and finishes this screen, so back from the booking screen does not
        // return here.
        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionManager.setValue("TrackID", "");
                sessionManager.setValue("pgurl", "");
                sessionManager.setValue("PGID", "");

                Intent a = new Intent(Failed_Page.this, BookingFInal.class);
                startActivity(a);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                finish();
            }
        });

        // Close goes to Home_pelrelio and finishes this screen, with the same fade transition as
        // try again.
        close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                sessionManager.setValue("TrackID", "");
                sessionManager.setValue("pgurl", "");
                sessionManager.setValue("PGID", "");

                Intent i = new Intent(Failed_Page.this, Home_pelrelio.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                finish();
            }
        });
    }

    /**
     * Builds and shows the confirmation dialog. setCancelable(false) stops the back key and
     * outside taps from closing it, so one of its two buttons has to be pressed.
     */
    public void showPaymentCancelDialog(){

        diaCancelPayment.setContentView(R.layout.popup_paymentcancel);
        diaCancelPayment.setCancelable(false);
        TextView numbr_tv = (TextView) diaCancelPayment.findViewById(R.id.Number);
        Button Send_but = (Button)diaCancelPayment.findViewById(R.id.but_Send);
        Button CANCEL_but = (Button)diaCancelPayment.findViewById(R.id.but_CANCEL);
        Send_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionManager.setValue("TrackID", "");
                sessionManager.setValue("pgurl", "");
                sessionManager.setValue("PGID", "");
                // With CLEAR_TOP, if the search screen is already in the task it is brought
                // forward and the screens above it are removed.
                Intent intent = new Intent(Failed_Page.this, Riya_Flight_Search.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
                diaCancelPayment.dismiss();

            }
        });
        CANCEL_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel only closes the dialog and leaves this screen and the payment keys as
                // they are.
                diaCancelPayment.dismiss();


            }
        });
        // A transparent window background lets only the popup layout's own drawing show.
        diaCancelPayment.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        diaCancelPayment.show();
    }
    /**
     * Back never leaves the screen directly; it only raises the dialog.
     */
    @Override
    public void onBackPressed() {
        showPaymentCancelDialog();
    }
}
