/*
 * Hosts the payment fragment for a flight booking and guards leaving it. Both the back key and the
 * toolbar back button open a confirmation dialog instead of closing the screen. The dialog is
 * created once in onCreate and reused, with its content and listeners set again each time it is
 * shown. onPause and onResume call FlightUtils' secure-flag helpers on the window.
 */
package com.pelrelio.android.Payment;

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

import app.prefs.MoneyPrefs;

import app.util.FlightUtils;

import payment.PaymentFragment;

import base.BaseActivity;

/**
 * Host activity for the PayTM payment of a flight booked through BookingFInal (the older flight
 * screens). It shows PaymentFragment and asks for confirmation before the user leaves.
 */
public class PayTM extends BaseActivity {
    MoneyPrefs session;
    /**
     * Created in onCreate, so showCancelDialog can only work after onCreate has run.
     */
    Dialog cancelDialog;
    /**
     * Confirming clears the stored flight track id and payment URL, then returns to home and closes
     * every activity in this task. Cancel only dismisses the dialog.
     */
    public void showCancelDialog() {
        // Setting content and listeners on every call replaces the previous ones, so repeated back
        // presses do not stack handlers.
        cancelDialog.setContentView(R.layout.popup_paymentcancel);
        cancelDialog.setCancelable(false);
        Button buttontodo = (Button) cancelDialog.findViewById(R.id.but_Send);
        Button buttonCancel = (Button) cancelDialog.findViewById(R.id.but_CANCEL);

        buttontodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.putString("TrackID","");
                session.putString("pgurl","");
                Intent toHome = new Intent(PayTM.this, Home_pelrelio.class);
                startActivity(toHome);
                finishAffinity();
                cancelDialog.dismiss();
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
        cancelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cancelDialog.show();
    }
    @Override
    public void onBackPressed() {
        // Back never pops the fragment or finishes the activity directly. Leaving happens only
        // through the dialog's confirm button.
        showCancelDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_pay_tm_pg);
        cancelDialog = new Dialog(this);
        // The no-title feature must be requested before the dialog gets content, which is why it
        // is done here rather than in showCancelDialog.
        cancelDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        session=MoneyPrefs.getInstance(this);
        PaymentFragment fragment = new PaymentFragment();
        // The transaction is added to the back stack, but the overridden onBackPressed means back
        // never pops it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, fragment, PaymentFragment.class.getSimpleName()).addToBackStack(null).commit();
        ImageButton back=(ImageButton) findViewById(R.id.fragback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    @Override
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }

}
