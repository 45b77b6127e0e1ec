/*
 * Fetches an agent's account balances from a remote service, lists them in a RecyclerView, and
 * provides a bottom bar for navigating to other screens. onCreate wires the buttons and list, then
 * starts BalanceTask if a network is up. The task's background step builds a JSON request from
 * values in the "share" preferences and stores the reply in the shared field response.
 * onPostExecute reads that field on the UI thread and either passes the Balance array to
 * showBalances or reports the failure as a toast or dialog. entries must exist before showBalances
 * runs, because rows are appended to it.
 */
package com.pelrelio.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net2.TravelApiClient;
import app.prefs.BalanceAdapter;
import app.prefs.LinkInfo;
import app.prefs.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

public class AgentBalanceActivity extends BaseActivity implements OnClickListener {

	Button homeButton, bookedHistoryButton, accountBalanceButton,
			supportButton;
	SharedPreferences preferences;
	/**
	 * Rows are appended here and never cleared, so the list grows with each showBalances call.
	 */
	List<LinkInfo> entries;
	String jsonstring;
	TextView topupresult, creditresult;
	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute. It starts as an
	 * empty object, so if the request fails before assignment, the ResultCode lookup throws and
	 * the connection dialog is shown.
	 */
	JSONObject response = new JSONObject();
	RecyclerView recyclerView;
	RecyclerView.LayoutManager layoutManager;
	RecyclerView.Adapter adapter;


	/**
	 * Keys read from each element of the Balance array.
	 */
	String amnt = "Amount";
	String acctype = "AccType";
	String currency = "Currency";

