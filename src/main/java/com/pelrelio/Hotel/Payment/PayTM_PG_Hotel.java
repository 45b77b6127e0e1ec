/*
 * Hosts the payment fragment full screen and makes every way of leaving it go through a
 * confirmation popup. The fragment is placed in R.id.fragment_frame in onCreate. Both the toolbar
 * back button and the system back key call onBackPressed, which opens the cancel popup. Confirming
 * the popup blanks the stored hotel track id and gateway URL, then restarts at the home screen and
 * closes this task's activity stack. The single paymentDialog is created in onCreate and reused
 * each time the popup is shown.
 */
package com.pelrelio.Hotel.Payment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.R;

import app.util.FlightUtils;

import app.prefs.MoneyPrefs;

import payment.PaymentFragment;

import base.BaseActivity;

public class PayTM_PG_Hotel extends BaseActivity {

    MoneyPrefs prefs;
    Dialog paymentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_pay_tm_pg);

        paymentDialog = new Dialog(this);
        // The no-title feature must be requested before any content is set; showCancelPopup sets
        // the content later.
        paymentDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        prefs = MoneyPrefs.getInstance(this);

        PaymentFragment fragment = new PaymentFragment();
        // onBackPressed below never calls super, so back never pops this back stack entry; it
        // opens the cancel popup instead.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, fragment, PaymentFragment.class.getSimpleName()).addToBackStack(null).commit();
        ImageButton fragback = findViewById(R.id.fragback);

        fragback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    /**
     * Setting the content each time rebinds fresh buttons on the same Dialog. Because the dialog
     * is not cancelable, only its two buttons close it.
     */
    public void showCancelPopup() {
        paymentDialog.setContentView(R.layout.popup_paymentcancel);
        paymentDialog.setCancelable(false);

        Button but_Send = (Button) paymentDialog.findViewById(R.id.but_Send);
        Button but_CANCEL = (Button) paymentDialog.findViewById(R.id.but_CANCEL);

        but_Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty strings are written rather than removing the keys, so later readers get ""
                // for an abandoned hotel payment.
                prefs.putString("Hotel_TrackID", "");
                prefs.putString("Hotel_pgurl", "");
                Intent homeIntent = new Intent(PayTM_PG_Hotel.this, Home_pelrelio.class);
                startActivity(homeIntent);
                // finishAffinity closes this activity and those below it in the task, so back from
                // the home screen cannot return to the payment page.
                finishAffinity();
                paymentDialog.dismiss();

            }
        });

        but_CANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                paymentDialog.dismiss();
            }
        });


        paymentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        paymentDialog.show();
    }

    @Override
    public void onBackPressed() {
        showCancelPopup();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set on every pause and cleared again in onResume, so the flag is present only while the
        // activity is paused.
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }
}
