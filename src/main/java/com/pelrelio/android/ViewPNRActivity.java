/*
 * Shows a PNR lookup screen with three PNR fields, sends the entered values to a remote lookup on
 * a background task, and then either opens a details screen or shows the server's error. onCreate
 * picks the layout from the stored "APP-Name" value and wires the bottom buttons, the two PNR
 * buttons and the bottom navigation. A click on the view button must pass an empty-field check and
 * a connectivity check before PnrSearchTask runs. Its doInBackground writes resultCode,
 * errorMessage and responseJson into this activity's fields, and onPostExecute reads them back on
 * the main thread.
 */
package com.pelrelio.android;

import static com.google.android.material.navigation.NavigationBarView.LABEL_VISIBILITY_LABELED;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarMenuView;

import base.BaseActivity;
import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewPNRActivity  extends BaseActivity implements OnClickListener{
	/**
	 * Written by PnrSearchTask.doInBackground on the worker thread and read in onPostExecute,
	 * where the whole object is saved for the details screen.
	 */
	JSONObject responseJson;
	/**
	 * resultCode is reset to null before each request, so a failed request never reuses the code
	 * from an earlier run; errorMessage keeps whatever the last response held.
	 */
	String errorMessage,resultCode;
	Typeface typeface;
	Button homeButton,bookedHistoryButton,accountBalanceButton,supportButton,viewPnrButton,clearPnrButton;
	/**
	 * Assigned inside doInBackground and then used in onPostExecute to save the response, so it is
	 * only set once a search task has run.
	 */
	SharedPreferences sharedPrefs;
	/**
	 * Set in onCreate before any popup can open; the three popup builders read "APP-Name" from it
	 * to choose the title colour and logo.
	 */
	MoneyPrefs appPrefs;
	EditText travelPnrField,airlinePnrField,crsPnrField;
	/**
	 * Hides the soft keyboard for whichever view holds focus; if nothing is focused there is no
	 * window token to use, so it does nothing.
	 */
	private void hideKeyboard() 
	{
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	BottomNavigationView bottomNav;
	public static void disableShiftMode(BottomNavigationView view) {
		// Takes the menu view as the navigation view's first child and makes every item show its
		// label, then rebuilds the menu so the new mode applies to the items already present.
		NavigationBarMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
		menuView.setLabelVisibilityMode(LABEL_VISIBILITY_LABELED);
		menuView.buildMenuView();
	}
	/**
	 * Method to show Message Popup
	 */
	protected void showMessagePopup(String popupMessage) {
		// Builds a dialog that cannot be dismissed by back or an outside tap, so the only way out
		// is the Ok button.
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(ViewPNRActivity.this);
		alertDialog.setCancelable(false);
		LinearLayout alertContent = new LinearLayout(this);
		alertContent.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout ll = new RelativeLayout(this);
		ll.setGravity(Gravity.CENTER);
		TextView titleView = new TextView(this);
		// The title row is 80 px tall, with the title pinned left and an 80 by 80 px logo pinned
		// right in the same RelativeLayout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,80);
		titleView.setLayoutParams(params);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// A plain TextView serves as the logo holder, and the image is set as its background. If
		// "APP-Name" matches neither branch, the title stays empty and the holder has no
		// background.
		View cust_imageview = new TextView(this);
		if (appPrefs.getString("APP-Name").equals("Trayrays")) {
			titleView.setText(getString(R.string.popup_title));
			titleView.setTextColor(getResources().getColor(
					R.color.popup_title_text_color));
			cust_imageview.setBackgroundResource(R.drawable.reallogo);
		} else if (appPrefs.getString("APP-Name").equals("Riya")){


			titleView.setText("Riya Apps");
			titleView.setTextColor(getResources().getColor(R.color.redmix));
			cust_imageview.setBackgroundResource(R.drawable.ic_riya_logo);

		}
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		titleView.setPadding(40,5,10,5);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(80,80);
		TextView messageView = new TextView(this);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cust_imageview.setLayoutParams(params1);
		ll.addView(titleView);
		ll.addView(cust_imageview);
		alertContent.addView(ll);
		messageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		messageView.setPadding(40,10,40,10);
		messageView.setGravity(Gravity.CENTER);
		messageView.setText(popupMessage);
		alertContent.addView(messageView);
		alertDialog.setView(alertContent);
		// Ok only dismisses the dialog; nothing else happens after the message has been read.
		alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alertDialog.create().show();
	}
	/**
	 * Method to show Logout Dialog
	 */
	protected void showLogoutDialog() {
		// Same title-and-logo layout as showMessagePopup, but the title text is fixed and the app
		// name chooses only the colour and logo.
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(ViewPNRActivity.this);
		alertDialog.setCancelable(false);
		LinearLayout alertContent = new LinearLayout(this);
		alertContent.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout ll = new RelativeLayout(this);
		ll.setGravity(Gravity.CENTER);
		TextView titleView = new TextView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,80);
		titleView.setLayoutParams(params);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleView.setText("Logout");
		View cust_imageview = new TextView(this);
		if (appPrefs.getString("APP-Name").equals("Travrays")) {
			titleView.setTextColor(getResources().getColor(
					R.color.popup_title_text_color));
			cust_imageview.setBackgroundResource(R.drawable.travrays);
		} else if (appPrefs.getString("APP-Name").equals("Riya")){
			titleView.setTextColor(getResources().getColor(R.color.redmix));
			cust_imageview.setBackgroundResource(R.drawable.ic_riya_logo);
		}
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		titleView.setPadding(40,5,10,5);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(80,80);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cust_imageview.setLayoutParams(params1);
		ll.addView(titleView);
		ll.addView(cust_imageview);
		alertContent.addView(ll);
		TextView messageView = new TextView(this);
		messageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		messageView.setPadding(40,10,40,10);
		messageView.setGravity(Gravity.CENTER);
		messageView.setText("Do you want to Logout");
		alertContent.addView(messageView);
		alertDialog.setView(alertContent);
		// The positive slot holds "No". It closes the dialog and resets the booked-history and
		// support backgrounds, undoing the highlight that onClick set when it opened this dialog.
		alertDialog.setPositiveButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				bookedHistoryButton.setBackgroundResource(
						R.drawable.selbookedhistory);
				supportButton.setBackgroundResource(
						R.drawable.support);
			}
		});
		// The negative slot holds "Yes", which logs out. CLEAR_TASK together with NEW_TASK starts
		// Login in a fresh task and removes this activity and everything below it. finish() also
		// ends this instance.
		alertDialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(ViewPNRActivity.this,Login.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				dialog.dismiss();
				finish();
			}
		});
		alertDialog.create().show();
	}
	/**
	 * Same dialog layout as showMessagePopup, with an "OK" button. It is used for the
	 * server-connection failure message after a search.
	 */
	public void showInfoPopup(String infoMsg) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ViewPNRActivity.this);
		alertDialog.setCancelable(false);
		LinearLayout alertContent = new LinearLayout(this);
		alertContent.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout ll = new RelativeLayout(this);
		ll.setGravity(Gravity.CENTER);
		TextView titleView = new TextView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,80);
		titleView.setLayoutParams(params);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		TextView messageView = new TextView(this);
		View cust_imageview = new TextView(this);
		if (appPrefs.getString("APP-Name").equals("Travrays")) {
			titleView.setText(getString(R.string.popup_title));
			titleView.setTextColor(getResources().getColor(
					R.color.popup_title_text_color));
			cust_imageview.setBackgroundResource(R.drawable.reallogo);
		} else if (appPrefs.getString("APP-Name").equals("Riya")){

			titleView.setText("Riya");
			cust_imageview.setBackgroundResource(R.drawable.ic_riya_logo);
			titleView.setTextColor(getResources().getColor(R.color.redmix));



		}
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		titleView.setPadding(40,5,10,5);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(80,80);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cust_imageview.setLayoutParams(params1);
		ll.addView(titleView);
		ll.addView(cust_imageview);
		alertContent.addView(ll);
		messageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		messageView.setPadding(40,10,40,10);
		messageView.setGravity(Gravity.CENTER);
		messageView.setText(infoMsg);
		alertContent.addView(messageView);
		alertDialog.setView(alertContent);
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alertDialog.create().show();
	}
	/**
	 * Returns true as soon as any network reports CONNECTED or CONNECTING, so a link that is still
	 * coming up already counts. It returns false when there is no connectivity service, no network
	 * list, or no network in either state.
	 */
	protected Boolean isInternetAvailable() {
		System.out.println("INTERNET");
		ConnectivityManager connect = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connect == null)
			return false;
		else {
			NetworkInfo[] netInfoArray = connect.getAllNetworkInfo();
			if (netInfoArray != null) {
				for (int i = 0; i < netInfoArray.length; i++)
					if (netInfoArray[i].getState() == NetworkInfo.State.CONNECTED
							|| netInfoArray[i].getState() == NetworkInfo.State.CONNECTING)
						return true;
			}
		}
		return false;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onClick(View v) {
		// Each navigation button starts its screen with a fade and then updates all four
		// backgrounds, so that only the pressed button shows its "sel" drawable.
		if(v.getId() == R.id.btn_home){
			Intent homeIntent = new Intent(getApplicationContext(),
					FlightSearchActivity.class);
			startActivity(homeIntent);
			overridePendingTransition(R.anim.fade_in,
					R.anim.activity_close_fadeout);
			accountBalanceButton.setBackgroundResource(
					R.drawable.cashbag1);
			bookedHistoryButton.setBackgroundResource(
					R.drawable.bookedhistory1);
			homeButton.setBackgroundResource(
					R.drawable.selhome);
			supportButton.setBackgroundResource(
					R.drawable.support);
		}else if(v.getId()==R.id.btn_bookedhistory){
			Intent i=new Intent(getApplicationContext(),BookedHistoryActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.fade_in,
					R.anim.activity_close_fadeout);
			accountBalanceButton.setBackgroundResource(
					R.drawable.cashbag1);
			bookedHistoryButton.setBackgroundResource(
					R.drawable.selbookedhistory);
			homeButton.setBackgroundResource(
					R.drawable.home);
			supportButton.setBackgroundResource(
					R.drawable.support);
		}else if(v.getId()==R.id.btn_accountbalance){
			// Starts a new instance of this same activity on top of the current one.
			Intent i = new Intent(getApplicationContext(),ViewPNRActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.fade_in,
					R.anim.activity_close_fadeout);
			accountBalanceButton.setBackgroundResource(
					R.drawable.selcashbag1);
			homeButton.setBackgroundResource(
					R.drawable.home);
			bookedHistoryButton.setBackgroundResource(
					R.drawable.bookedhistory1);
			supportButton.setBackgroundResource(
					R.drawable.support);
		}else if(v.getId()==R.id.btn_support){
			// Shows the logout confirmation instead of a screen; the support highlight set below
			// is reset by the dialog's "No" button.
			showLogoutDialog();
			accountBalanceButton.setBackgroundResource(
					R.drawable.cashbag1);
			homeButton.setBackgroundResource(
					R.drawable.home);
			bookedHistoryButton.setBackgroundResource(
					R.drawable.bookedhistory1);
			supportButton.setBackgroundResource(
					R.drawable.selsupport);
		}else if(v.getId()==R.id.btn_viewpnr){
			// The search needs at least one non-empty field. This check does not trim, so a field
			// holding only spaces passes here; doInBackground trims it to "" and shows its own
			// popup instead.
			if(travelPnrField.getText().toString().equals("")&&
					airlinePnrField.getText().toString().equals("")
					&& crsPnrField.getText().toString().equals("")){

				Toast.makeText(getApplicationContext(),
						"Any one of the PNR is mandatory.",
						Toast.LENGTH_LONG).show();
			}
			else {

				if (isInternetAvailable()) {
					// Each click starts a new task, because an AsyncTask instance can be executed
					// only once.
					new PnrSearchTask().execute();
				} else {
					showMessagePopup("Please Check Internet Connection");
				}
			}
		}else if(v.getId()==R.id.btn_clearPNR){
			// Clears all three fields and returns focus to the first one, ready for a fresh entry.
			travelPnrField.setText("");
			airlinePnrField.setText("");
			crsPnrField.setText("");
			travelPnrField.requestFocus();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before setContentView, since Android rejects
		// requestWindowFeature once content has been set.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(this.getResources().getColor(R.color.top_color));
		String versionName = SplashscreenActivity.appVersion;
		appPrefs = MoneyPrefs.getInstance(this);
		// "Riya" is stored just before it is read, so the branch below always takes the Riya
		// layout.
		appPrefs.putString("APP-Name","Riya");
		if (appPrefs.getString("APP-Name").equals("Travrays")){
			setContentView(R.layout.activity_viewpnr);

		}else if (appPrefs.getString("APP-Name").equals("Riya")){
			setContentView(R.layout.riya_viewpnr);

		}


		// These views are looked up after setContentView, and whichever layout was chosen must
		// contain every ID looked up here and below; otherwise findViewById returns null and the
		// next call throws.
		homeButton = (Button) findViewById(R.id.btn_home);
		bookedHistoryButton = (Button) findViewById(R.id.btn_bookedhistory);
		accountBalanceButton = (Button) findViewById(R.id.btn_accountbalance);
		supportButton = (Button) findViewById(R.id.btn_support);
		homeButton.setOnClickListener(this);
		bookedHistoryButton.setOnClickListener(this);
		accountBalanceButton.setOnClickListener(this);
		supportButton.setOnClickListener(this);
		// At start the account-balance button is shown as the selected one, which matches this
		// screen also being the one that button opens.
		accountBalanceButton.setBackgroundResource(R.drawable.selcashbag1);
		homeButton.setBackgroundResource(
				R.drawable.home);
		viewPnrButton = (Button) findViewById(R.id.btn_viewpnr);
		clearPnrButton =(Button) findViewById(R.id.btn_clearPNR);
		viewPnrButton.setOnClickListener(this);
		clearPnrButton.setOnClickListener(this);
		travelPnrField=(EditText)findViewById(R.id.edt_gettravpnr);
		airlinePnrField=(EditText)findViewById(R.id.edt_getairlinepnr);
		crsPnrField=(EditText)findViewById(R.id.edt_getcrspnr);

		ImageButton backButton = (ImageButton) findViewById(R.id.fragback);
		backButton.setOnClickListener(new OnClickListener() {
									  public void onClick(View v) {
										  onBackPressed();
									  }
								  }
		);
		// Loads the font from the app's assets; the same Typeface object is shared by the title
		// and the txtview1 label.
		typeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
		TextView txtview1= (TextView) findViewById(R.id.txtview1);
		txtview1.setTypeface(typeface);
		// Tapping the label, the card or the title hides the keyboard, which gives a way to close
		// it without leaving the screen.
		txtview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
			}
		});
		CardView cardgstdetails = (CardView) findViewById(R.id.cardgstdetails);
		cardgstdetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
			}
		});
		TextView fragmentTitle = (TextView) findViewById(R.id.title);
		fragmentTitle.setTypeface(typeface);
		fragmentTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
			}
		});

		bottomNav = (BottomNavigationView) findViewById(R.id.bottom_layout);
		// Marks the first item as selected before the listener is attached, so setting it here
		// does not start any navigation.
		bottomNav.getMenu().getItem(0).setChecked(true);
		disableShiftMode(bottomNav);
		// The home and support items call finish(), so this screen leaves the back stack; the
		// notification and profile items leave it underneath the new screen.
		bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
						@Override
						public boolean onNavigationItemSelected(MenuItem item) {
							switch (item.getItemId()) {
								case R.id.home_bottom:
									startActivity(new Intent(ViewPNRActivity.this, Home_pelrelio.class));
									finish();
									break;
								case R.id.notification_bottom:
									Intent intent = new Intent(ViewPNRActivity.this, Notification.class);
									startActivity(intent);
									break;
								case R.id.support_bottom:

									startActivity(new Intent(ViewPNRActivity.this, MyAccount.class));
									finish();
									break;

								case R.id.profile_bottom:
									Intent ins = new Intent(ViewPNRActivity.this, Agency_support.class);
									startActivity(ins);
									break;

							}
							// Returning true shows the tapped item as selected, including IDs that
							// match no case.
							return true;
						}
					});



	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_viewpnr, menu);
		return true;
	}
	/**
	 * FlightUtils is called while the activity is paused, and again in onResume below, so each
	 * call happens once per pause and resume.
	 */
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



	//Async task for get PNR details
	public class PnrSearchTask extends AsyncTask<String, Integer, String> {
		/**
		 * The constructor creates a dialog so that onPostExecute always has one to cancel, even
		 * when onPreExecute returns before it makes the loading dialog.
		 */
		ProgressDialog progressDialog;

		public PnrSearchTask() {
			progressDialog = new ProgressDialog(ViewPNRActivity.this,R.style.Theme_MyDialog);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Connectivity is checked again because it can drop between the click and the start of
			// the task. The early return only skips the loading dialog, and doInBackground still
			// runs.
			if (!isInternetAvailable()) {
				Toast.makeText(getApplicationContext(),
						"Internet connection has been disconnected.",
						Toast.LENGTH_SHORT).show();
				return;

			}
			// The loading dialog replaces the one made in the constructor, and a transparent
			// background shows only its content.
			progressDialog = LoadingDialog.create(ViewPNRActivity.this);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}


		@Override
		protected String doInBackground(String... params) {
			// Reading EditText text from the worker thread works here because the values are only
			// read, never changed.
			sharedPrefs = getSharedPreferences("share", MODE_PRIVATE);
			String spnrText=travelPnrField.getText().toString().trim();
			String airlinepnrText=airlinePnrField.getText().toString().trim();
			String crspnrText=crsPnrField.getText().toString().trim();
			sharedPrefs = getSharedPreferences("share", MODE_PRIVATE);
			String terminalId=sharedPrefs.getString("Terminalid", null);
			String username=sharedPrefs.getString("Username", null);
			// Takes the first 12 characters as the agency ID; for example "123456789012T3" gives
			// "123456789012". "Terminalid" must be stored and at least 12 characters long, because
			// this line runs outside the try block.
			String agencyId=terminalId.substring(0,12);
			// Returning "" instead of null tells onPostExecute to stop after it cancels the
			// dialog, because this popup already covers the empty case.
			if(spnrText.equals("") && airlinepnrText.equals("") && crspnrText.equals("")){
				// Dialogs must be built on the main thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showMessagePopup("Please Enter the PNR number");
					}
				});
				return "";
			}
			else{
				try {
					// If anything fails before the response is parsed, resultCode stays null, and
					// onPostExecute shows its connection-failure message.
					resultCode = null;
					JSONObject viewPnrRequest = new JSONObject();
					viewPnrRequest.put("SPNR", spnrText);
					viewPnrRequest.put("AirlinePNR",airlinepnrText);
					viewPnrRequest.put("CRSPNR", crspnrText);
					viewPnrRequest.put("AgentID",agencyId);
					// The request carries all three PNRs even when some are empty; the server gets
					// the agency ID, user name, and fixed "M" and "B2B" markers.
					viewPnrRequest.put("Environment","M");
					// Either the S or the M privilege clears the terminal id so the lookup is not
					// tied to one terminal; a missing "Previlage" entry throws a
					// NullPointerException, which the catch below logs.
					if(sharedPrefs.getString("Previlage", null).contains("S") || sharedPrefs.getString("Previlage", null).contains("M")){
						viewPnrRequest.put("TerminalID","");
					}else{
						viewPnrRequest.put("TerminalID",terminalId);
					}
					viewPnrRequest.put("UserName",username);
					viewPnrRequest.put("AppType","B2B");
					responseJson = new JSONObject();
					TravelApiClient jsonApiClient = new TravelApiClient(getApplicationContext());
					// The endpoint comes from the "AIRURL" preference. If the response lacks
					// "ResultCode", getString throws a JSONException, which the catch below logs,
					// and resultCode stays null.
					responseJson = jsonApiClient.invokeViewPnr(viewPnrRequest,sharedPrefs.getString("AIRURL", null));
					resultCode = responseJson.getString("ResultCode");
					errorMessage = responseJson.getString("Error");
				}
				catch (JSONException ex)
				{
					ex.printStackTrace();
				} catch (NullPointerException e){
					e.printStackTrace();
				}
			}

			// A null result means the request was attempted, so onPostExecute goes on to read
			// resultCode.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is cancelled first so it closes on every path, including the early return
			// for empty input.
			progressDialog.cancel();
			if (result != null) return;
			try {
				// "1" counts as success, and any other code shows the server's Error text. A null
				// code throws a NullPointerException, which is caught below.
				if (resultCode.equals("1")) {
					Intent viewIntent = new Intent(ViewPNRActivity.this, ViewPnrDet_riya.class);
					// commit() writes synchronously, so the full response is saved under
					// "ViewPnrDetails" before ViewPnrDet_riya starts.
					SharedPreferences.Editor editor = sharedPrefs.edit();
					editor.putString("ViewPnrDetails", responseJson.toString());
					editor.commit();
					startActivity(viewIntent);
					overridePendingTransition(R.anim.fade_in,
							R.anim.activity_close_fadeout);
				} else {
					showMessagePopup(errorMessage);
				}
			}catch(NullPointerException e){
				// Reached whenever resultCode is null, which is the case after a network, parsing
				// or missing-preference failure in doInBackground.
				showInfoPopup("Unable to connect Remote Server,\n Please try again.!\n");

			}
		}
	}

}
