/*
 * Activity that only inflates its layout in onCreate, holding a passenger count of 2 and five
 * empty string fields.
 */
package com.pelrelio.Airline.Screens.Payment;

import android.os.Bundle;

import com.pelrelio.android.R;

import androidx.appcompat.app.AppCompatActivity;

public class PayTM_new extends AppCompatActivity {

    int passengerCount = 2;
    String firstValue = "";
    String secondValue = "";
    String thirdValue = "";
    String fourthValue = "";
    String fifthValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_tm_new);
    }


}
