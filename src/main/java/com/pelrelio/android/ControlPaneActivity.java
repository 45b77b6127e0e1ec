/*
 * Control panel screen with a grid of cards and a bottom bar of four buttons; every click goes
 * through one onClick. Card clicks pick an Intent that is started at the end with a fade
 * transition. Bottom-bar clicks start their target at once and swap the bar drawables to mark the
 * selected button. The support button opens a logout dialog built in code, whose Yes button clears
 * the task and opens Login. onCreate must bind every button before any click, because onClick and
 * the dialog set their backgrounds directly.
 */
package com.pelrelio.android;
import base.BaseActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.prefs.MoneyPrefs;

import org.json.JSONObject;

public class ControlPaneActivity extends base.BaseActivity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Bottom-bar buttons; onClick and the dialog callbacks swap their backgrounds to show the
	 * selected entry, so all four must be bound before any click.
	 */
	Button homeButton,bookedHistoryButton,accountBalanceButton,supportButton;
	/**
	 * Panel cards; onClick maps each card's id to a target activity.
	 */
	CardView changePasswordCard,agentTopUpCard,agentBalanceCard,agencySupportCard;
	/**
	 * Private "share" preferences, read only for the payment gateway access value.
	 */
	SharedPreferences prefs;
	double primaryWeight = 2.0f;
	double secondaryWeight = 3.0f;
	JSONObject requestPayload = new JSONObject();
	JSONObject responsePayload = new JSONObject();
	String pendingText = "";
	JSONObject extraPayload = new JSONObject();
	/**
	 * Value of "PaymentGateWayAccess" read in onCreate; null when the key is absent.
	 */
	String paymentGatewayAccess = "";
	String currentText = "";
	String sourceFile ="ControlpaneActivity.java";
	MoneyPrefs session;
	
	
	/**
	 * Builds a non-cancelable dialog entirely in code: a header row with a bold title at the left
	 * and an 80 by 80 image at the right, then a centered question. The positive button is
	 * labelled No and the negative button Yes.
	 */
	protected void showLogoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);		

		RelativeLayout header = new RelativeLayout(this);
		header.setGravity(Gravity.CENTER);
		TextView title = new TextView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
		title.setLayoutParams(params);
		title.setGravity(Gravity.CENTER_VERTICAL);
		// The rule still applies even though it is added after setLayoutParams, because the title
		// holds this same params object.
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		title.setText("Logout");
		title.setTextColor(getResources().getColor(R.color.popup_title_text_color));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		title.setPadding(40, 5, 10, 5);
		
		Typeface tf = Typeface.DEFAULT_BOLD;
		title.setTypeface(tf);
		
		TextView closeButton = new TextView(this);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(80,80);
		// This view only shows an image and has no click listener, so the dialog closes only
		// through its two buttons.
		closeButton.setBackgroundResource(R.drawable.reallogo);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButton.setLayoutParams(closeParams);
		header.addView(title);
		header.addView(closeButton);
		
		layout.addView(header);
		
		TextView message = new TextView(this);
		
		LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		message.setLayoutParams(messageParams);
		message.setPadding(40, 10, 40, 10);
		message.setGravity(Gravity.CENTER);
	    message.setText("Do you want to Logout");
		layout.addView(message);
		
		builder.setView(layout);

		// No dismisses the dialog and resets the bar: booked history returns to its selected look
		// and support loses the highlight it got when tapped.
		builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				bookedHistoryButton.setBackgroundResource(R.drawable.selbookedhistory);
				supportButton.setBackgroundResource(R.drawable.support);
			}
		});

		// CLEAR_TASK combined with NEW_TASK removes every activity in the task before Login
		// starts, so back from Login cannot return here.
		builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(ControlPaneActivity.this, Login.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				dialog.dismiss();
				finish();
				
			}
		});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Back goes to Home_pelrelio with CLEAR_TOP and does not call super, so this activity is
	 * never finished here.
	 */
	@Override
	public void onBackPressed() 
	 {
		Intent homeIntent = new Intent(ControlPaneActivity.this, Home_pelrelio.class);
		
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(homeIntent);

	 }

  /**
   * Card ids set i, which is started at the end; bottom-bar ids start their target inside their
   * own branch and leave i null, so the final block is skipped for them.
   */
  @Override
  public void onClick(View v) {
      Intent i = null;

      if (v.getId() == R.id.txt_bookedhistory){
		  i = new Intent(this, BookedHistoryActivity.class);
	  }else if (v.getId() == R.id.txt_viewpnr){
		  i = new Intent(this, ViewPNRActivity.class);
	  }else if (v.getId() == R.id.chgpwd){	
		i = new Intent(this, ChangePasswordActivity.class);
	  }else if (v.getId() == R.id.AgtUp){	
          i = new Intent(this, AgentTopUp_Web.class);
      }else if (v.getId() == R.id.AgrBal){	
          i = new Intent(this, AgentBalanceActivity.class);
      }else if (v.getId() == R.id.btn_home) {

          // Home opens HomeActivity, which is not the Home_pelrelio screen that back returns to.
          Intent intents = new Intent(getApplicationContext(), HomeActivity.class);
          startActivity(intents);
          overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
          accountBalanceButton.setBackgroundResource(R.drawable.cashbag);
          bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory);
          homeButton.setBackgroundResource(R.drawable.selhome1);

          supportButton.setBackgroundResource(R.drawable.support);
      }else if (v.getId() == R.id.btn_bookedhistory) {

          // Booked history starts ControlPaneActivity again with no intent flags set.
          Intent intentbo = new Intent(getApplicationContext(), ControlPaneActivity.class);
          startActivity(intentbo);
          overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
          accountBalanceButton.setBackgroundResource(R.drawable.cashbag);
          bookedHistoryButton.setBackgroundResource(R.drawable.selbooked);
          homeButton.setBackgroundResource(R.drawable.home1);
          supportButton.setBackgroundResource(R.drawable.support);
      }else if (v.getId() == R.id.btn_accountbalance) {

                Intent intentbalanc = new Intent(getApplicationContext(), AccountBalanceActivity.class);
                startActivity(intentbalanc);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                accountBalanceButton.setBackgroundResource(R.drawable.selcashbag);
                homeButton.setBackgroundResource(R.drawable.home1);
                bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory);
          supportButton.setBackgroundResource(R.drawable.support);
		}else if (v.getId() == R.id. btn_support) {

		// show does not block, so the background changes below take effect while the dialog is
		// open.
		showLogoutDialog();
		accountBalanceButton.setBackgroundResource(R.drawable.cashbag);
		homeButton.setBackgroundResource(R.drawable.home1);
		

		bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory);
		supportButton.setBackgroundResource(R.drawable.selsupport);
		
               	
          } else if (v.getId()==R.id.Ageysupt){
               i = new Intent(this, Agency_support.class);
          }
      // Only the card branches reach this point with i set.
      if (i != null) {
          this.startActivity(i);
          
          overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
      }
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
      // Returning false leaves touch events unconsumed; no view in this class registers this
      // listener.
      return false;
  }

	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Must come before setContentView, which is why it is the first step after
		 // super.onCreate.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);

		 session = MoneyPrefs.getInstance(ControlPaneActivity.this);
		 // Fullscreen hides the status bar while this screen is shown.
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				 WindowManager.LayoutParams.FLAG_FULLSCREEN);

		String Private_ver = SplashscreenActivity.appVersion;

		// APP-Name is written as "Riya" just before it is read, so riya_controlpane is always
		// the layout used.
		session.putString("APP-Name","Riya");

		if (session.getString("APP-Name").equals("Journeyline")){
			 setContentView(R.layout.activity_controlpane);
		 }else if (session.getString("APP-Name").equals("Riya")){
			 setContentView(R.layout.riya_controlpane);
		 }
		 
		 prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
		 // getString returns the null default here when the key was never stored.
		 paymentGatewayAccess = prefs.getString("PaymentGateWayAccess",null);

		  homeButton = (Button) findViewById(R.id.btn_home);

		  changePasswordCard = (CardView) findViewById(R.id.chgpwd);
		  agentTopUpCard = (CardView) findViewById(R.id.AgtUp);
		  agentBalanceCard = (CardView) findViewById(R.id.AgrBal);
		  agencySupportCard = (CardView) findViewById(R.id.Ageysupt);

		  // Each icon's bounds are set to 40 percent of its intrinsic size; for example, a 100 by
		  // 80 icon gets bounds 0, 0, 40, 32.
		  Drawable bookedHistoryIcon = this.getResources().getDrawable(R.drawable.bkh);
		  int w = bookedHistoryIcon.getIntrinsicWidth();
		  int h = bookedHistoryIcon.getIntrinsicHeight();
		  bookedHistoryIcon.setBounds(0, 0, (int) (w*0.4), (int) (h*0.4));
		  ScaleDrawable sd = new ScaleDrawable(bookedHistoryIcon, Gravity.NO_GRAVITY, 20.0f, 20.0f);
		  
		  
		  Drawable viewPnrIcon = this.getResources().getDrawable(R.drawable.viewpnrr);
		  int w1 = viewPnrIcon.getIntrinsicWidth();
		  int h1 = viewPnrIcon.getIntrinsicHeight();
		  viewPnrIcon.setBounds(0, 0, (int) (w1*0.4), (int) (h1*0.4));
		  ScaleDrawable sd1 = new ScaleDrawable(viewPnrIcon, Gravity.NO_GRAVITY, 20.0f, 20.0f);
		  
		  
		  Drawable changePasswordIcon = this.getResources().getDrawable(R.drawable.chg);
		  int w2 = changePasswordIcon.getIntrinsicWidth();
		  int h2 = changePasswordIcon.getIntrinsicHeight();
		  changePasswordIcon.setBounds(0, 0, (int) (w2*0.4), (int) (h2*0.4));
		  ScaleDrawable sd2 = new ScaleDrawable(changePasswordIcon, Gravity.NO_GRAVITY, 20.0f, 20.0f);
		  
		  
		  Drawable agentIcon = this.getResources().getDrawable(R.drawable.agentt);
		  int w3 = agentIcon.getIntrinsicWidth();
		  int h3 = agentIcon.getIntrinsicHeight();
		  agentIcon.setBounds(0, 0, (int) (w3*0.4), (int) (h3*0.4));
		  ScaleDrawable sd3 = new ScaleDrawable(agentIcon, Gravity.NO_GRAVITY, 20.0f, 20.0f);
		  
		  
		  Drawable balanceIcon = this.getResources().getDrawable(R.drawable.balanceh);
		  int w4 = balanceIcon.getIntrinsicWidth();
		  int h4 = balanceIcon.getIntrinsicHeight();
		  balanceIcon.setBounds(0, 0, (int) (w4*0.4), (int) (h4*0.4));
		  ScaleDrawable sd4 = new ScaleDrawable(balanceIcon, Gravity.NO_GRAVITY, 20.0f, 20.0f);
		   

		  // All four cards share this activity as their listener, so onClick tells them apart by
		  // view id.
		  changePasswordCard.setOnClickListener(this);
		  agentTopUpCard.setOnClickListener(this);
		  agentBalanceCard.setOnClickListener(this);
		  agencySupportCard.setOnClickListener(this);
		  
		  bookedHistoryButton = (Button) findViewById(R.id.btn_bookedhistory);
		  accountBalanceButton = (Button) findViewById(R.id.btn_accountbalance);
		  supportButton = (Button) findViewById(R.id.btn_support);

          // The initial state marks booked history as selected and home as unselected.
          bookedHistoryButton.setBackgroundResource(R.drawable.selbooked);
          homeButton.setBackgroundResource(R.drawable.home1);
		  
		  
		  homeButton.setOnClickListener(this);
		  bookedHistoryButton.setOnClickListener(this);
		  accountBalanceButton.setOnClickListener(this);
		  supportButton.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_controlpane, menu);
		// Returning true makes the inflated menu show.
		return true;
	}	
}
