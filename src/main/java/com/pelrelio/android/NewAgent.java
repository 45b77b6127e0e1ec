/*
 * An activity that only inflates the activity_new_agent layout when created, with no other
 * behaviour.
 */
package com.pelrelio.android;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NewAgent extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_agent);
    }
}
