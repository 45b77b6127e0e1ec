/*
 * Shows the hotel search screen, choosing one of two layouts by the app-name value stored in
 * MoneyPrefs.
 */
package com.pelrelio.android;
import base.BaseActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import app.prefs.MoneyPrefs;

@SuppressLint("LongLogTag")
public class HotelSearchActivity extends base.BaseActivity {
	
	/*==========================
	 * 
	 * 
	 * Local Variables of class
	 * 
	 * =========================
	 */

	MoneyPrefs appConfig;

	String        lastValue = "";
	Context		  appContext=this;
	String pageContent="";
	
	
	/*==========================
	 * 
	 * native call for all events
	 * 
	 *   =========================
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title request must come before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		appConfig = MoneyPrefs.getInstance(this);
		// If the stored name matches neither value, no content view is set and the activity shows
		// an empty window.
		if(appConfig.getString("APP-Name").equals("Travrays"))
		{
			setContentView(R.layout.activity_hotel_new);

		}
		else if(appConfig.getString("APP-Name").equals("Riya"))
        {
            setContentView(R.layout.riya_hotel);
            
        }
	}

}
