/*
 * Runs an agent top-up screen where the agent picks a payment gateway, enters an amount and
 * billing details, sees the gateway fee, and submits a request whose reply leads to a payment
 * page. onCreate reads the gateway names, URLs and IDs, a gateway rate table and the agent details
 * from the "share" preferences, builds one radio button per gateway and wires the listeners. A
 * TextWatcher on the amount works out the fee from the rate row of the selected gateway, while
 * touch and editor listeners round the amount to hundreds through adjustAmount. The confirm button
 * checks the stored minimum, derives the reverse charge, validates the fields in order and then
 * runs TopUpSubmitTask, which posts the form and saves the returned query for the payment screen.
 * Selection and fee values live in fields that the listeners write on the main thread and the two
 * AsyncTasks read.
 */
package com.pelrelio.android;
import base.BaseActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net2.TravelApiClient;

/**
 * The form state is kept in instance fields so that the amount watcher, the radio listener, the
 * confirm button and the inner AsyncTasks all see the same selection and fee values.
 */
public class AgentTopUp extends base.BaseActivity implements OnClickListener {

	/**
	 * feePercentage is set by the amount watcher, to the matching row's PERCENTAGE or to "0" when
	 * the amount is out of range, and is sent as Percentage. reversePercentage is set on confirm
	 * and sent as ReversePercentage. Both are sent as "" if nothing ever set them.
	 */
	String feePercentage = "", reversePercentage = "";
	int radioIndex = 0;
	String pendingValue = "";
	/**
	 * Holds amount * REVERSEPERCENTAGE / 100 as text, such as "15.0". The submit task parses and
	 * rounds it, so it must hold a number by the time the request is built.
	 */
	String reverseServiceCharge = "";
	EditText amountField, transactionFeeField, enteredByField, remarksField,
			firstNameField, lastNameField, emailField, address1Field,
			address2Field, cityField, stateField, countryField, zipCodeField;
	TextView feeLabel, minTopUpLabel;

	RelativeLayout rootLayout, innerLayout;
	RadioGroup paymentRadioGroup;

	/**
	 * Written by the amount watcher each time the selected gateway's rate row is found.
	 */
	String lastAmount;

	Button confirmButton, homeButton, bookedHistoryButton, accountBalanceButton,
			supportButton;
	Button clearButton;
	HorizontalScrollView topScrollView;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	String minTopUpAmount, maxTopUpAmount;
	String serviceChargePg;

	/**
	 * One map per "_PG" entry of the stored "agenttopup" JSON, built once in onCreate. Every value
	 * is kept as a string and parsed where it is used.
	 */
	ArrayList<HashMap<String, String>> gatewayRates;
	/**
	 * Rebuilt from the same preference on each confirm tap, so the reverse charge uses the rate
	 * rows as stored at that moment.
	 */
	ArrayList<HashMap<String, String>> confirmGatewayRates;

	/**
	 * The background half of BalanceFetchTask writes these, and onPostExecute reads them on the
	 * main thread.
	 */
	JSONObject balanceResponse = null;
	String balanceResultCode, balanceError;

	/**
	 * Slot i holds the button for entry i of the comma-separated gateway name list, so that list
	 * can have at most ten entries.
	 */
	RadioButton[] paymentRadioButtons = new RadioButton[10];
	/**
	 * Kept in step with the checked radio button. Its name is matched against PGNAME in the rate
	 * rows.
	 */
	String selectedGatewayName = "";
	/**
	 * The URL and ID at the same list index as the checked gateway. paymentUrl becomes the prefix
	 * of the saved payment query, and paymentGatewayId is sent as PGID.
	 */
	String paymentUrl = "";

	String paymentGatewayId = "";
	String extraValue = "";

	public boolean isValidEmail(String mail) {
		boolean validation;
		Pattern pattern = Pattern
				.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

		Matcher matcher = pattern.matcher(mail);
		if (matcher.matches()) {
			validation = true;
		} else {
			validation = false;
		}
		return validation;
	}