	/**
	 * Maps each array element onto a LinkInfo, putting Amount in url, AccType in title and
	 * Currency in tag, then shows the whole list.
	 */
	public void showBalances(JSONArray jsonArrays) {

		JSONObject responseObjects = null;

		for (int i = 0; i < jsonArrays.length(); i++) {

			LinkInfo photoInfo = new LinkInfo();
			// A missing key only prints the JSONException; the partly filled LinkInfo is still
			// added below. For example, {"Amount":"500","AccType":"Cash"} yields a row with url
			// and title set and tag left at its default.
			try {
				responseObjects = jsonArrays.getJSONObject(i);
				photoInfo.setUrl(responseObjects.getString(amnt));
				photoInfo.setTitle(responseObjects.getString(acctype));

				photoInfo
						.setTag(responseObjects.getString(currency));

				jsonstring = photoInfo.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			entries.add(photoInfo);
		}

		// A new adapter over the full entries list replaces any earlier one on each call.
		adapter = new BalanceAdapter(entries, AgentBalanceActivity.this);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Builds the dialog view in code: a title row with text on the left and an 80x80 logo on the
	 * right, then a message line. Text size and heights are raw pixels, so they do not scale with
	 * screen density.
	 */
	protected void showLogoutDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(
				AgentBalanceActivity.this);
		alert.setCancelable(false);
		LinearLayout linear = new LinearLayout(AgentBalanceActivity.this);
		linear.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout relative = new RelativeLayout(AgentBalanceActivity.this);
		relative.setGravity(Gravity.CENTER);
		TextView tv = new TextView(AgentBalanceActivity.this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 80);
		tv.setLayoutParams(params);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tv.setText("Logout");
		tv.setTextColor(getResources().getColor(R.color.popup_title_text_color));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		tv.setPadding(40, 5, 10, 5);
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		TextView icon = new TextView(AgentBalanceActivity.this);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				80, 80);
		icon.setBackgroundResource(R.drawable.reallogo);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		icon.setLayoutParams(params1);
		relative.addView(tv);
		relative.addView(icon);
		linear.addView(relative);
		TextView tv1 = new TextView(AgentBalanceActivity.this);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tv1.setLayoutParams(params2);

		tv1.setPadding(40, 10, 40, 10);
		tv1.setGravity(Gravity.CENTER);
		tv1.setText("Do you want to Logout");
		linear.addView(tv1);
		alert.setView(linear);

		// The positive slot is labelled "No"; it only dismisses and restores the balance and
		// support button backgrounds.
		alert.setPositiveButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						accountBalanceButton
								.setBackgroundResource(R.drawable.selcashbag);
						supportButton
								.setBackgroundResource(R.drawable.support);

					}
				});

		// The negative slot is labelled "Yes". CLEAR_TASK together with NEW_TASK empties the
		// current task before Login starts, and finish() removes this screen as well.
		alert.setNegativeButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(AgentBalanceActivity.this,
								Login.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
						dialog.dismiss();
						finish();

					}
				});
		AlertDialog alertD = alert.create();
		alertD.show();
	}

	/**
	 * Uses the same layout as the logout dialog with a different title and logo. Because it is not
	 * cancelable, the user must press OK to close it.
	 */
	public void showMessageDialog(String message) {
		AlertDialog.Builder alert = new AlertDialog.Builder(
				AgentBalanceActivity.this);
		alert.setCancelable(false);
		LinearLayout linear = new LinearLayout(AgentBalanceActivity.this);
		linear.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout relative = new RelativeLayout(AgentBalanceActivity.this);
		relative.setGravity(Gravity.CENTER);
		TextView tv = new TextView(AgentBalanceActivity.this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 80);
		tv.setLayoutParams(params);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tv.setText("Acme Travel");
		tv.setTextColor(getResources().getColor(
				R.color.popup_title_Rcolor));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		tv.setPadding(40, 5, 10, 5);
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		TextView icon = new TextView(AgentBalanceActivity.this);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				80, 80);
		icon.setBackgroundResource(R.drawable.ic_riya_logo);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		icon.setLayoutParams(params1);
		relative.addView(tv);
		relative.addView(icon);
		linear.addView(relative);
		TextView tv1 = new TextView(AgentBalanceActivity.this);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tv1.setLayoutParams(params2);

		tv1.setPadding(40, 10, 40, 10);
		tv1.setGravity(Gravity.CENTER);
		tv1.setText(message);

		linear.addView(tv1);
		alert.setView(linear);

		alert.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}

				});
		AlertDialog alertD = alert.create();
		alertD.show();
	}

	/**
	 * Returns true at the first network reporting CONNECTED or CONNECTING. It returns false when
	 * there is no ConnectivityManager, the array is null, or no network matches.
	 */
	protected Boolean isInternetAvailable() {
		System.out.println("INTERNET");
		ConnectivityManager connectivitymanager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (connectivitymanager == null) {
			return false;
		}
		NetworkInfo[] networkInfo = connectivitymanager.getAllNetworkInfo();
		if (networkInfo != null)
			for (int counter = 0; counter < networkInfo.length; counter++) {
				if (networkInfo[counter].getState() == NetworkInfo.State.CONNECTED
						|| networkInfo[counter].getState() == NetworkInfo.State.CONNECTING)
					return true;

			}
		return false;

	}

	/**
	 * Replaces the default back behaviour: it returns to ControlPaneActivity with CLEAR_TOP and
	 * finishes this screen.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(AgentBalanceActivity.this, ControlPaneActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	/**
	 * Runs in three steps: onPreExecute on the UI thread, then doInBackground on a worker thread,
	 * then onPostExecute on the UI thread. The task's String result is not used; data passes
	 * through the response field instead.
	 */
	private class BalanceTask extends AsyncTask<String, String, String> {
		/**
		 * Created at construction so that cancel() in onPostExecute has a dialog even when
		 * onPreExecute takes the offline branch and never replaces it.
		 */
		ProgressDialog progressDialog = new ProgressDialog(
				AgentBalanceActivity.this, R.style.Theme_MyDialog);

		@Override
		protected String doInBackground(String... params) {
			try {
				TravelApiClient apiClient = new TravelApiClient(
						getApplicationContext());

				// Reads the Terminalid, Username and AIRURL entries that must already be stored
				// under "share".
				preferences = getSharedPreferences("share", MODE_PRIVATE);
				String terminalid = preferences.getString("Terminalid", null);

				String userName = preferences.getString("Username", null);
				String airurl = preferences.getString("AIRURL", null);
				JSONObject jsonRequest = new JSONObject();
				jsonRequest.put("TerminalID", terminalid);
				jsonRequest.put("UserName", preferences.getString("Username",
						null));
				// AgentID is the first 12 characters of the terminal id, so the id must be at
				// least 12 characters long. A null id throws NullPointerException, which the catch
				// below swallows, leaving response unchanged.
				jsonRequest.put("AgentID",
						terminalid.subSequence(0, 12).toString());
				jsonRequest.put("IpAddress", TravelApiClient.getLocalIpv4Address());
				jsonRequest.put("Apptype", "B2B");
				jsonRequest.put("Environment", "M");
				jsonRequest.put("Version", SplashscreenActivity.appVersion);
				response = apiClient.invokeAgentBalance(jsonRequest, airurl);

				if (response.toString().equals("")
						|| response.toString().equals("null")) {
					Toast.makeText(getApplicationContext(), "Server is Down",
							Toast.LENGTH_SHORT).show();
				}

			} catch (NullPointerException n) {

			} catch (JSONException e) {
			}
			// Always returns null; onPostExecute relies only on response.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The loading dialog is closed before any result toast or dialog appears.
			progressDialog.cancel();
			try {

				String jsonMessage;
				try {
					// Both ResultCode and Error must be present; if either is missing, a
					// JSONException is logged and the connection message is shown.
					jsonMessage = response.getString("ResultCode");
					String error = response.getString("Error");
					// A ResultCode of "1" means success and the Balance array is listed; any other
					// code shows the Error text as a long toast.
					if (jsonMessage.equals("1")) {

						JSONArray jsonArrays = response
								.getJSONArray("Balance");
						showBalances(jsonArrays);

					} else {
						Toast.makeText(getApplicationContext(), error,
								Toast.LENGTH_LONG).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
					showMessageDialog("Unable to connect Remote Server,"
							+ "\n Please try again.!" + "\n");
				}

			} catch (NullPointerException n) {
				showMessageDialog("Unable to connect Remote Server,"
						+ "\n Please try again.!" + "\n");

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// When offline, the task still runs doInBackground afterwards because nothing cancels
			// it.
			if (isInternetAvailable() == false) {
				Toast.makeText(getApplicationContext(),
						"Internet connection has been disconnected.",
						Toast.LENGTH_LONG).show();
				Intent i = new Intent(AgentBalanceActivity.this, ControlPaneActivity.class);
				startActivity(i);
			} else {

				progressDialog = LoadingDialog
						.create(AgentBalanceActivity.this);
				// A transparent window background leaves only LoadingDialog's own content visible.
				progressDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();

			}
		}

	}

	/**
	 * requestWindowFeature must run before setContentView, or the window feature request fails.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_agentbalance);

		homeButton = (Button) findViewById(R.id.btn_home);
		bookedHistoryButton = (Button) findViewById(R.id.btn_bookedhistory);
		accountBalanceButton = (Button) findViewById(R.id.btn_accountbalance);
		supportButton = (Button) findViewById(R.id.btn_support);
		// Created before BalanceTask starts, because showBalances appends to it.
		entries = new ArrayList<LinkInfo>();
		recyclerView = (RecyclerView) findViewById(R.id.recycleViewContainer);
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		homeButton.setOnClickListener(this);
		bookedHistoryButton.setOnClickListener(this);
		accountBalanceButton.setOnClickListener(this);
		supportButton.setOnClickListener(this);
		// Sets the initial button icons; the "sel" drawables appear to mark the highlighted
		// button.
		bookedHistoryButton
				.setBackgroundResource(R.drawable.selbooked);
		homeButton.setBackgroundResource(R.drawable.home1);

		topupresult = (TextView) findViewById(R.id.txt_topupresult);
		creditresult = (TextView) findViewById(R.id.txt_creditresult);

		// onPreExecute repeats this check. When offline, ControlPaneActivity opens while this
		// activity stays in the back stack.
		if (isInternetAvailable()) {
			new BalanceTask().execute();
		} else {
			Toast.makeText(getApplicationContext(),
					"Internet connection has been disconnected.",
					Toast.LENGTH_SHORT).show();
			Intent i = new Intent(AgentBalanceActivity.this, ControlPaneActivity.class);
			startActivity(i);

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_agentbalance, menu);
		return true;
	}

	/**
	 * Each branch opens its target screen and then swaps button backgrounds to mark the pressed
	 * one.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_home) {
			Intent i = new Intent(getApplicationContext(), Home_pelrelio.class);
			startActivity(i);
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag);
			bookedHistoryButton.setBackgroundResource(R.drawable.selbooked);
			homeButton.setBackgroundResource(R.drawable.home);
			supportButton.setBackgroundResource(R.drawable.support);

		} else if (v.getId() == R.id.btn_bookedhistory) {
			// The booked-history button leads to ControlPaneActivity, the same screen used by back
			// navigation.
			Intent i = new Intent(getApplicationContext(), ControlPaneActivity.class);
			startActivity(i);
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag);
			bookedHistoryButton.setBackgroundResource(R.drawable.selbooked);
			homeButton.setBackgroundResource(R.drawable.home);
		} else if (v.getId() == R.id.btn_accountbalance) {
			Intent i = new Intent(getApplicationContext(), AccountBalanceActivity.class);
			startActivity(i);
			accountBalanceButton.setBackgroundResource(R.drawable.selcashbag);
			homeButton.setBackgroundResource(R.drawable.home);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory);
			supportButton.setBackgroundResource(R.drawable.support);

		} else if (v.getId() == R.id.btn_support) {
			// the support button asks to log out
			showLogoutDialog();
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag);
			homeButton.setBackgroundResource(R.drawable.home);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory);
			supportButton.setBackgroundResource(R.drawable.selsupport);
		}
	}
}
