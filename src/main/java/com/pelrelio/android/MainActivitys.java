/*
 * Shows a booked-history screen. It reads a JSON list saved under "BookedHistory" in the "share"
 * preferences into two parallel lists, and shows them in two ListViews that scroll together by
 * forwarding touches to each other. Tapping a row in the PNR list runs ViewPnrDetailsTask, which
 * stores the reply under "ViewPnrDetails" and opens the details screen. AgentBalanceTask stores
 * "Topup" and "Credit" in the same way before opening the balance screen. Each task writes shared
 * fields on a background thread, and its onPostExecute reads them afterwards. onCreate must set
 * appConfig before any dialog runs, because every dialog reads the "APP-Name" setting.
 */
package com.pelrelio.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarMenuView;

import app.net2.TravelApiClient;
import app.net2.TravelApiClient;
import app.prefs.FlightDetails;
import app.prefs.ListSpinnerAdapter;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivitys extends Activity implements View.OnClickListener {

	/**
	 * Tab buttons whose backgrounds onClick swaps to show which one is highlighted.
	 */
	Button btnAgentBalance, btnSupport, btnPNR, btnhme;
	SharedPreferences sharePref;
	/**
	 * activeTouchView holds the list that began the current gesture and is null between gestures;
	 * lastTouchedView is set on ACTION_UP to the list that ended the last gesture.
	 */
	View lastTouchedView, activeTouchView;
	/**
	 * Written by a row click on the UI thread and read by ViewPnrDetailsTask.doInBackground.
	 */
	String selectedSPNR;
	/**
	 * Replaced in ViewPnrDetailsTask.doInBackground and read in its onPostExecute; while it is
	 * still null, onPostExecute falls into the NullPointerException branch.
	 */
	JSONObject response = null;
	/**
	 * spnrList and flightDetails are filled in step, so one position indexes both.
	 */
	ArrayList<String> spnrList = new ArrayList<String>();
	ArrayList<FlightDetails> flightDetails = new ArrayList<FlightDetails>();
	int[] height = { 100, 100, 100, 100, 150, 100, 100, 100, 100, 100, 100,
			150, 100 };
	Typeface tfForFrag;

	/**
	 * Written by AgentBalanceTask in the background and read in its onPostExecute; they are never
	 * cleared, so a failed call leaves the previous run's values in place.
	 */
	JSONObject agentBalanceResponse = null;
	String agentResultCode, agentErrorMessage;
	/**
	 * Set in onCreate; the dialog builders and the layout choice read "APP-Name" from it.
	 */
	MoneyPrefs appConfig;
	BottomNavigationView bottomNavigationView;

	/**
	 * Used to disable the shift mode from BottomNavigationView menu
	 */

	public static void disableShiftMode(BottomNavigationView view) {
		// Assumes the first child of the bar is its menu view; LABEL_VISIBILITY_LABELED shows
		// every item's label, and buildMenuView rebuilds the item views so the mode takes effect.
		NavigationBarMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
		menuView.setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_LABELED);
		menuView.buildMenuView();
	}

	/**
	 * Builds a non-cancelable dialog with a title row (text left, logo right) above the message,
	 * so only Ok closes it. Only the two known "APP-Name" values set a title and a logo; any other
	 * value leaves both views blank.
	 */
	protected void showMessageDialog(String error) {
		final AlertDialog.Builder alertDlg = new AlertDialog.Builder(MainActivitys.this);
		alertDlg.setCancelable(false);
		LinearLayout mainLinear = new LinearLayout(this);
		mainLinear.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout titleLyt = new RelativeLayout(this);
		titleLyt.setGravity(Gravity.CENTER);

		TextView txtTitle = new TextView(this);
		RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 80);
		txtTitle.setLayoutParams(titleParam);
		txtTitle.setGravity(Gravity.CENTER_VERTICAL);
		// The rule is added after setLayoutParams, but it is the same params object, so it still
		// applies at layout time.
		titleParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		TextView LogoImage = new TextView(this);
		if (appConfig.getString("APP-Name").equals("Travrays")) {
			txtTitle.setText(getString(R.string.popup_title));
			txtTitle.setTextColor(getResources().getColor(
					R.color.popup_title_text_color));
			LogoImage.setBackgroundResource(R.drawable.reallogo);

		} else if (appConfig.getString("APP-Name").equals("Riya")) {
			txtTitle.setText("Riya Apps");
			txtTitle.setTextColor(getResources().getColor(
					R.color.redmix));
			LogoImage.setBackgroundResource(R.drawable.ic_riya_logo);
		}
		// COMPLEX_UNIT_PX gives 25 raw pixels, not scaled by screen density or the user's font
		// size.
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		txtTitle.setPadding(40, 5, 10, 5);
		txtTitle.setTypeface(Typeface.DEFAULT_BOLD);

		RelativeLayout.LayoutParams logoImageParam = new RelativeLayout.LayoutParams(
				80, 80);
		logoImageParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		LogoImage.setLayoutParams(logoImageParam);

		titleLyt.addView(txtTitle);
		titleLyt.addView(LogoImage);

		mainLinear.addView(titleLyt);

		TextView midTxtView = new TextView(this);
		midTxtView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		midTxtView.setPadding(40, 10, 40, 10);
		midTxtView.setGravity(Gravity.CENTER);
		midTxtView.setText(error);

		mainLinear.addView(midTxtView);

		alertDlg.setView(mainLinear);

		alertDlg.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = alertDlg.create();
		alert.show();
	}

	/**
	 * Same title and message layout as showMessageDialog. The positive slot carries "No" and the
	 * negative slot carries "Yes", so the button positions map to the roles in reverse.
	 */
	protected void showLogoutDialog() {
		final AlertDialog.Builder alertDlg = new AlertDialog.Builder(MainActivitys.this);
		alertDlg.setCancelable(false);
		LinearLayout mainLinear = new LinearLayout(this);
		mainLinear.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout titleLyt = new RelativeLayout(this);
		titleLyt.setGravity(Gravity.CENTER);

		TextView txtTitle = new TextView(this);
		RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 80);
		txtTitle.setLayoutParams(titleParam);
		txtTitle.setGravity(Gravity.CENTER_VERTICAL);
		titleParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		TextView LogoImage = new TextView(this);
		if (appConfig.getString("APP-Name").equals("Travrays")) {
			txtTitle.setText("Logout");
			txtTitle.setTextColor(getResources().getColor(
					R.color.popup_title_text_color));
			LogoImage.setBackgroundResource(R.drawable.reallogo);

		} else if (appConfig.getString("APP-Name").equals("Riya")) {
			txtTitle.setText("Logout");
			txtTitle.setTextColor(getResources().getColor(
					R.color.redmix));
			LogoImage.setBackgroundResource(R.drawable.ic_riya_logo);
		}
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		txtTitle.setPadding(40, 5, 10, 5);
		txtTitle.setTypeface(Typeface.DEFAULT_BOLD);

		RelativeLayout.LayoutParams logoImageParam = new RelativeLayout.LayoutParams(
				80, 80);
		logoImageParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		LogoImage.setLayoutParams(logoImageParam);
		titleLyt.addView(txtTitle);
		titleLyt.addView(LogoImage);
		mainLinear.addView(titleLyt);

		TextView midTxtView = new TextView(this);
		midTxtView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		midTxtView.setPadding(40, 10, 40, 10);
		midTxtView.setGravity(Gravity.CENTER);
		midTxtView.setText("Do you want to Logout");
		mainLinear.addView(midTxtView);
		alertDlg.setView(mainLinear);

		alertDlg.setPositiveButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int which) {
						dialog.dismiss();
						// onClick sets the support highlight right after this dialog opens,
						// because show() does not block; "No" puts back the booked-history look.
						btnPNR.setBackgroundResource(R.drawable.selbookedhistory);
						btnSupport.setBackgroundResource(R.drawable.support);

					}
				});
		alertDlg.setNegativeButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int which) {

						Intent int4 = new Intent(MainActivitys.this, Login.class);
						// setFlags replaces any earlier flags, and addFlags then adds to them.
						// CLEAR_TASK together with NEW_TASK empties the task, so Login becomes its
						// root and Back cannot return here.
						int4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						int4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						int4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						int4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						startActivity(int4);
						dialog.dismiss();
						// Ends this activity too, since the task is being cleared anyway.
						finish();

					}
				});

		AlertDialog alert = alertDlg.create();
		alert.show();
	}

	/**
	 * Same layout as showMessageDialog but titled "OK". The tasks use it when the reply is missing
	 * entirely.
	 */
	public void showOkDialog(String messages) {
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivitys.this);
		alertDialog.setCancelable(false);
		LinearLayout mainLinear = new LinearLayout(this);
		mainLinear.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout titleLyt = new RelativeLayout(this);
		titleLyt.setGravity(Gravity.CENTER);

		TextView txtTitle = new TextView(this);
		RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 80);

		txtTitle.setLayoutParams(titleParam);
		txtTitle.setGravity(Gravity.CENTER_VERTICAL);
		titleParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		TextView LogoImage = new TextView(this);

		if (appConfig.getString("APP-Name").equals("Travrays")) {
			txtTitle.setText(getString(R.string.popup_title));
			txtTitle.setTextColor(getResources().getColor(
					R.color.popup_title_text_color));
			LogoImage.setBackgroundResource(R.drawable.reallogo);

		} else if (appConfig.getString("APP-Name").equals("Riya")) {
			txtTitle.setText("Riya Apps");
			txtTitle.setTextColor(getResources().getColor(
					R.color.redmix));
			LogoImage.setBackgroundResource(R.drawable.ic_riya_logo);
		}
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		txtTitle.setPadding(40, 5, 10, 5);
		txtTitle.setTypeface(Typeface.DEFAULT_BOLD);

		RelativeLayout.LayoutParams logoImageParam = new RelativeLayout.LayoutParams(
				80, 80);
		logoImageParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		LogoImage.setLayoutParams(logoImageParam);

		titleLyt.addView(txtTitle);
		titleLyt.addView(LogoImage);
		mainLinear.addView(titleLyt);

		TextView midTxtView = new TextView(this);
		midTxtView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		midTxtView.setPadding(40, 10, 40, 10);
		midTxtView.setGravity(Gravity.CENTER);
		midTxtView.setText(messages);
		mainLinear.addView(midTxtView);
		alertDialog.setView(mainLinear);
		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

		AlertDialog alert = alertDialog.create();
		alert.show();

	}

	/**
	 * Returns true on the first network that is CONNECTED or CONNECTING, so a network that is
	 * still connecting counts as available even though a request may then fail. A null manager or
	 * a null array gives false.
	 */
	protected Boolean isInternetAvailable() {

		System.out.println("INTERNET");
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm == null)
			return false;
		NetworkInfo[] netInfoArray = cm.getAllNetworkInfo();

		if (netInfoArray != null) {

			for (int i = 0; i < netInfoArray.length; i++) {

				if (netInfoArray[i].getState() == NetworkInfo.State.CONNECTED
						|| netInfoArray[i].getState() == android.net.NetworkInfo.State.CONNECTING) {

					return true;
				}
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
		// Each branch opens a screen and then sets every tab's background, so the chosen tab is
		// highlighted when the user comes back. The txt_agentbalance id runs the balance lookup
		// instead.
		if (v.getId() == R.id.txt_agentbalance) {
			new AgentBalanceTask().execute();
		} else if (v.getId() == R.id.btn_home) {
			Intent int4 = new Intent(getApplicationContext(),
					FlightSearchActivity.class);
			startActivity(int4);
			overridePendingTransition(R.anim.fade_in,
					R.anim.activity_close_fadeout);
			btnAgentBalance.setBackgroundResource(R.drawable.cashbag);
			btnPNR.setBackgroundResource(R.drawable.bookedhistory);
			btnhme.setBackgroundResource(R.drawable.selhome);
			btnSupport.setBackgroundResource(R.drawable.support);
		} else if (v.getId() == R.id.btn_bookedhistory) {
			Intent int4 = new Intent(getApplicationContext(),
					BookedHistoryActivity.class);
			startActivity(int4);
			overridePendingTransition(R.anim.fade_in,
					R.anim.activity_close_fadeout);
			btnAgentBalance.setBackgroundResource(R.drawable.cashbag1);
			btnPNR.setBackgroundResource(R.drawable.selbooked);
			btnhme.setBackgroundResource(R.drawable.home);
			btnSupport.setBackgroundResource(R.drawable.support);

		} else if (v.getId() == R.id.btn_accountbalance) {
			Intent int4 = new Intent(getApplicationContext(),
					ViewPNRActivity.class);
			startActivity(int4);
			overridePendingTransition(R.anim.fade_in,
					R.anim.activity_close_fadeout);
			btnAgentBalance.setBackgroundResource(R.drawable.selcashbag1);
			btnhme.setBackgroundResource(R.drawable.home);
			btnPNR.setBackgroundResource(R.drawable.bookedhistory);
			btnSupport.setBackgroundResource(R.drawable.support);

		} else if (v.getId() == R.id.btn_support) {
			// showLogoutDialog returns as soon as the dialog is shown, so these backgrounds apply
			// while it is still open.
			showLogoutDialog();
			btnAgentBalance.setBackgroundResource(R.drawable.cashbag);
			btnhme.setBackgroundResource(R.drawable.home);
			btnPNR.setBackgroundResource(R.drawable.bookedhistory);
			btnSupport.setBackgroundResource(R.drawable.selsupport);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Window window = this.getWindow();
		// setStatusBarColor has no effect unless the window draws the system bar backgrounds.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(this.getResources().getColor(R.color.top_color));
		// Must be set before the layout choice below and before any dialog reads it.
		appConfig = MoneyPrefs.getInstance(this);
		// Both layouts must contain every id looked up below, or findViewById returns null and the
		// calls that follow fail.
		if (appConfig.getString("APP-Name").equals("Travrays")) {
			setContentView(R.layout.main);
		} else if (appConfig.getString("APP-Name").equals("Riya")) {
			setContentView(R.layout.riya_booked_history_det);
		}

		ImageButton butBack = (ImageButton) findViewById(R.id.fragback);
		butBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				MainActivitys.this.onBackPressed();
			}
		});
		tfForFrag = Typeface.createFromAsset(this.getAssets(),
				"Roboto-Medium.ttf");
		TextView toolbar_text = (TextView) findViewById(R.id.txtview1);
		toolbar_text.setTypeface(tfForFrag);

		final ListView spnrListView = (ListView) findViewById(R.id.spnr_list);
		final ListView horizonList = (ListView) findViewById(R.id.horizon_list);
		TextView txtSPNR = (TextView) findViewById(R.id.txt_spnr);
		LinearLayout horizon_linear = (LinearLayout) findViewById(R.id.horizon_linear);
		btnhme = (Button) findViewById(R.id.btn_home);
		btnPNR = (Button) findViewById(R.id.btn_bookedhistory);
		btnAgentBalance = (Button) findViewById(R.id.btn_accountbalance);
		btnSupport = (Button) findViewById(R.id.btn_support);

		btnhme.setOnClickListener(this);
		btnPNR.setOnClickListener(this);
		btnAgentBalance.setOnClickListener(this);
		btnSupport.setOnClickListener(this);

		// Starting state: the booked-history tab is highlighted.
		btnhme.setBackgroundResource(R.drawable.home);
		btnPNR.setBackgroundResource(R.drawable.selbookedhistory);

		// Forward touches between the two lists so they scroll together
		spnrListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The first list to get an event in a gesture becomes its owner, and only the
				// owner forwards events. The forwarded event reaches the other list's listener,
				// which sees it is not the owner and does not send it back, so there is no endless
				// loop. Returning false lets each list still handle its own touch.
				if (activeTouchView == null)
					activeTouchView = v;
				if (v == activeTouchView) {
					horizonList.dispatchTouchEvent(event);
					if (event.getAction() == MotionEvent.ACTION_UP) {
						lastTouchedView = v;
						activeTouchView = null;
					}
				}
				return false;
			}

		});

		horizonList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Mirror of the listener above, with the roles of the two lists swapped.
				if (activeTouchView == null)
					activeTouchView = v;
				if (v == activeTouchView) {
					spnrListView.dispatchTouchEvent(event);
					new StringBuilder()
							.append("------333-------").append(event.toString());
					if (event.getAction() == MotionEvent.ACTION_UP) {
						lastTouchedView = v;
						activeTouchView = null;
					}
				}
				return false;
			}

		});

		// With no saved history the default "" makes new JSONObject throw JSONException, so both
		// lists stay empty; a missing "BookedHistory" array does the same.
		sharePref = this.getSharedPreferences("share", Context.MODE_PRIVATE);
		String temp = sharePref.getString("BookedHistory", "");
		try {
			JSONObject mainJsonObj = new JSONObject(temp);
			JSONArray jsonArr = mainJsonObj.getJSONArray("BookedHistory");
			for (int index = 0; index < jsonArr.length(); index++) {
				JSONObject jObj = jsonArr.getJSONObject(index);
				// spnrList takes the SPNR only once its item is built, so both lists hold one entry
				// per JSON item and a position indexes both the same way; a missing key stops the
				// loop at that item.
				flightDetails.add(new FlightDetails(jObj
						.getString("Bookeddate"), jObj.getString("SPNR"), jObj
						.getString("AirlineName"), jObj.getString("Sector"),
						jObj.getString("PaymentMode"), jObj
								.getString("GrossFare"), jObj
								.getString("TripType"), jObj
								.getString("Depdate"), jObj
								.getString("PaxName"),
						jObj.getString("AIRPNR"), jObj.getString("CRSPNR"),
						jObj.getString("TktStatus"),
						jObj.getString("FlightNo"), jObj
								.getString("AirlineCode"), jObj
								.getString("Arrdate")));
				spnrList.add(jObj.getString("SPNR"));
			}
		} catch (JSONException e) {
			// Items parsed before the failing one stay in both lists.
			e.printStackTrace();
		}
		spnrListView.setScrollContainer(false);
		spnrListView.setVerticalScrollBarEnabled(false);
		// Both adapters get the same list objects and array, so row positions line up between the
		// two views.
		spnrListView.setAdapter(new ListSpinnerAdapter(getApplicationContext(), 0, "PNR",
				spnrList, flightDetails, height));

		horizonList.setScrollContainer(false);
		horizonList.setVerticalScrollBarEnabled(false);
		horizonList.setAdapter(new ListSpinnerAdapter(getApplicationContext(), 0, "",
				spnrList, flightDetails, height));
		spnrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position here indexes flightDetails directly because the two lists were built
				// in step.
				selectedSPNR = flightDetails.get(position).getSpnr();
				new ViewPnrDetailsTask().execute();
			}

		});

		horizonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A click on this list only records the selection and starts no request.
				selectedSPNR = flightDetails.get(position).getSpnr();
			}

		});


		bottomNavigationView = findViewById(R.id.bottom_layout);
		// Marks the first item as selected before the shift mode is changed.
		bottomNavigationView.getMenu().getItem(0).setChecked(true);
		// To hide the shift mode of the bottom navigation

		MainActivitys.disableShiftMode(bottomNavigationView);

		bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

			@Override
			public boolean onNavigationItemSelected(MenuItem item) {
				Intent intent = null;

				// The home and profile items finish this activity, while support and notification
				// leave it on the back stack. Returning true marks the tapped item as selected.
				switch (item.getItemId()) {

					case R.id.home_bottom:
						intent = new Intent(MainActivitys.this, Home_pelrelio.class);
						startActivity(intent);
						finish();

						break;

					case R.id.profile_bottom:
						intent = new Intent(MainActivitys.this, Agency_support.class);
						startActivity(intent);
						finish();
						break;

					case R.id.support_bottom:
						intent = new Intent(MainActivitys.this, MyAccount.class);
						startActivity(intent);
						break;

					case R.id.notification_bottom:
						intent = new Intent(MainActivitys.this, Notification.class);
						startActivity(intent);

						break;
				}

				return true;
			}
		});




	}

	/**
	 * Looks up one booking by selectedSPNR. The field starts as a plain ProgressDialog, so
	 * cancel() in onPostExecute always has an object even when onPreExecute exits before building
	 * the loading dialog.
	 */
	public class ViewPnrDetailsTask extends AsyncTask<String, Integer, String> {

		ProgressDialog dlgProgress = new ProgressDialog(
				MainActivitys.this, R.style.Theme_MyDialog);

		@Override
		protected String doInBackground(String... qry) {
			try {

				// Terminalid must hold at least 12 characters, and the agent id is its first 12 (a
				// 16-character id keeps its first 12). A null id throws NullPointerException,
				// which is swallowed below; a shorter id throws StringIndexOutOfBoundsException,
				// which nothing here catches.
				String terminalId = sharePref.getString("Terminalid", null);
				String userId = sharePref.getString("Username", null);
				String airUrl = sharePref.getString("AIRURL", null);
				String agtId = terminalId.substring(0, 12);

				JSONObject reqobj = new JSONObject();
				reqobj.put("SPNR", selectedSPNR);
				reqobj.put("AirlinePNR", "");
				reqobj.put("CRSPNR", "");
				reqobj.put("AgentID", agtId);
				reqobj.put("TerminalID", terminalId);
				reqobj.put("UserName", userId);
				reqobj.put("AppType", "B2B");
				// If the call below throws, response stays this empty object, so onPostExecute
				// cannot read ResultCode, keeps "", and shows showMessageDialog(""). A failure
				// before this line leaves response at its previous value.
				response = new JSONObject();
				TravelApiClient tfMobiApiClient = new TravelApiClient(
						getApplicationContext());
				new StringBuilder()
						.append("").append(reqobj);
				response = tfMobiApiClient.invokeViewPnr(reqobj,
						airUrl);

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dlgProgress.cancel();
			String resultCode = "",errorMsg = "";
			try {
				try {
					// If ResultCode is present but Error is missing, resultCode is still set and
					// errorMsg stays "".
					resultCode = response.getString("ResultCode");
					errorMsg = response.getString("Error");
				} catch (JSONException e) {
					System.out.println("BookedHstryResponse-Exception-"
							+ e.toString());
				}
				// "1" marks success. The whole reply is saved with a synchronous commit before the
				// details screen starts, so the value is already written when that screen opens.
				if (resultCode.equals("1")) {
					Intent intent = new Intent(MainActivitys.this,
							ViewPnrDetailsActivity.class);
					SharedPreferences.Editor editor = sharePref.edit();
					editor.putString("ViewPnrDetails", response.toString());
					editor.commit();
					startActivity(intent);
					overridePendingTransition(R.anim.fade_in,
							R.anim.activity_close_fadeout);

				} else {
					showMessageDialog(errorMsg);
				}

			} catch (NullPointerException e) {
				showOkDialog("Unable to connect Remote Server,\n Please try again.!\n");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Without a network this shows a toast and skips the loading dialog, but AsyncTask
			// still runs doInBackground afterwards.
			if (!isInternetAvailable()) {
				Toast.makeText(getApplicationContext(),
						"Internet connection has been disconnected.",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Replaces the placeholder dialog with the shared loading dialog and makes its window
			// background transparent.
			dlgProgress = LoadingDialog.create(MainActivitys.this);
			dlgProgress.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dlgProgress.setIndeterminate(true);
			dlgProgress.setCancelable(false);
			dlgProgress.show();

		}
	}

	/**
	 * Fetches the agent balance. Unlike ViewPnrDetailsTask, it reads ResultCode and Error on the
	 * background thread and stores them in the activity's fields.
	 */
	public class AgentBalanceTask extends AsyncTask<String, Integer, String> {

		ProgressDialog progressDlg = new ProgressDialog(
				MainActivitys.this, R.style.Theme_MyDialog);

		@Override
		protected String doInBackground(String... qry) {
			try {
				// Reloads the same "share" file that onCreate opened; the Terminalid rules above
				// apply here too.
				sharePref = getSharedPreferences("share", Context.MODE_PRIVATE);
				String terminalId = sharePref.getString("Terminalid", null);
				String userId = sharePref.getString("Username", null);
				String agentId = terminalId.substring(0, 12);

				agentBalanceResponse = new JSONObject();
				TravelApiClient agentBalnClient = new TravelApiClient(getApplicationContext());
				agentBalanceResponse = agentBalnClient.fetchAgentBalance(
						terminalId, userId, agentId);
				// If the reply lacks Error, the code is set but agentErrorMessage keeps its old
				// value, which is null on the first run.
				agentResultCode = agentBalanceResponse.getString("ResultCode");
				agentErrorMessage = agentBalanceResponse.getString("Error");

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDlg.cancel();
			try {
				// A null code (the call failed before the first assignment) throws
				// NullPointerException and leads to the connection dialog.
				if (agentResultCode.equals("1")) {
					try {
						// If TAmt or CAmt is missing, the exception is only printed, and no screen
						// or message appears.
						String topup = agentBalanceResponse.getString("TAmt");
						String credit = agentBalanceResponse.getString("CAmt");

						Intent int4 = new Intent(MainActivitys.this,
								AgentBalanceActivity.class);
						SharedPreferences.Editor editor = sharePref.edit();
						// Saved under Topup and Credit with a synchronous commit before
						// AgentBalanceActivity starts.
						editor.putString("Topup", topup);
						editor.putString("Credit", credit);
						editor.commit();

						startActivity(int4);
						overridePendingTransition(R.anim.fade_in,
								R.anim.activity_close_fadeout);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					showMessageDialog(agentErrorMessage);
				}

			} catch (NullPointerException e) {
				showOkDialog("Unable to connect Remote Server,\n Please try again.!\n");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!isInternetAvailable()) {
				Toast.makeText(getApplicationContext(),
						"Internet connection has been disconnected.",
						Toast.LENGTH_SHORT).show();
				return;
			}
			progressDlg = LoadingDialog.create(MainActivitys.this);
			progressDlg.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			progressDlg.setIndeterminate(true);
			progressDlg.setCancelable(false);
			progressDlg.show();

		}
	}

}
