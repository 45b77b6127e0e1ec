/*
 * Shows the activity_change_password layout and adds no listeners or logic of its own.
 */
package com.pelrelio.android;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ChangePassword extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
    }
}
