/*
 * Stores "Riya" under APP-Name and then picks the layout by that key's value:
 * activity_flightfilter for "Travrays", riya_flight_filter for "Riya", and no layout at all for
 * anything else.
 */
package com.pelrelio.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import app.prefs.MoneyPrefs;

public class FlightFilterActivity extends Activity {

	MoneyPrefs prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = MoneyPrefs.getInstance(this);
		prefs.putString("APP-Name", "Riya");
		if (prefs.getString("APP-Name").equals("Travrays")) {
			setContentView(R.layout.activity_flightfilter);
		} else if (prefs.getString("APP-Name").equals("Riya")) {
			setContentView(R.layout.riya_flight_filter);
		} else {
			return;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_flightfilter, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

}
