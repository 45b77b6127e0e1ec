/*
 * Shows the agent's profile values from the "share" preferences above a row of four navigation
 * buttons, and fetches the account balance on request. A click on the balance view starts
 * BalanceFetchTask. Its onPreExecute shows a progress dialog, and doInBackground sends the
 * terminal id, user name and derived agent id to the balance service through TravelApiClient,
 * keeping the reply in activity fields. onPostExecute then either saves the top-up and credit
 * amounts and opens AgentBalanceActivity, or shows an error dialog. The other buttons open their
 * screens or a logout confirmation and swap backgrounds so the chosen button looks selected; the
 * three dialog builders share one custom title-and-message layout.
 */
package com.pelrelio.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.net2.TravelApiClient;
import app.prefs.MoneyPrefs;
import base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBalanceActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The "share" preferences file; assigned in onCreate and again in doInBackground, and used by
	 * onPostExecute to save the amounts.
	 */
	SharedPreferences prefs;
	MoneyPrefs sessionStore;
	/**
	 * Written by doInBackground on the worker thread and read in onPostExecute; each run clears
	 * these first, so a failed run never reuses an earlier result.
	 */
	JSONObject responseJson;
	String resultCode,errorMessage;
	TextView terminalIdText,userIdText,agencyNameText,agencyIdText;
	Button homeButton,bookedHistoryButton,accountBalanceButton,supportButton;
	String statusText="";


	/**
	 * Builds a non-cancelable dialog with a title row (title text on the left, 80x80 logo on the
	 * right) above the centred message s; only the Ok button closes it. Sizes are raw pixels, so
	 * they do not scale with screen density.
	 */
	protected void showErrorDialog(String s) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setCancelable(false);
		LinearLayout parentLayout = new LinearLayout(this);
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout relativelayout = new RelativeLayout(this);
		relativelayout.setGravity(Gravity.CENTER);
		TextView alertTitle = new TextView(this);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,80);
		alertTitle.setLayoutParams(params1);
		alertTitle.setGravity(Gravity.CENTER_VERTICAL);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		alertTitle.setText("Nova Apps");
		alertTitle.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
		alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,25);
		alertTitle.setPadding(40, 5, 10, 5);
		alertTitle.setTypeface(Typeface.DEFAULT_BOLD);
		TextView alert_Icon = new TextView(this);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				80,80);
		alert_Icon.setBackgroundResource(R.drawable.ic_riya_logo);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		alert_Icon.setLayoutParams(params2);
		relativelayout.addView(alertTitle);
		relativelayout.addView(alert_Icon);
		parentLayout.addView(relativelayout);
		TextView messageText = new TextView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		messageText.setLayoutParams(params);
		messageText.setPadding(40, 10, 40, 10);
		messageText.setGravity(Gravity.CENTER);
		messageText.setText(s);
		parentLayout.addView(messageText);
		alertDialog.setView(parentLayout);
		alertDialog.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int whichButton) {
						dialog.dismiss();
					}
				});
		alertDialog.create().show();
	}

	/**
	 * Asks the user to confirm logout, using the same custom layout as showErrorDialog. The
	 * positive button is labelled No and the negative button Yes.
	 */
	protected void showLogoutDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setCancelable(false);
		LinearLayout parentLayout = new LinearLayout(this);
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout relativelayout = new RelativeLayout(this);
		relativelayout.setGravity(Gravity.CENTER);
		TextView alertTitle = new TextView(this);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,80);
		alertTitle.setLayoutParams(params1);
		alertTitle.setGravity(Gravity.CENTER_VERTICAL);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		alertTitle.setText("Logout");
		alertTitle.setTextColor(getResources().getColor(R.color.popup_title_text_color));
		alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,25);
		alertTitle.setPadding(40, 5, 10, 5);
		alertTitle.setTypeface(Typeface.DEFAULT_BOLD);
		TextView alert_Icon = new TextView(this);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				80,80);
		alert_Icon.setBackgroundResource(R.drawable.reallogo);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		alert_Icon.setLayoutParams(params2);

		relativelayout.addView(alertTitle);
		relativelayout.addView(alert_Icon);
		parentLayout.addView(relativelayout);
		TextView messageText = new TextView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		messageText.setLayoutParams(params);
		messageText.setPadding(40, 10, 40, 10);
		messageText.setGravity(Gravity.CENTER);
		messageText.setText("Do you want to Logout");
		parentLayout.addView(messageText);
		alertDialog.setView(parentLayout);
		alertDialog.setPositiveButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						// Restores the balance-screen highlight that the support click replaced.
						accountBalanceButton.setBackgroundResource(R.drawable.selcashbag);
						supportButton.setBackgroundResource(R.drawable.support);

					}
				});
		alertDialog.setNegativeButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent(AccountBalanceActivity.this, Login.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// CLEAR_TASK together with NEW_TASK clears the whole task, so Login
						// becomes its only activity and back cannot return here.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						dialog.dismiss();
						finish();
					}
				});
		alertDialog.create().show();
	}


	/**
	 * Same layout and behaviour as showErrorDialog with an OK label; onPostExecute uses it for the
	 * connection-failure message.
	 */
	public void showMessageDialog(String s) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setCancelable(false);
		LinearLayout parentLayout = new LinearLayout(this);
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout relativelayout = new RelativeLayout(this);
		relativelayout.setGravity(Gravity.CENTER);
		TextView alertTitle = new TextView(this);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,80);
		alertTitle.setLayoutParams(params1);
		alertTitle.setGravity(Gravity.CENTER_VERTICAL);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		alertTitle.setText("Nova Apps");
		alertTitle.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
		alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,25);
		alertTitle.setPadding(40, 5, 10, 5);
		alertTitle.setTypeface(Typeface.DEFAULT_BOLD);
		TextView alert_Icon = new TextView(this);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				80,80);
		alert_Icon.setBackgroundResource(R.drawable.ic_riya_logo);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		alert_Icon.setLayoutParams(params2);
		relativelayout.addView(alertTitle);
		relativelayout.addView(alert_Icon);
		parentLayout.addView(relativelayout);
		TextView messageText = new TextView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		messageText.setLayoutParams(params);
		messageText.setPadding(40, 10, 40, 10);
		messageText.setGravity(Gravity.CENTER);
		messageText.setText(s);
		parentLayout.addView(messageText);
		alertDialog.setView(parentLayout);
		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int whichButton) {
						dialog.dismiss();
					}
				});
		alertDialog.create().show();
	}


	/**
	 * A new instance is created for each click, since a task can execute only once. Results travel
	 * through the activity fields resultCode, errorMessage and responseJson; the returned value is
	 * always null.
	 */
	public class BalanceFetchTask extends AsyncTask<String,Integer,String> {
		/**
		 * Created with the task, so each run has its own dialog; onPostExecute cancels it whether
		 * or not it was shown.
		 */
		ProgressDialog progressDialog = new ProgressDialog(AccountBalanceActivity.this, R.style.Theme_MyDialog);


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// When offline, only a toast appears and no dialog is shown; doInBackground still runs
			// afterwards.
			if (!isInternetAvailable()) {
				Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
			}
			else {
				progressDialog.setMessage("Please wait");
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(false);
				progressDialog.show();
			}
		}


		@Override
		protected String doInBackground(String... params) {

			// These keys ("Terminalid", "Username", "AIRURL") are read from the "share" file, not
			// from MoneyPrefs.
			prefs = getSharedPreferences("share",MODE_PRIVATE);
			String tid = prefs.getString("Terminalid",null);
			String uname = prefs.getString("Username",null);
			String url = prefs.getString("AIRURL",null);
			// This line runs outside the try, so tid must be non-null and at least 12 characters
			// long; agid is its first 12 characters, so a 15-character terminal id gives its first
			// 12 as the agent id. A shorter or missing value throws out of doInBackground.
			String agid = tid.substring(0, 12);

			try {
				resultCode = null;
				errorMessage = null;
				responseJson = new JSONObject();
				TravelApiClient apiClient=new TravelApiClient(getApplicationContext());

				JSONObject requestJson=new JSONObject();
				requestJson.put("TerminalID", tid);
				requestJson.put("UserName", uname);
				requestJson.put("AgentID", agid);
				requestJson.put("IpAddress", TravelApiClient.getLocalIpv4Address());
				requestJson.put("Apptype", "B2B");
				requestJson.put("Environment","M");
				requestJson.put("Version", SplashscreenActivity.appVersion);

				// Network call on the worker thread. A null response makes the next getString
				// throw a NullPointerException, which is caught below with resultCode left null.
				responseJson =apiClient.invokeAgentBalance(requestJson, url);

				// getString throws if either key is absent. resultCode then stays null, as it is
				// cleared at the start of every run.
				resultCode = responseJson.getString("ResultCode");
				errorMessage = responseJson.getString("Error");
			} catch ( JSONException e) {
				e.printStackTrace();
			}
			catch (NullPointerException e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(String result){
			super.onPostExecute(result);
			// cancel dismisses the dialog; on a dialog that was never shown, as in the offline
			// case, it has no visible effect.
			progressDialog.cancel();
			try{
				// Only the string "1" counts as success. A null resultCode throws here and is
				// caught below, which shows the generic connection message; any other code shows
				// the server's Error text.
				if(resultCode.equals("1")){

					try {
						String TAmt = responseJson.getString("TAmt");
						String CAmt = responseJson.getString("CAmt");

						Intent nextActivity = new Intent(AccountBalanceActivity.this,AgentBalanceActivity.class);
						// commit writes synchronously, so Topup and Credit are stored before
						// AgentBalanceActivity starts. If TAmt or CAmt is missing, nothing is
						// saved and no screen opens.
						SharedPreferences.Editor edit = prefs.edit();
						edit.putString("Topup", TAmt);
						edit.putString("Credit", CAmt);
						edit.commit();
						startActivity(nextActivity);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				else{
					// When the reply had a ResultCode but no Error key, errorMessage is still null
					// and the dialog message is empty.
					showErrorDialog(errorMessage);
				}
			}catch (NullPointerException e) {
				showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");

			}

		}
	}


	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Title removal must be requested before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		String appVersion = SplashscreenActivity.appVersion;
		sessionStore=MoneyPrefs.getInstance(this);
		// "APP-Name" is always set to "Riya" just before it is checked, so the riya layout is the
		// one always used.
		sessionStore.putString("APP-Name","Riya");
		if(sessionStore.getString("APP-Name").equals("Skyline"))
		{
			setContentView(R.layout.activity_accountbalance);
		}
		else if(sessionStore.getString("APP-Name").equals("Riya") )	{
			setContentView(R.layout.riya_accountbalance);
		}
		// The profile fields below read "TerminalID", "Username", "AgencyName" and "AgencyID" from
		// this file; a missing key shows empty text.
		prefs = getSharedPreferences("share",MODE_PRIVATE);
		homeButton = (Button) findViewById(R.id.btn_home);
		bookedHistoryButton = (Button) findViewById(R.id.btn_bookedhistory);
		accountBalanceButton = (Button) findViewById(R.id.btn_accountbalance);
		supportButton = (Button) findViewById(R.id.btn_support);
		terminalIdText = (TextView)findViewById(R.id.profile_terminal);
		userIdText = (TextView)findViewById(R.id.profile_userid);
		agencyNameText = (TextView)findViewById(R.id.profile_agencyName);
		agencyIdText = (TextView)findViewById(R.id.profile_agencyID);

		terminalIdText.setText(prefs.getString("TerminalID",null));
		userIdText.setText(prefs.getString("Username", null));
		agencyNameText.setText(prefs.getString("AgencyName",null));
		agencyIdText.setText(prefs.getString("AgencyID",null));
		homeButton.setOnClickListener(this);
		bookedHistoryButton.setOnClickListener(this);
		accountBalanceButton.setOnClickListener(this);
		supportButton.setOnClickListener(this);
		// Initial highlight: balance is selected and home and booked history are plain, while
		// support keeps its layout background.
		accountBalanceButton.setBackgroundResource(R.drawable.selcashbag);
		bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory);
		homeButton.setBackgroundResource(R.drawable.home1);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_accountbalance, menu);
		return true;
	}

	/**
	 * Each navigation branch starts its screen first, then sets backgrounds so only the chosen
	 * button uses its selected drawable.
	 */
	@Override
	public void onClick(View v) {
		// The balance fetch is triggered by the txt_agentbalance view; its layout routes the click
		// here (android:onClick).
		if(v.getId()==R.id.txt_agentbalance){
			new AccountBalanceActivity.BalanceFetchTask().execute();
		}
		else if(v.getId() == R.id.btn_home){
			startActivity(new Intent(getApplicationContext(),Home_pelrelio.class));
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory);
			homeButton.setBackgroundResource(R.drawable.selhome1);
			supportButton.setBackgroundResource(R.drawable.support);
		}
		else if(v.getId() == R.id.btn_bookedhistory){
			startActivity(new Intent(getApplicationContext(),ControlPaneActivity.class));
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag);
			bookedHistoryButton.setBackgroundResource(R.drawable.selbooked);
			homeButton.setBackgroundResource(R.drawable.home1);
			supportButton.setBackgroundResource(R.drawable.support);
		}
		else if(v.getId() == R.id.btn_accountbalance){
			// Starts a new instance of this same activity on top of the current one.
			startActivity(new Intent(getApplicationContext(),AccountBalanceActivity.class));
			accountBalanceButton.setBackgroundResource(R.drawable.selcashbag);
			homeButton.setBackgroundResource(R.drawable.home1);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory);
			supportButton.setBackgroundResource(R.drawable.support);
		}
		else if(v.getId() == R.id.btn_support){
			// The dialog does not block, so the backgrounds below are set while it is showing; its
			// No button puts them back.
			showLogoutDialog();
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag);
			homeButton.setBackgroundResource(R.drawable.home1);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory);
			supportButton.setBackgroundResource(R.drawable.selsupport);
		}

	}
	/**
	 * Unlike AboutUs.isNetworkConnected, this also counts a network in the CONNECTING state; a
	 * null manager or a null array gives false.
	 */
	protected Boolean isInternetAvailable() {

		System.out.println("INTERNET");
		ConnectivityManager connectivityManager =
				(ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED
							|| info[i].getState() == NetworkInfo.State.CONNECTING) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// Back always goes to ControlPaneActivity with CLEAR_TOP, which closes activities above an
		// existing instance, and then finishes this one; the default back handling is not called.
		Intent nx= new Intent(this,ControlPaneActivity.class);
		nx.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(nx);
		finish();

	}


}
