/*
 * A screen with a bottom navigation bar, shown next to booking history details. Clicks on home,
 * booked history and account balance start other activities and swap button background drawables
 * to mark the chosen tab. The support button opens a logout confirmation dialog that is built in
 * code. Back goes to FlightSearch.
 */
package com.pelrelio.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrelio.Airline.Screens.FlightSearch;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class BookedHistoryDetailsActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Row captions. Every per-label array below takes its length from this one, so adding a
	 * caption grows them all.
	 */
	String labels[] = { "Sector",
			"Airline PNR", "CRS PNR", "Flight No", "Flight Name",
			"Dept Date", "Arr Date",
			"TripType","Status", "Gross Fare","Payment Type","Booked Date"};
	ArrayList<HashMap<String, String>> flightDetailsResult = new ArrayList<HashMap<String, String>>();
	
	int lablesRowNo[] = new int[labels.length];
	int lablesColumnNo[] = new int[labels.length];
	int lablesSpan[] = new int[labels.length];
	int lablesWeight[] = new int[labels.length];
	int lablesWidth[] = new int[labels.length];
	int lablesGrvty[] = new int[labels.length];
	int lablesHeight[] = new int[labels.length];
	Button homeButton;
	Button accountBalanceButton;
	Button supportButton;
	Button bookedHistoryButton;
	
	
	/**
	 * measure(0, 0) passes an UNSPECIFIED spec of size 0 on both axes, so this returns the view's
	 * natural content height with no parent limit.
	 */
	private int viewHeight(View v) {
		v.measure(0, 0);
		return v.getMeasuredHeight();

	}
	/**
	 * Same unbounded measure as viewHeight, but returns the natural content width.
	 */
	private int viewWidth(View v) {
		v.measure(0, 0);
		return v.getMeasuredWidth();
		
	}
	
	/**
	 * Builds the dialog as a vertical LinearLayout: a title row with "Logout" on the left and the
	 * logo on the right, then the question below. It is not cancelable, so the user must press a
	 * button.
	 */
	protected void showLogoutDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setCancelable(false);
		LinearLayout llt = new LinearLayout(this);
		llt.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout rel = new RelativeLayout(this);
		TextView logoutText = new TextView(this);
		TextView img = new TextView(this);
		
		RelativeLayout.LayoutParams logoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
		rel.setGravity(Gravity.CENTER);
		logoutText.setLayoutParams(logoutParam);
		logoutText.setGravity(Gravity.CENTER_VERTICAL);
		logoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		logoutText.setText("Logout");
		logoutText.setTextColor(getResources().getColor(
				R.color.popup_title_text_color));
		// All sizes and paddings here are raw pixels, so they do not scale with screen density.
		logoutText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		logoutText.setPadding(40, 5, 10, 5);
		logoutText.setTypeface(Typeface.DEFAULT_BOLD);
		
		RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(
				80, 80);
		img.setBackgroundResource(R.drawable.reallogo);
		imgParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		img.setLayoutParams(imgParam);
		
		rel.addView(logoutText);
		rel.addView(img);
		llt.addView(rel);

	
		TextView textAlert = new TextView(this);
		textAlert.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		textAlert.setPadding(40, 10, 40, 10);
		textAlert.setGravity(Gravity.CENTER);
		textAlert.setText("Do you want to Logout");
		
		llt.addView(textAlert);
		

		b.setView(llt);
																
		// The "No" answer sits in the positive slot. It restores the booked-history highlight and
		// the plain support drawable, undoing the support highlight that onClick set.
		b.setPositiveButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						bookedHistoryButton
								.setBackgroundResource(R.drawable.selbookedhistory);
						supportButton
								.setBackgroundResource(R.drawable.support);
					}
				});
		// The "Yes" answer sits in the negative slot. CLEAR_TASK together with NEW_TASK starts
		// Login in a fresh task, so Back cannot return to this screen; finish() then closes this
		// activity.
		b.setNegativeButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {	
						Intent intent = new Intent(BookedHistoryDetailsActivity.this,Login.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						dialog.dismiss();
						finish();
					}
				});
		b.create().show();
	}
	
	/**
	 * super is not called, so this activity is not finished here. CLEAR_TOP removes activities
	 * above an existing FlightSearch in the task instead.
	 */
	@Override
	public void onBackPressed() {
		Intent homeIntent = new Intent(BookedHistoryDetailsActivity.this,
				FlightSearch.class);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(homeIntent);
		return;
	}
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_bookedhistorydetails, menu);
		return true;
	}
	@Override
	public void onClick(View v) {
		// Each navigation branch starts its target and sets the highlight drawables, then falls
		// through to the support reset at the end.
		if(v.getId()==R.id.btn_home)
		{	
			Intent homeIntent = new Intent(getApplicationContext(),
					FlightSearchActivity.class);
			startActivity(homeIntent);
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
			homeButton.setBackgroundResource(R.drawable.selhome);
		}
		else if(v.getId()==R.id.btn_bookedhistory)
		{	
			Intent bookedIntent = new Intent(getApplicationContext(),
					BookedHistoryActivity.class);
			startActivity(bookedIntent);
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
			bookedHistoryButton.setBackgroundResource(R.drawable.selbooked1);
			homeButton.setBackgroundResource(R.drawable.home);
			
		}
		else if(v.getId()==R.id.btn_accountbalance)
		{	
			Intent balanceIntent = new Intent(getApplicationContext(),
					ViewPNRActivity.class);
			startActivity(balanceIntent);
			accountBalanceButton.setBackgroundResource(R.drawable.selcashbag1);
			homeButton.setBackgroundResource(R.drawable.home);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory);
		}
		else if(v.getId()==R.id.btn_support)
		{
			// show() does not block, so the drawable changes below run before the user answers.
			// The return skips the final reset, leaving support highlighted while the dialog is
			// open.
			showLogoutDialog();
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
			homeButton.setBackgroundResource(R.drawable.home);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
			supportButton.setBackgroundResource(R.drawable.selsupport);
			return;
		}
		else
		{
			// Any other view id leaves every drawable unchanged.
			return;
		}
		// This is reached only from the home, booked history and account balance branches, and it
		// clears any earlier support highlight.
		supportButton.setBackgroundResource(R.drawable.support);
	}
}