	/**
	 * Shows the server's error text for a failed balance fetch, with a title bar holding the app
	 * title and icon above the centred message.
	 */
	protected void showPopupMessage(String errorMessage) {
		final android.app.AlertDialog.Builder popup = new AlertDialog.Builder(
				this);
		// With cancelling turned off, only the button closes the dialog; back presses and outside
		// taps do not.
		popup.setCancelable(false);
		final LinearLayout alertLeanearLayout = new LinearLayout(this);
		alertLeanearLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout rltLayout = new RelativeLayout(this);
		rltLayout.setGravity(Gravity.CENTER);
		TextView titelBar = new TextView(this);
		RelativeLayout.LayoutParams titelParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 80);
		titelBar.setLayoutParams(titelParams);
		titelBar.setGravity(Gravity.CENTER_VERTICAL);
		titelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titelBar.setText(getString(R.string.popup_title));
		titelBar.setTextColor(getResources().getColor(
				R.color.popup_title_text_color));
		titelBar.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 25);
		titelBar.setPadding(40, 5, 10, 5);
		titelBar.setTypeface(Typeface.DEFAULT_BOLD);
		TextView appIcon = new TextView(this);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				80, 80);
		appIcon.setBackgroundResource(R.drawable.reallogo);
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		appIcon.setLayoutParams(iconParams);
		rltLayout.addView(titelBar);
		rltLayout.addView(appIcon);
		alertLeanearLayout.addView(rltLayout);
		TextView message = new TextView(this);
		message.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		message.setPadding(40, 10, 40, 10);
		message.setGravity(Gravity.CENTER);
		message.setText(errorMessage);
		alertLeanearLayout.addView(message);
		popup.setView(alertLeanearLayout);
		popup.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		final AlertDialog alert = popup.create();
		alert.show();
	}

	/**
	 * Asks whether to log out. Only the two buttons close it, because cancelling is off.
	 */
	protected void showLogoutDialog() {
		final android.app.AlertDialog.Builder popup = new AlertDialog.Builder(
				this);
		popup.setCancelable(false);
		final LinearLayout alertLeanearLayout = new LinearLayout(this);
		alertLeanearLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout rltLayout = new RelativeLayout(this);
		rltLayout.setGravity(Gravity.CENTER);
		TextView titelBar = new TextView(this);
		RelativeLayout.LayoutParams titelParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 80);
		titelBar.setLayoutParams(titelParams);
		titelBar.setGravity(Gravity.CENTER_VERTICAL);
		titelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titelBar.setText("Logout");
		titelBar.setTextColor(getResources().getColor(
				R.color.popup_title_text_color));
		titelBar.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 25);
		titelBar.setPadding(40, 5, 10, 5);
		titelBar.setTypeface(Typeface.DEFAULT_BOLD);
		TextView appIcon = new TextView(this);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				80, 80);
		appIcon.setBackgroundResource(R.drawable.reallogo);
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		appIcon.setLayoutParams(iconParams);
		rltLayout.addView(titelBar);
		rltLayout.addView(appIcon);
		alertLeanearLayout.addView(rltLayout);
		TextView message = new TextView(this);
		message.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		message.setPadding(40, 10, 40, 10);
		message.setGravity(Gravity.CENTER);
		message.setText("Do you want to Logout");
		alertLeanearLayout.addView(message);
		popup.setView(alertLeanearLayout);
		// The positive button, labelled "No", closes the dialog and puts back the booked-history
		// and support tab icons that the support tap had changed.
		popup.setPositiveButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				bookedHistoryButton
						.setBackgroundResource(R.drawable.selbooked1);
				supportButton
						.setBackgroundResource(R.drawable.support);
			}
		});
		// The negative button, labelled "Yes", opens Login in a fresh task and finishes this
		// screen.
		popup.setNegativeButton("Yes",  new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(AgentTopUp.this,
						Login.class);
				// setFlags replaces any earlier flags before the addFlags calls combine the rest.
				// NEW_TASK with CLEAR_TASK empties the existing task, so back from Login cannot
				// return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				dialog.dismiss();
				finish();
			}
		});
		final AlertDialog alert = popup.create();
		alert.show();
	}

	// Rounds the entered amount to the nearest hundred (at least 100).
	public String adjustAmount(String myAmount) {
		// Reads amountField directly rather than myAmount, and always returns "". Its results
		// appear only through setText, which re-enters the amount TextWatcher, so the fee is
		// recomputed for the rounded value.
		try {

			// An empty amount is flagged and given focus, and the fee shows "0".
			if (amountField.getText().toString().length() == 0) {
				amountField.setError("Enter your Amount");
				amountField.requestFocus();
				transactionFeeField.setText("0");
			} else if (amountField.getText().toString().length() == 1) {
				amountField.setText("100");
			} else if (amountField.getText().toString().length() == 2) {
				amountField.setText("100");
			} else if (amountField.getText().toString().length() >= 3) {
				// last two digits of the input value
				String lastTwo = String.valueOf(amountField.getText().charAt(
						amountField.length() - 2))
						+ String.valueOf(amountField.getText().charAt(
								amountField.length() - 1));
				// check in between 1 to 49
				if (Long.parseLong(lastTwo) >= 1
						&& Long.parseLong(lastTwo) <= 49) {
					// Endings 01 to 49 round down, so "1249" takes lastTwo 49 and becomes 1200. An
					// ending of "00" matches neither branch, so "1200" stays as it is.
					long result = Long.parseLong(amountField.getText()
							.toString())
							- Long.parseLong(lastTwo);
					amountField.setText(String.valueOf(result));

				}
				// check in between 50 to 99
				else if (Long.parseLong(lastTwo) >= 50
						&& Long.parseLong(lastTwo) <= 99) {
					// Endings 50 to 99 round up, so "1250" becomes 1250 - 50 + 100 = 1300.
					long result = Long.parseLong(amountField.getText()
							.toString())
							- Long.parseLong(lastTwo) + 100;
					amountField.setText(String.valueOf(result));

				}
			}
			// Only an empty field gets here still empty. The fee is cleared and its label hidden.
			if (amountField.getText().toString().equals("")) {
				transactionFeeField.setText("");
				feeLabel.setVisibility(View.GONE);
			}

		} catch (Exception ex) {
			// Parse failures, such as a non-digit in the last two characters, are swallowed and
			// leave the field as it was.
			String mystry = ex.toString() + "";
		}
		return "";
	}

	/**
	 * Walks the interfaces and their addresses in enumeration order and returns the first
	 * non-loopback one, which may be IPv6. It returns null when there is none or when listing the
	 * interfaces throws SocketException. Both tasks send the result as IpAddress.
	 */
	public String getIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						// The address is returned in its standard textual form.
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
		}
		return null;
	}

	/**
	 * Uses the same dialog layout as showPopupMessage with an "OK" button. BalanceFetchTask uses
	 * it when no result code came back.
	 */
	public void showErrorMessage(String message) {
		final android.app.AlertDialog.Builder popup = new AlertDialog.Builder(
				this);
		popup.setCancelable(false);
		final LinearLayout alertLeanearLayout = new LinearLayout(this);
		alertLeanearLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout rltLayout = new RelativeLayout(this);
		rltLayout.setGravity(Gravity.CENTER);
		TextView titelBar = new TextView(this);
		RelativeLayout.LayoutParams titelParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 80);
		titelBar.setLayoutParams(titelParams);
		titelBar.setGravity(Gravity.CENTER_VERTICAL);
		titelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titelBar.setText(getString(R.string.popup_title));
		titelBar.setTextColor(getResources().getColor(
				R.color.popup_title_text_color));
		titelBar.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 25);
		titelBar.setPadding(40, 5, 10, 5);
		titelBar.setTypeface(Typeface.DEFAULT_BOLD);
		TextView appIcon = new TextView(this);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				80, 80);
		appIcon.setBackgroundResource(R.drawable.reallogo);
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		appIcon.setLayoutParams(iconParams);
		rltLayout.addView(titelBar);
		rltLayout.addView(appIcon);
		alertLeanearLayout.addView(rltLayout);
		TextView messageText = new TextView(this);
		messageText.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		messageText.setPadding(40, 10, 40, 10);
		messageText.setGravity(Gravity.CENTER);
		messageText.setText(message);
		alertLeanearLayout.addView(messageText);
		popup.setView(alertLeanearLayout);
		popup.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		final AlertDialog alert = popup.create();
		alert.show();
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(AgentTopUp.this,
				ControlPaneActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
	}

	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.txt_agentbalance) {
			// Starts the balance request; AgentBalanceActivity opens only when it succeeds.
			new BalanceFetchTask().execute();
		} else if (arg0.getId() == R.id.btn_home) {
			Intent i = new Intent(getApplicationContext(), Home_pelrelio.class);
			startActivity(i);
			accountBalanceButton
					.setBackgroundResource(R.drawable.cashbag);
			bookedHistoryButton
					.setBackgroundResource(R.drawable.bookedhistory);
			homeButton.setBackgroundResource(R.drawable.selhome);
			supportButton
					.setBackgroundResource(R.drawable.support);
		} else if (arg0.getId() == R.id.btn_bookedhistory) {
			Intent i = new Intent(getApplicationContext(), ControlPaneActivity.class);
			startActivity(i);
			accountBalanceButton
					.setBackgroundResource(R.drawable.cashbag);
			bookedHistoryButton
					.setBackgroundResource(R.drawable.selbooked);
			homeButton.setBackgroundResource(R.drawable.home);
			supportButton
					.setBackgroundResource(R.drawable.support);
		} else if (arg0.getId() == R.id.btn_accountbalance) {
			Intent i = new Intent(getApplicationContext(), AccountBalanceActivity.class);
			startActivity(i);
			accountBalanceButton
					.setBackgroundResource(R.drawable.selcashbag);
			homeButton.setBackgroundResource(R.drawable.home);
			bookedHistoryButton
					.setBackgroundResource(R.drawable.bookedhistory);
			supportButton
					.setBackgroundResource(R.drawable.support);
		} else if (arg0.getId() == R.id.btn_support) {
			// The support tab opens the logout confirmation instead of a screen. Its highlight
			// stays unless "No" resets it.
			showLogoutDialog();
			accountBalanceButton
					.setBackgroundResource(R.drawable.cashbag);
			homeButton.setBackgroundResource(R.drawable.home);
			bookedHistoryButton
					.setBackgroundResource(R.drawable.bookedhistory);
			supportButton
					.setBackgroundResource(R.drawable.selsupport);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, so the title and fullscreen setup
		// comes first.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		String appVersion = SplashscreenActivity.appVersion;
		setContentView(R.layout.activity_agent_top_up);

		// The same "share" preferences file that the tasks read later; prefsEditor writes the
		// chosen payment URL and the payment query into it.
		prefs = getSharedPreferences("share", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		feeLabel = (TextView) findViewById(R.id.transacText);
		amountField = (EditText) findViewById(R.id.AmountTransfer_EditText);
		transactionFeeField = (EditText) findViewById(R.id.TransacFee_EditText);
		enteredByField = (EditText) findViewById(R.id.EnteredBy_EditText);
		remarksField = (EditText) findViewById(R.id.Remarks_EditText);
		firstNameField = (EditText) findViewById(R.id.FirstName_EditText);
		lastNameField = (EditText) findViewById(R.id.LastName_EditText);
		emailField = (EditText) findViewById(R.id.EmailId_EditText);
		address1Field = (EditText) findViewById(R.id.Address_EditText);
		address2Field = (EditText) findViewById(R.id.Address_EditText2);
		cityField = (EditText) findViewById(R.id.City_EditText);
		stateField = (EditText) findViewById(R.id.State_EditText);
		countryField = (EditText) findViewById(R.id.Country_EditText);
		zipCodeField = (EditText) findViewById(R.id.ZipCode_EditText);
		minTopUpLabel = (TextView) findViewById(R.id.txt4);

		rootLayout = (RelativeLayout) findViewById(R.id.layout);
		confirmButton = (Button) findViewById(R.id.ConfirmBtn);
		clearButton = (Button) findViewById(R.id.ClearBtn);

		homeButton = (Button) findViewById(R.id.btn_home);
		bookedHistoryButton = (Button) findViewById(R.id.btn_bookedhistory);
		accountBalanceButton = (Button) findViewById(R.id.btn_accountbalance);
		supportButton = (Button) findViewById(R.id.btn_support);
		homeButton.setOnClickListener(this);
		bookedHistoryButton.setOnClickListener(this);
		accountBalanceButton.setOnClickListener(this);
		supportButton.setOnClickListener(this);

		// Starting icons for the tabs before any tap.
		homeButton.setBackgroundResource(R.drawable.home1);
		bookedHistoryButton
				.setBackgroundResource(R.drawable.selbooked);

		innerLayout = (RelativeLayout) findViewById(R.id.InnerRelative);
		topScrollView = (HorizontalScrollView) findViewById(R.id.topHideLayout);
		paymentRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);

		// "s" holds the gateway names separated by commas and must be present. An empty string
		// still yields one entry, so button 0 always exists.
		String selRbtn = prefs.getString("s", null);
		String gatewayNames[] = selRbtn.split(",");

		((TextView) findViewById(R.id.txt4)).setText("Your required minimum topup Amount "
				+ prefs.getString("minhamount", null) + " AED");

		String payminamount = prefs.getString("minhamount", null);

		// The gateway strip is shown only when there is more than one gateway to choose from.
		if (gatewayNames.length > 1) {
			topScrollView.setVisibility(View.VISIBLE);
		} else {
			topScrollView.setVisibility(View.GONE);
		}
		// The buttons are added in list order, so the listener's indexOfChild lookup gives the
		// matching index into the URL and ID lists, as long as the group holds only these buttons.
		for (int i = 0; i < gatewayNames.length; i++) {
			paymentRadioButtons[i] = new RadioButton(this);
			paymentRadioButtons[i].setText(gatewayNames[i]);
			paymentRadioButtons[i].setTag("no" + i);

			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			paymentRadioGroup.addView(paymentRadioButtons[i], params);

		}
		// The first button is checked before the listener is attached, so the listener does not
		// run for it. For that reason the first URL and ID are taken from index 0 below.
		paymentRadioButtons[0].setChecked(true);
		selectedGatewayName = paymentRadioButtons[0].getText().toString()
				.trim();

		// "ss" and "sss" are comma lists in the same order as the names. Both must have an entry
		// for every index a user can select.
		final String selPgUrl = prefs.getString("ss", null);
		String paymentUrls[] = selPgUrl.split(",");
		paymentUrl = paymentUrls[0].toString();

		final String payid = prefs.getString("sss", null);
		String gatewayIds[] = payid.split(",");
		paymentGatewayId = gatewayIds[0];

		paymentRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						RadioButton checkedRadioButton = (RadioButton) group
								.findViewById(checkedId);
						// The checked button's text becomes the name matched against PGNAME, and
						// its position picks the URL and ID.
						if (checkedRadioButton.isChecked()) {

							selectedGatewayName = checkedRadioButton.getText()
									.toString();

							// payment URL at the same index as the checked gateway
							int idx = paymentRadioGroup
									.indexOfChild(findViewById(checkedId));

							// Re-split from the captured preference strings on each change. With
							// three gateways, checking the second button gives idx 1, so the
							// second URL and second ID are used.
							String urls[] = selPgUrl.split(",");
							paymentUrl = urls[idx].toString();

							// The chosen URL is also saved as strPaymentURL at once.
							prefsEditor.putString("strPaymentURL", paymentUrl);
							prefsEditor.commit();

							String ids[] = payid.split(",");
							paymentGatewayId = ids[idx].toString();

						} else {
							System.out.println("---elseeeee");
						}
						// Clearing the amount fires the watcher, which empties the fee and hides
						// its label, so no fee from the previous gateway stays on screen.
						amountField.setText("");
						transactionFeeField.setText("");
						remarksField.setText("");
						amountField.requestFocus();
					}
				});

		// Parses the "_PG" array into gatewayRates. A missing key stops the loop, keeping rows
		// already added. If the preference is missing or not JSON, gatewayRates stays null.
		try {

			JSONObject jsonObject = new JSONObject(prefs.getString("agenttopup",
					null).toString());
			JSONArray jsonArray = jsonObject.getJSONArray("_PG");
			gatewayRates = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				HashMap<String, String> gatewayRate = new HashMap<String, String>();
				jsonObject = jsonArray.getJSONObject(i);
				gatewayRate.put("MAXAMOUNT", jsonObject.getString("MAXAMOUNT"));
				gatewayRate.put("MINAMOUNT", jsonObject.getString("MINAMOUNT"));
				gatewayRate
						.put("PERCENTAGE", jsonObject.getString("PERCENTAGE"));
				gatewayRate.put("PGID", jsonObject.getString("PGID"));
				gatewayRate.put("PGNAME", jsonObject.getString("PGNAME"));
				gatewayRate.put("STATUS", jsonObject.getString("STATUS"));
				gatewayRate.put("PGURL", jsonObject.getString("PGURL"));
				gatewayRate.put("REVERSEPERCENTAGE",
						jsonObject.getString("REVERSEPERCENTAGE"));
				gatewayRate.put("AGENTMINTRANS",
						jsonObject.getString("AGENTMINTRANS"));
				gatewayRates.add(gatewayRate);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// String concatenation turns a missing preference into the text "null".
		serviceChargePg = "" + prefs.getString("ServiceChargePG", null);

		String agentdetail = prefs.getString("Agentdetails", null);

		maxTopUpAmount = prefs.getString("MaxTopUp", null);
		minTopUpAmount = prefs.getString("MiniTopUp", null);

		// Prefill the form from the stored agent details.

		enteredByField.setText(prefs.getString("Username", null));
		// agentdetail is split on "~" and needs at least nine parts. Part 1 fills both address
		// fields and part 8 fills both city and state.
		firstNameField.setText((agentdetail.split("\\~")[5]).toString().trim());
		lastNameField.setText((agentdetail.split("\\~")[6]).toString().trim());
		emailField.setText((agentdetail.split("\\~")[2]).toString().trim());
		address1Field.setText((agentdetail.split("\\~")[1]).toString().trim());
		address2Field.setText((agentdetail.split("\\~")[1]).toString().trim());
		cityField.setText((agentdetail.split("\\~")[8]).toString().trim());
		stateField.setText((agentdetail.split("\\~")[8]).toString().trim());

		// The fee label stays hidden until the watcher finds a matching gateway.
		feeLabel.setVisibility(View.GONE);

		// Touching another field first normalises the amount through adjustAmount, which also
		// flags an empty amount itself. Returning false lets the touch go on to focus the field as
		// usual.
		remarksField.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (amountField.getText().equals("") != true) {
					adjustAmount(amountField.getText().toString().trim());

				} else {
					amountField.setError("Enter your Amount");
					amountField.requestFocus();
				}

				return false;
			}
		});
		// Same amount rounding as the remarks field.
		enteredByField.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (amountField.getText().equals("") != true) {
					adjustAmount(amountField.getText().toString().trim());

				} else {
					amountField.setError("Enter your Amount");
					amountField.requestFocus();

				}

				return false;
			}
		});
		// Same amount rounding as the remarks field.
		firstNameField.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (amountField.getText().equals("") != true) {
					adjustAmount(amountField.getText().toString().trim());
				} else {
					amountField.setError("Enter your Amount");
					amountField.requestFocus();

				}
				return false;
			}
		});
		// Same rounding before the user moves to the last name.
		lastNameField.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (amountField.getText().equals("") != true) {
					adjustAmount(amountField.getText().toString().trim());
				} else {
					if(amountField.getText().toString().equals("")){
					amountField.setError("Enter your Amount");
					amountField.requestFocus();
					}

				}
				return false;
			}
		});
		// Same rounding before the user moves to the email.
		emailField.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (amountField.getText().equals("") != true) {
					adjustAmount(amountField.getText().toString().trim());
				} else {
					if(amountField.getText().toString().equals("")){
						amountField.setError("Enter your Amount");
						amountField.requestFocus();
						}

				}

				return false;
			}
		});
		// Same rounding before the user moves to the first address line.
		address1Field.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (amountField.getText().equals("") != true) {
					adjustAmount(amountField.getText().toString().trim());

				} else {
					if(amountField.getText().toString().equals("")){
						amountField.setError("Enter your Amount");
						amountField.requestFocus();
						}
				}

				return false;
			}
		});
		// Same rounding before the user moves to the second address line.
		address2Field.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (amountField.getText().equals("") != true) {
					adjustAmount(amountField.getText().toString().trim());

				} else {
					if(amountField.getText().toString().equals("")){
						amountField.setError("Enter your Amount");
						amountField.requestFocus();
						}

				}
				return false;
			}
		});
		// Same rounding before the user moves to the zip code.
		zipCodeField.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (amountField.getText().equals("") != true) {
					adjustAmount(amountField.getText().toString().trim());

				} else {
					if(amountField.getText().toString().equals("")){
						amountField.setError("Enter your Amount");
						amountField.requestFocus();
						}

				}

				return false;
			}
		});

		amountField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				System.out.println(s + "--" + start + "--" + before);

				Character c = '0';

				try {

					if ((amountField.getText().toString()).trim() == ""
							&& (amountField.getText().toString()).trim() == "0"
							&& ((Long.parseLong((amountField.getText()
									.toString()).trim())) == 0)) {
						System.out.println("No need to put else");

					} else {
						Long toNextHundred = 100
								- ((Long.parseLong((amountField.getText()
										.toString()).trim())) % 100);

						String roundedUp = String.valueOf(Long
								.parseLong((amountField.getText()
										.toString()).trim())
								+ toNextHundred);
						System.out.println("This is ur output  : "
								+ roundedUp);
					}

				} catch (Exception ex) {
					String mystry = ex.toString() + "";
				}

				// Empty text clears the fee. Text starting with '0' gets a fee of "0" and a hidden
				// label; both cases fall through to the hide at the end.
				if (amountField.getText().toString().equals("")) {
					transactionFeeField.setText("");
				} else if (c.equals(amountField.getText().toString().charAt(0))) {
					transactionFeeField.setText("0");
					feeLabel.setVisibility(View.GONE);

				} else {

					// Only rows whose trimmed PGNAME equals the selected name are used; other rows
					// are skipped.
					for (int i = 0; i < gatewayRates.size(); i++) {
						if (selectedGatewayName.trim().equals(
								gatewayRates.get(i).get("PGNAME").toString()
										.trim())) {
							System.out.println("----" + selectedGatewayName
									+ "------"
									+ gatewayRates.get(i).get("PGNAME")
											.toString().trim());

							double priceEntered = Double.parseDouble(amountField
									.getText().toString());

							lastAmount = amountField.getText().toString();
							// The fee applies when MINAMOUNT <= amount < MAXAMOUNT, with the lower
							// bound included and the upper bound excluded.
							if ((Double.parseDouble(amountField.getText()
									.toString()) >= Double
									.parseDouble(gatewayRates.get(i)
											.get("MINAMOUNT").toString()))
									&& (Double.parseDouble(amountField
											.getText().toString()) < Double
											.parseDouble(gatewayRates.get(i)
													.get("MAXAMOUNT")
													.toString()))) {

								// With amount 1000 and PERCENTAGE "2.5", the fee is 1000 * 2.5 /
								// 100 = 25.0.
								double storeButton = priceEntered
										* Double.parseDouble(gatewayRates
												.get(i).get("PERCENTAGE")
												.toString()) / 100;

								double tot = Double.parseDouble(amountField
										.getText().toString()) + storeButton;
								transactionFeeField.setVisibility(View.VISIBLE);
								feeLabel.setVisibility(View.VISIBLE);
								// ceil then round gives a whole fee that is never below the exact
								// one, so 25.2 shows as 26 and 25.0 as 25.
								transactionFeeField.setText(String.valueOf(Math
										.round(Math.ceil(storeButton))));
								feeLabel.setText("("
										+ Double.parseDouble(gatewayRates
												.get(i).get("PERCENTAGE")
												.toString())
										+ "% Transaction Fee )");
								feePercentage = gatewayRates.get(i)
										.get("PERCENTAGE").toString().trim();
								// Returning here keeps the label visible and skips later rows.
								return;
							} else if ((Double.parseDouble(amountField
									.getText().toString()) < Double
									.parseDouble(gatewayRates.get(i)
											.get("MINAMOUNT").toString()))
									|| (Double.parseDouble(amountField
											.getText().toString()) > Double
											.parseDouble(gatewayRates.get(i)
													.get("MAXAMOUNT")
													.toString()))) {
								// Below MINAMOUNT or above MAXAMOUNT gives a zero fee and shows a
								// 0 % label.
								transactionFeeField.setText("0");
								feeLabel.setVisibility(View.VISIBLE);
								feeLabel.setText("(0 % Transaction Fee )");
								feePercentage = "0";

							} else if (Double.parseDouble(amountField.getText()
									.toString()) >= Double.parseDouble(gatewayRates
									.get(i).get("MAXAMOUNT").toString())) {

								// Only an amount exactly equal to MAXAMOUNT reaches here, because
								// the branches above cover strictly below and strictly above. It
								// is also charged no fee.
								feeLabel.setText("(0 % Transaction Fee )");
								feeLabel.setVisibility(View.VISIBLE);
								transactionFeeField.setText("0");
								feePercentage = "0";
							}

						}
					}
					// Returning here keeps whatever label state the loop set, even when no row
					// matched.
					return;
				}

				// Reached only for empty text or text starting with '0'.
				feeLabel.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		amountField
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView arg0, int arg1,
							KeyEvent arg2) {
						// Only editor action code 5 rounds the amount. Returning false leaves the
						// default handling of the action in place.
						if (arg1 == 5) {
							adjustAmount(amountField.getText().toString().trim());
						}
						return false;
					}
				});

		// Clears every field, including the name and address values filled in from the stored
		// agent details.
		clearButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				amountField.setText("");
				transactionFeeField.setText("");
				enteredByField.setText("");
				remarksField.setText("");
				firstNameField.setText("");
				lastNameField.setText("");
				emailField.setText("");
				address1Field.setText("");
				address2Field.setText("");
				cityField.setText("");
				stateField.setText("");
				countryField.setText("");
				zipCodeField.setText("");

			}
		});

		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String myminamount = prefs.getString("minhamount", null);
				boolean readyToSubmit = false;
				// A non-numeric amount throws NumberFormatException here, outside the try block.
				// A missing "minhamount" preference fails here in the same way.
				if (amountField.getText().toString().length() > 0
						&& Double.parseDouble(amountField
						.getText().toString()) >= Double
						.parseDouble(prefs.getString("minhamount", null))) {

					try {

						JSONObject jsonObject = new JSONObject(prefs
								.getString("agenttopup", null).toString());
						JSONArray jsonArray = jsonObject.getJSONArray("_PG");
						// Parses the rate table again so the reverse values use the rows stored
						// now, not those from onCreate.
						confirmGatewayRates = new ArrayList<HashMap<String, String>>();
						for (int i = 0; i < jsonArray.length(); i++) {
							HashMap<String, String> gatewayRate = new HashMap<String, String>();
							jsonObject = jsonArray.getJSONObject(i);
							gatewayRate.put("MAXAMOUNT",
									jsonObject.getString("MAXAMOUNT"));
							gatewayRate.put("MINAMOUNT",
									jsonObject.getString("MINAMOUNT"));
							gatewayRate.put("PERCENTAGE",
									jsonObject.getString("PERCENTAGE"));
							gatewayRate.put("PGID", jsonObject.getString("PGID"));
							gatewayRate.put("PGNAME",
									jsonObject.getString("PGNAME"));
							gatewayRate.put("STATUS",
									jsonObject.getString("STATUS"));
							gatewayRate.put("PGURL", jsonObject.getString("PGURL"));
							gatewayRate.put("REVERSEPERCENTAGE",
									jsonObject.getString("REVERSEPERCENTAGE"));
							gatewayRate.put("AGENTMINTRANS",
									jsonObject.getString("AGENTMINTRANS"));
							confirmGatewayRates.add(gatewayRate);

						}

						for (int i = 0; i < confirmGatewayRates.size(); i++) {
							if (selectedGatewayName.trim().equals(
									confirmGatewayRates.get(i).get("PGNAME")
											.toString().trim())) {
								System.out.println("----"
										+ selectedGatewayName
										+ "------"
										+ confirmGatewayRates.get(i).get("PGNAME")
												.toString().trim());

								double priceEntered = Double
										.parseDouble(amountField.getText()
												.toString());

								// Same range rule as the fee: MINAMOUNT <= amount < MAXAMOUNT on
								// the matching row.
								if ((Double.parseDouble(amountField.getText()
										.toString()) >= Double
										.parseDouble(confirmGatewayRates.get(i)
												.get("MINAMOUNT").toString()))
										&& (Double.parseDouble(amountField
												.getText().toString()) < Double
												.parseDouble(confirmGatewayRates
														.get(i).get("MAXAMOUNT")
														.toString()))) {

									// With amount 1000 and REVERSEPERCENTAGE "1.5", the charge is
									// 15.0 and is stored as "15.0". It is not rounded until the
									// submit task runs.
									double storeButton = priceEntered
											* Double.parseDouble(confirmGatewayRates
													.get(i).get("REVERSEPERCENTAGE")
													.toString()) / 100;
									double storeTotalAmount = Double
											.parseDouble(amountField.getText()
													.toString()) + storeButton;
									reverseServiceCharge = String
											.valueOf(storeButton);
									reversePercentage = confirmGatewayRates
											.get(i).get("REVERSEPERCENTAGE")
											.toString().trim();
									// Stops at the first matching row that is in range.
									break;
								} else if ((Double.parseDouble(amountField
										.getText().toString()) < Double
										.parseDouble(gatewayRates.get(i)
												.get("MINAMOUNT").toString()))) {

									// Below the minimum, both reverse values become "0", and the
									// loop goes on to later rows.
									reverseServiceCharge = "0";
									reversePercentage = "0";
									continue;

								} else if (Double
										.parseDouble(amountField.getText()
												.toString()) >= Double
										.parseDouble(gatewayRates.get(i)
												.get("MAXAMOUNT").toString())) {

									// At or above the maximum, both reverse values also become
									// "0".
									reverseServiceCharge = "0";
									reversePercentage = "0";
									continue;
								}

							}

						}
						// The request is marked ready once the minimum is met, and it is started
						// only after the field checks below pass. If no row matches the gateway,
						// the reverse values keep their previous contents, which start as "".
						readyToSubmit = true;

					} catch (Exception ex) {
						ex.printStackTrace();
					}

				} else {

					// Shown when the amount is empty or below "minhamount". The field checks below
					// still run, but readyToSubmit stays false, so nothing is sent.
					final android.app.AlertDialog.Builder popup = new AlertDialog.Builder(
							AgentTopUp.this);
					popup.setCancelable(false);
					final LinearLayout alertLeanearLayout = new LinearLayout(
							AgentTopUp.this);
					alertLeanearLayout.setOrientation(LinearLayout.VERTICAL);
					RelativeLayout rltLayout = new RelativeLayout(
							AgentTopUp.this);
					rltLayout.setGravity(Gravity.CENTER);
					TextView titelBar = new TextView(AgentTopUp.this);
					RelativeLayout.LayoutParams titelParams = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, 80);
					titelBar.setLayoutParams(titelParams);
					titelBar.setGravity(Gravity.CENTER_VERTICAL);
					titelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					titelBar.setText(getString(R.string.popup_title));
					titelBar.setTextColor(getResources().getColor(
							R.color.popup_title_text_color));
					titelBar.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 25);
					titelBar.setPadding(40, 5, 10, 5);
					titelBar.setTypeface(Typeface.DEFAULT_BOLD);
					TextView appIcon = new TextView(AgentTopUp.this);
					RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
							80, 80);
					appIcon.setBackgroundResource(R.drawable.travrays);
					iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					appIcon.setLayoutParams(iconParams);
					rltLayout.addView(titelBar);
					rltLayout.addView(appIcon);
					alertLeanearLayout.addView(rltLayout);
					TextView message = new TextView(AgentTopUp.this);
					message.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					message.setPadding(40, 10, 40, 10);
					message.setGravity(Gravity.CENTER);
					message.setText("Please Enter Required  Minimum Topup Amount");
					alertLeanearLayout.addView(message);
					popup.setView(alertLeanearLayout);
					popup.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					final AlertDialog alert = popup.create();
					alert.show();

				}

				// Only the first empty or invalid field is reported and focused. When every field
				// passes and the minimum was met, the request is started.
				View focusView = null;
				// Only the exact text "0" counts as zero here; "00" passes this check.
				if (amountField.getText().toString().equals("")
						|| amountField.getText().toString().equals("0")) {
					Toast.makeText(getApplicationContext(),
							"Please enter the amount to transfer.",
							Toast.LENGTH_LONG).show();
					focusView = amountField;
				} else if (enteredByField.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter the name who transfer..",
							Toast.LENGTH_LONG).show();
					focusView = enteredByField;
				} else if (remarksField.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter the remarks to transfer.",
							Toast.LENGTH_LONG).show();
					focusView = remarksField;
				} else if (firstNameField.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter your first name.", Toast.LENGTH_LONG)
							.show();
					focusView = firstNameField;
				} else if (lastNameField.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter your last name.", Toast.LENGTH_LONG)
							.show();
					focusView = lastNameField;
				} else if (emailField.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter your email Id.", Toast.LENGTH_LONG)
							.show();
					focusView = emailField;
				} else if (isValidEmail(emailField.getText().toString()) == false) {
					Toast.makeText(getApplicationContext(),
							"Please enter valid email Id.", Toast.LENGTH_LONG)
							.show();
					focusView = emailField;
				} else if (address1Field.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter your address1.", Toast.LENGTH_LONG)
							.show();
					focusView = address1Field;
				} else if (address2Field.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter your address2.", Toast.LENGTH_LONG)
							.show();
					focusView = address2Field;
				} else if (cityField.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter your location.", Toast.LENGTH_LONG)
							.show();
					focusView = cityField;
				} else if (stateField.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter your Emirate.", Toast.LENGTH_LONG)
							.show();
					focusView = stateField;
				} else if (countryField.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter your country.", Toast.LENGTH_LONG)
							.show();
					focusView = countryField;
				} else if (zipCodeField.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter your zipcode.", Toast.LENGTH_LONG)
							.show();
					focusView = zipCodeField;
				} else {
					// Reached only when every field check passed; the request starts only if the
					// minimum stage also set readyToSubmit.
					if (readyToSubmit) {
						new TopUpSubmitTask().execute();
					}
					return;
				}

				// focusView is set in every branch that reaches this line.
				focusView.requestFocus();

			}
		});


	}

	/**
	 * Fetches the agent's top-up and credit balances. The result code and error are shared with
	 * onPostExecute through the outer fields.
	 */
	public class BalanceFetchTask extends AsyncTask<String, Integer, String> {
		ProgressDialog progressDialog = new ProgressDialog(
				AgentTopUp.this, R.style.Theme_MyDialog);

		@Override
		protected String doInBackground(String... params) {
			// Reloads the preferences handle into the shared outer field before reading from it.
			prefs = getSharedPreferences("share", MODE_PRIVATE);
			String terminalId = prefs.getString("Terminalid", null);
			String username = prefs.getString("Username", null);

			String airpHeader = prefs.getString("AIRURL", null);
			// The agent ID is the first 12 characters of "Terminalid", so that value must have at
			// least 12 characters.
			String agentID = terminalId.substring(0, 12);

			try {
				balanceResponse = new JSONObject();
				TravelApiClient travelApi = new TravelApiClient(
						getApplicationContext());
				JSONObject obj = new JSONObject();
				obj.put("TerminalID", terminalId);
				obj.put("UserName", username);
				obj.put("AgentID", agentID);
				obj.put("IpAddress", getIpAddress());
				obj.put("Apptype", "B2B");
				obj.put("Environment", "M");
				obj.put("Version", SplashscreenActivity.appVersion);
				// The reply replaces the empty object set above. A JSONException or null while
				// reading ResultCode or Error is swallowed, leaving the fields as they were.
				balanceResponse = travelApi.invokeAgentBalance(obj, airpHeader);
				balanceResultCode = balanceResponse.getString("ResultCode");
				balanceError = balanceResponse.getString("Error");

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.cancel();
			try {
				// A null result code makes equals throw, which lands in the NullPointerException
				// handler below and shows the connection error.
				if (balanceResultCode.equals("1")) {
					try {
						String topupAmt = balanceResponse.getString("TAmt");
						String creditAmt = balanceResponse.getString("CAmt");
						System.out.println(topupAmt);
						Intent i = new Intent(AgentTopUp.this, AgentBalanceActivity.class);
						// Topup and Credit are committed before the next screen starts, so they
						// are stored by the time it opens.
						Editor editor = prefs.edit();
						editor.putString("Topup", topupAmt);
						editor.putString("Credit", creditAmt);
						editor.commit();
						startActivity(i);

					} catch (JSONException e) {
						e.printStackTrace();

					}

				} else {
					// Any code other than "1" shows the server's Error text.
					showPopupMessage(balanceError);

				}
			} catch (NullPointerException ne) {
				showErrorMessage("Unable to connect Remote Server,\n Please try again.!\n");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// A non-cancellable spinner blocks the screen until onPostExecute cancels it.
			this.progressDialog.setMessage("Please wait");
			this.progressDialog.setCancelable(false);
			this.progressDialog.setIndeterminate(false);
			this.progressDialog.show();

		}
	}


	/**
	 * Posts the top-up form and, on ResultCode "1", opens the payment screen with the saved query.
	 * The reply is kept in response for onPostExecute.
	 */
	class TopUpSubmitTask extends AsyncTask<String, Void, String> {

		JSONObject response;
		ProgressDialog progressDialog = new ProgressDialog(
				AgentTopUp.this, R.style.Theme_MyDialog);

		@Override
		protected String doInBackground(String... arg0) {

			// The EditText values are read from the background thread. Any exception, such as an
			// empty fee field or a reverseServiceCharge of "" failing to parse, is swallowed and
			// leaves response null.
			try {

				// Rounded to whole units, so "1000.6" is sent as TotalAmount "1001", while Amount
				// sends the raw text.
				double amount = Math.round(Double.parseDouble(amountField
						.getText().toString()));

				// This task reads "TerminalID", and its first 12 characters become AgentID, so the
				// value must be at least that long.
				String terminalId = prefs.getString("TerminalID", null);

				String airUrl = prefs.getString("AIRURL", null);

				TravelApiClient travelApi = new TravelApiClient(
						getApplicationContext());

				JSONObject jsonObject = new JSONObject();

				jsonObject.put("TerminalID", terminalId);
				jsonObject.put("AgentID", terminalId.substring(0, 12));
				jsonObject.put("IpAddress", getIpAddress());
				jsonObject.put("UserName", prefs.getString("Username", null));
				jsonObject.put("TotalAmount", "" + Math.round(amount));

				jsonObject.put("SequenceID", "0");

				jsonObject.put("EnteredBy", enteredByField.getText().toString());
				jsonObject.put("FirstName", firstNameField.getText().toString());
				jsonObject.put("LastName", lastNameField.getText().toString());
				jsonObject.put("EmailID", emailField.getText().toString());
				jsonObject.put("Address1", address1Field.getText().toString());
				jsonObject.put("Address2", address2Field.getText().toString());
				jsonObject.put("State", stateField.getText().toString());
				jsonObject.put("City", cityField.getText().toString());
				jsonObject.put("ZipCode", zipCodeField.getText().toString());
				jsonObject.put("Country", countryField.getText().toString());
				jsonObject.put("Remarks", remarksField.getText().toString());
				jsonObject.put("Amount", amountField.getText().toString());
				// The fee field's text is parsed and rounded, so "25" is sent as "25".
				jsonObject.put(
						"ServiceCharge",
						""
								+ Math.round(Double
										.parseDouble(transactionFeeField
												.getText().toString())));

				jsonObject.put("Percentage", feePercentage);
				jsonObject.put("terminaltype", "M");

				jsonObject.put("PGID", paymentGatewayId);
				jsonObject.put("MOBNO", "5550100000");

				jsonObject.put("ReversePercentage", reversePercentage);
				// Rounded from the confirm step's text, so "15.0" is sent as 15.
				jsonObject.put(
						"ReverseServiceCharge",
						Math.round(Double.parseDouble(reverseServiceCharge)));

				System.out
						.println("Payment gateway Request----tester-----" + jsonObject);

				// The reply is stored in response for onPostExecute; it stays null when building
				// the request threw.
				response = travelApi.getEncryptData(jsonObject, "");

			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Closes the spinner before handling the reply.
			progressDialog.cancel();
			String resultCode = "", errorMsg = "", payUrl = "";
			try {
				try {

					// A null response throws NullPointerException, which skips the inner JSON
					// handler and shows the server-problem toast.
					payUrl = response.getString("Response");
					payUrl = response.getString("Response");
					resultCode = response.getString("ResultCode");
					errorMsg = response.getString("Error");

					// The payment query is the selected gateway URL followed by the returned
					// Response. It is saved even when the result code is not "1".
					prefsEditor.putString("StringQuery", paymentUrl + payUrl);
					prefsEditor.commit();

				} catch (JSONException e) {
					e.printStackTrace();

				}
				// If a missing key threw above, resultCode stays "", so the error toast is shown
				// instead of the payment screen.
				if (resultCode.equals("1")) {

					Intent intent = new Intent(AgentTopUp.this,
							PayMentGateWayTopUp.class);

					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), errorMsg,
							Toast.LENGTH_LONG).show();

				}

			} catch (NullPointerException ne) {
				Toast.makeText(getApplicationContext(),
						"Server problem...please try again...!",
						Toast.LENGTH_LONG).show();

			}

		}

		/**
		 * Same blocking spinner as the balance task, shown until the reply is handled.
		 */
		protected void onPreExecute() {
			super.onPreExecute();

			this.progressDialog.setMessage("Please wait");
			this.progressDialog.setCancelable(false);
			this.progressDialog.setIndeterminate(false);
			this.progressDialog.show();

		}
	}

}
