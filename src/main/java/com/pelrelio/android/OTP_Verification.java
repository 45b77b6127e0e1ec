/*
 * Displays the activity_otp__verification layout and adds no behaviour of its own.
 */
package com.pelrelio.android;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class OTP_Verification extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp__verification);
    }
}
