/*
 * Hosts the payment screen by placing a PaymentFragment in the fragment_frame container. Both the
 * system back key and the on-screen back button open a confirmation dialog instead of leaving
 * directly. Confirming blanks the stored bus tracking id and payment URL, opens the home activity
 * and closes this task's activity stack; cancelling only closes the dialog. onCreate must build
 * the cancel dialog before any back press can reach showCancelDialog.
 */
package com.pelrelio.Bus.Payment;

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

public class PayTM_PG_Bus  extends BaseActivity {
    MoneyPrefs session;
    Dialog cancelDialog;
    public void showCancelDialog() {
        cancelDialog.setContentView(R.layout.popup_paymentcancel);
        // Making the dialog non-cancelable means that only its two buttons can close it.
        cancelDialog.setCancelable(false);
        Button buttontodo = (Button) cancelDialog.findViewById(R.id.but_Send);
        Button buttonCancel = (Button) cancelDialog.findViewById(R.id.but_CANCEL);

        buttontodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.putString("BUS_TrackID","");
                session.putString("Bus_pgurl","");
                Intent toBus = new Intent(PayTM_PG_Bus.this, Home_pelrelio.class);
                startActivity(toBus);
                // finishAffinity finishes this activity and those below it with the same affinity,
                // so pressing back from home does not return to the payment flow.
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
        showCancelDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_pay_tm_pg);
        cancelDialog = new Dialog(this);
        cancelDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        session=MoneyPrefs.getInstance(this);
        PaymentFragment fragment;
        fragment = new PaymentFragment();
        // replace swaps out whatever fragment is in the container, and the transaction is recorded
        // on the back stack.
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
        // The secure flag is set each time the activity pauses and cleared when it resumes, so it
        // is applied only while the screen is not in the foreground.
        FlightUtils.setSecureFlag(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);

    }

}
