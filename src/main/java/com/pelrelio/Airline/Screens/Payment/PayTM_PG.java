/*
 * Hosts the payment fragment in a full-screen activity and controls how the user leaves it.
 * onCreate builds one reusable Dialog and places a PaymentFragment in the frame on the back stack.
 * Both the system back key and the header back button go through onBackPressed. When
 * PaymentFragment.allowBack is not "T", back opens a cancel confirmation instead. Its confirm
 * button returns either to the UPI top-up screen or to the home screen, depending on the
 * "UPITOPUP" preference.
 */
package com.pelrelio.Airline.Screens.Payment;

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
import android.widget.TextView;

import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.R;
import com.pelrelio.android.UPI_topup;

import app.prefs.MoneyPrefs;
import payment.PaymentFragment;
import app.util.FlightUtils;
import base.BaseActivity;

public class PayTM_PG extends BaseActivity {
    MoneyPrefs prefs;
    Dialog dialog;
    /**
     * Depends on dialog and prefs being set in onCreate. Each call reinstalls the layout and
     * listeners on the same Dialog, and setCancelable(false) means only its two buttons can close
     * it.
     */
    public void showCancelPopup() {
        dialog.setContentView(R.layout.popup_paymentcancel);
        dialog.setCancelable(false);


        TextView pp_qty = dialog.findViewById(R.id.Number);

        Button pp_submit = dialog.findViewById(R.id.but_Send);
        Button pp_back = dialog.findViewById(R.id.but_CANCEL);

        pp_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "T" means the payment began from UPI top-up. That screen is brought back with
                // CLEAR_TOP, this one finishes, and the flag is reset to empty so a later cancel
                // goes home instead.
                if(prefs.getString("UPITOPUP").equals("T")){
                    Intent intent = new Intent(PayTM_PG.this, UPI_topup.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                    prefs.putString("UPITOPUP","");
                }
                else {
                    Intent intent = new Intent(PayTM_PG.this, Home_pelrelio.class);
                    startActivity(intent);

                    // finishAffinity finishes this activity and those beneath it in the task, so
                    // back from home does not return into the payment flow.
                    finishAffinity();
                }
                dialog.dismiss();


            }
        });
        pp_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }

    @Override
    public void onBackPressed() {
// With "T" the back press is passed on twice. The first call pops the PaymentFragment that
// onCreate added to the back stack, and the second leaves the activity.
if(PaymentFragment.allowBack.equals("T")){
    super.onBackPressed();
    super.onBackPressed();
}
else {
    showCancelPopup();
}

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_pay_tm_pg);
        dialog = new Dialog(this);
        // A window feature must be requested before content is set, so this has to precede the
        // setContentView call in showCancelPopup.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        prefs = MoneyPrefs.getInstance(this);

        PaymentFragment agentSession = new PaymentFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, agentSession, PaymentFragment.class.getSimpleName())
                .addToBackStack(null)
                .commit();

        ImageButton backbutton = findViewById(R.id.fragback);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
