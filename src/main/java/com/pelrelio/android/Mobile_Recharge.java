/*
 * Runs a mobile top-up screen: the user picks a country, then an operator, then an amount, enters
 * a number and email, gets a quoted amount and then submits the recharge. onCreate reads session
 * values and a cached JSON list from the "share" preferences, turns the "TopUplist" array into
 * topupList, and wires the listeners. Listeners fill shared fields (CountryCode, the sendStr*
 * values, rechargeType, min_amt/max_amt, the arr lists) that the two AsyncTasks later read on
 * their background thread. Each task leaves the raw reply in a string field, content_data or
 * Target_amt_response, and its onPostExecute parses that field on the UI thread to show a result
 * or error dialog.
 */
package com.pelrelio.android;
import base.BaseActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.TypedValue;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net2.TravelApiClient;

@SuppressLint("LongLogTag") public class Mobile_Recharge extends base.BaseActivity {


	/**
	 * Builds a dialog by hand: a title row with the title text on the left and an 80x80 logo on
	 * the right, and the message below it. Its only button leaves the app, so both button handlers
	 * use it when isInternetConnected reports no network.
	 */
	protected void showExitDialog(String errorMessage) {

		// Not cancelable, so the back key cannot dismiss it and OK is the only way out.
		AlertDialog.Builder Box = new AlertDialog.Builder(this);
		Box.setCancelable(false);
		LinearLayout linear2 = new LinearLayout(this);
		linear2.setOrientation(LinearLayout.VERTICAL);
		//Title
		RelativeLayout titleView = new RelativeLayout(this);
		titleView.setGravity(Gravity.CENTER);
		TextView title = new TextView(this);
		// The title row is a fixed 80 pixels high and the text size is set in raw pixels
		// (COMPLEX_UNIT_PX), so neither scales with screen density.
		RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 80);

		title.setLayoutParams(titleParam);
		title.setGravity(Gravity.CENTER_VERTICAL);
		titleParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		title.setText(getString(R.string.popup_title));
		title.setTextColor(getResources().getColor(R.color.popup_title_text_color));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		title.setPadding(40, 5, 10, 5);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		//Image

		TextView logo = new TextView(this);
		RelativeLayout.LayoutParams logoParam = new RelativeLayout.LayoutParams(80, 80);
		logo.setBackgroundResource(R.drawable.travrays);
		logoParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		logo.setLayoutParams(logoParam);

		titleView.addView(title);
		titleView.addView(logo);

		linear2.addView(titleView);
		TextView message = new TextView(this);
		LayoutParams ti = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		message.setLayoutParams(ti);
		message.setPadding(40, 10, 40, 10);
		message.setGravity(Gravity.CENTER);
		message.setText(errorMessage);

		linear2.addView(message);
		Box.setView(linear2);

		Box.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				// ACTION_MAIN with CATEGORY_HOME brings up the device home screen.
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(startMain);
				finish();
				// System.exit(0) after finish ends the whole process, so any task still running
				// here is stopped as well.
				System.exit(0);
			}
		});
		Box.create().show();

	}

	/**
	 * Returns true as soon as any network from getAllNetworkInfo is CONNECTED or CONNECTING. It
	 * returns false when the service is null, when the array is null or empty, or when no entry
	 * matches. A CONNECTING network counts, so a request can start before the link is usable.
	 */
	protected Boolean isInternetConnected() {
		System.out.println("INTERNET");
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm == null) {
			return false;
		} else {
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			if (netInfo != null) {
				for (int i = 0; i < netInfo.length; i++) {
					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED
							|| netInfo[i].getState() == NetworkInfo.State.CONNECTING) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Same layout as showExitDialog but with a different logo, and OK only dismisses the dialog.
	 * The tasks use it for their "please try again" messages, so the user stays on the form and
	 * can resubmit.
	 */
	public void showMessageDialog(String errorMessage) {

		AlertDialog.Builder Box = new AlertDialog.Builder(this);
		Box.setCancelable(false);
		LinearLayout linear2 = new LinearLayout(this);
		linear2.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout titleView = new RelativeLayout(this);
		titleView.setGravity(Gravity.CENTER);
		TextView title = new TextView(this);
		RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 80);

		title.setLayoutParams(titleParam);
		title.setGravity(Gravity.CENTER_VERTICAL);
		titleParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		title.setText(getString(R.string.popup_title));
		title.setTextColor(getResources().getColor(R.color.popup_title_text_color));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		title.setPadding(40, 5, 10, 5);
		title.setTypeface(Typeface.DEFAULT_BOLD);

		TextView logo = new TextView(this);
		RelativeLayout.LayoutParams logoParam = new RelativeLayout.LayoutParams(80, 80);

		logo.setBackgroundResource(R.drawable.reallogo);

		logoParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		logo.setLayoutParams(logoParam);

		titleView.addView(title);
		titleView.addView(logo);

		linear2.addView(titleView);
		TextView message = new TextView(this);

		LayoutParams ti = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		message.setLayoutParams(ti);
		message.setPadding(40, 10, 40, 10);
		message.setGravity(Gravity.CENTER);
		message.setText(errorMessage);

		linear2.addView(message);
		Box.setView(linear2);

		Box.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();

			}
		});
		Box.create().show();
	}

	SharedPreferences prefs;
	/**
	 * Cached JSON text whose "TopUplist" array is parsed in onCreate. It is null when the
	 * preference key is absent.
	 */
	String totalResponse = "";
	int timeOut = 3000;

	AutoCompleteTextView atv_country;
	Spinner mspinner,mamountSpinner;

	ImageView btnSubmit;

	ImageView btnHistory;
	/**
	 * Raw reply objects from TravelApiClient. They are assigned on the background thread and
	 * turned into strings for onPostExecute.
	 */
	JSONObject jsobresp, Target_json;
	String Target_amt_response = "";
	String content_data = "";
	String appVersionName = "";
	/**
	 * Inclusive bounds for a typed amount. They are set only when the chosen operator has a
	 * non-zero range, and both button handlers check against them.
	 */
	int min_amt, max_amt;
	String Terminalid = "", user_name = "", MREURL = "", AgencyID = "", targetamt = "", MobileNumber = "";
	/**
	 * rechargeType is 0 until an operator is chosen, 1 for fixed denominations from the amount
	 * spinner and 2 for a typed amount. Both buttons switch on it and do nothing on 0. zero holds
	 * the digit balance used by the pay button's number check.
	 */
	int rechargeType = 0, closeamount = 0, zero = 0;
	EditText edtMobilenumber, emailidView, amountView, countryCodeView;
	Button payNowBtn, clrBtn;

	/**
	 * One map per TopUplist entry, in server order. sample holds the country names in the same
	 * order and backs the autocomplete adapter.
	 */
	ArrayList<HashMap<String, String>> topupList = new ArrayList<HashMap<String, String>>();
	ArrayList<String> sample = new ArrayList<String>();
	ArrayList<String> spinList = new ArrayList<String>();
	TextView txtW, txtR, t1, t2, t3, t4, t5;

	/**
	 * Per-country strings for the selected country, with one part per operator separated by '>',
	 * in the same order as arr1 and arr2. Within one operator's part, denominations are separated
	 * by '|'.
	 */
	String minValue = "", maxValue = "", displayDenominations = "",actualDenominations = "";
	/**
	 * arr1 holds the operator names shown in mspinner and arr2 the operator codes at the same
	 * index, so the two lists must stay aligned. arr4 holds the amount labels shown in
	 * mamountSpinner.
	 */
	ArrayList<String> arr1 = new ArrayList<String>();
	ArrayList<String> arr2 = new ArrayList<String>();
	ArrayList<String> arr3 = new ArrayList<String>();
	ArrayList<String> arr4 = new ArrayList<String>();

	/**
	 * Maps an amount label such as "10 AED" to its actual denomination. It is never cleared, so
	 * entries from earlier operators remain. Lookups only use labels that are currently in arr4.
	 */
	HashMap<String, String> amtArr = new HashMap<String, String>();
	String CountryCode = "";
	/**
	 * Request values set on the UI thread by the listeners and buttons, then read by the tasks'
	 * doInBackground. Whatever they hold when execute is called is what gets sent.
	 */
	String sendStrMobileNo = "", sendStrPhoneCountryCode = "", sendStrTopUpOpratorCode = "", sendStrAmount = "", sendStrExchange = "", sendStrEmail = "";

	/**
	 * Sends the recharge after the user confirms. onPreExecute shows a progress dialog,
	 * doInBackground calls sendRecharge and stores the reply text in content_data, and
	 * onPostExecute shows either the PNR popup or the server's error. When offline, onPreExecute
	 * only shows a toast, and doInBackground still runs.
	 */
	public class RechargeTask extends AsyncTask<String, Integer, String> {
		/**
		 * Created when the task is constructed, which happens inside click handlers on the UI
		 * thread.
		 */
		ProgressDialog progressDialog = new ProgressDialog(Mobile_Recharge.this, R.style.Theme_MyDialog);

		@Override protected String doInBackground(String... para)  {

			prefs = getSharedPreferences("share", Context.MODE_PRIVATE);

			// Local copies of the session fields. ty and en are fixed values sent with every
			// request.
			String ag =AgencyID;
			String tID=Terminalid;
			String un=user_name;
			String ty="MOB";
			String ve=appVersionName;
			String en="TRAVRAYS";

			String cc=CountryCode;
			String mn=sendStrMobileNo;
			String em=sendStrEmail;
			String tp=sendStrTopUpOpratorCode;
			String am=sendStrAmount;
			String pl=sendStrExchange;
			jsobresp = new JSONObject();

			TravelApiClient tac;
			try {
				// If the constructor throws, tac stays null, so the sendRecharge call below throws
				// NullPointerException. That exception is swallowed, and content_data is left
				// empty.
				tac = new TravelApiClient(getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
				tac = null;
			}

			try {
				content_data = "";
				// Arguments are positional: CountryCode is passed three times, the user name
				// twice, and empty strings fill the remaining positions. sendStrAmount and
				// sendStrExchange are sent as they stand, so for fixed denominations the exchange
				// value keeps the label's trailing space.
				jsobresp = tac.sendRecharge(MREURL,ag,tID,un,ty,ve,en,"",un,"",cc,mn,em,"","","","",cc,"","","","","","",cc,tp,mn,am,pl,em);
				// The reply is passed to onPostExecute through content_data, not the return value.
				// If the call throws, content_data stays empty.
				content_data = jsobresp.toString();

			} catch (NullPointerException Ne) {
			}

			// The return value is not used; the result travels through content_data.
			return null;
		}

		@Override protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.cancel();

			jsonarraylist = new ArrayList<HashMap<String, String>>();

			try {
				// If content_data is still the empty string, this throws JSONException,
				// which shows the retry message.
				JSONObject jsonObject = new JSONObject(content_data);
				// Success needs ResultCode "1" and an empty Error string. Any other values go to
				// the error dialog. If either key is missing, get throws JSONException and the
				// retry message is shown instead.
				if (jsonObject.get("ResultCode").toString().equals("1") && jsonObject.get("Error").toString().equals(""))

				{
					// The server's S_PNR value, trimmed, is shown in the popup's txtPnr view.
					final String PNR = jsonObject.get("S_PNR").toString().trim();

					final Dialog popup = new Dialog(Mobile_Recharge.this);
					popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
					popup.setCanceledOnTouchOutside(false);
					// The layout must provide btnPopupOK and txtPnr. If txtPnr is missing, setText
					// throws NullPointerException, which the outer catch turns into the retry
					// message.
					popup.setContentView(R.layout.zzyyxx);
					final Button buttonOk = (Button) popup.findViewById(R.id.btnPopupOK);
					TextView tv1 = (TextView) popup.findViewById(R.id.txt1);
					TextView tv2 = (TextView) popup.findViewById(R.id.txt2);

					TextView pnrView = (TextView) popup.findViewById(R.id.txtPnr);
					pnrView.setText(PNR);

					buttonOk.setOnClickListener(new View.OnClickListener() {

						@Override public void onClick(View v)
						{
							// Clears the form the same way as the clear button, but leaves the
							// amount hint and zero unchanged. rechargeType and the sendStr* fields
							// also keep their values.
							popup.dismiss();
							atv_country.setText("");
							mspinner.setAdapter(null);
							mamountSpinner.setAdapter(null);
							edtMobilenumber.setText("");
							emailidView.setText("");
							amountView.setText("");
							countryCodeView.setText("  +00  ");

						}
					});

					popup.show();

				} else {
					final AlertDialog.Builder popupMessage = new AlertDialog.Builder(Mobile_Recharge.this);
					popupMessage.setTitle(getString(R.string.popup_title));
					// Shows the server's Error text as it stands. A missing key throws
					// JSONException, which is handled below.
					popupMessage.setMessage(jsonObject.getString("Error").toString());

					// AlertDialog closes itself after any button click, so the dialog goes away
					// even though this handler only changes the builder.
					popupMessage.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							popupMessage.setCancelable(true);
						}
					});

					popupMessage.create().show();

				}
			}



			catch (JSONException e)
			{
				// Reached for an empty or malformed reply, or for missing keys.
				e.printStackTrace();
				showMessageDialog("Unable to connect Remote Server,\n " + " Please try again.!\n");
			}
			catch (NullPointerException Ne)
			{
				String PRO_TXT="Unable to connect Remote Server,\n ";
				String MESSAGE=" Please try again.!\n";
				showMessageDialog(PRO_TXT+MESSAGE);
			}

		}

		/**
		 * Runs on the UI thread before doInBackground, so the progress dialog is visible for the
		 * whole call.
		 */
		@Override protected void onPreExecute() {
			super.onPreExecute();
			if (!isInternetConnected()) {
				Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
			} else {
				progressDialog.setMessage("Please wait");
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(false);
				progressDialog.show();

			}
		}

	}


	/**
	 * Gets a quote for the chosen operator and amount. It is started by btnSubmit. doInBackground
	 * builds a JSON request with an AgentDetails object plus CountryCode, OperatorCode and Amount
	 * and stores the reply text in Target_amt_response. onPostExecute shows either the amount
	 * excluding tax or the server's error.
	 */
	public class TargetAmountTask extends AsyncTask<String, Integer, String> {
		ProgressDialog progressDialog = new ProgressDialog(Mobile_Recharge.this, R.style.Theme_MyDialog);

		@Override protected String doInBackground(String... para)  {
			String ag =AgencyID;
			String tID=Terminalid;
			String un=user_name;
			String ty="MOB";
			String ve=appVersionName;
			String en="TRAVRAYS";

			String tp=sendStrTopUpOpratorCode;
			Target_json = new JSONObject();

			TravelApiClient tac;
			try {
				tac = new TravelApiClient(getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
				tac = null;
			}

			Target_amt_response = "";
			try {
				JSONObject agentJO = new JSONObject();
				JSONObject request = new JSONObject();

				// Carries the same session values that RechargeTask passes positionally.
				agentJO.put("AGI", ag);
				agentJO.put("TRI", tID);
				agentJO.put("UN", un);
				agentJO.put("APP", ty);
				agentJO.put("VER", ve);
				agentJO.put("ENV", en);
				request.put("AgentDetails", agentJO);
				request.put("CountryCode", CountryCode);
				request.put("OperatorCode", tp);
				// For fixed denominations this is the actual value from amtArr; for typed amounts
				// it is the text copied by btnSubmit.
				request.put("Amount", sendStrAmount);
				Target_json=tac.getTargetAmountDetails(request,MREURL);
				// If building the request or the call throws, Target_amt_response stays
				// empty, and onPostExecute shows the retry message.
				Target_amt_response = Target_json.toString();

			}
			catch (NullPointerException Ne)
			{

			} catch (JSONException e) {
				e.printStackTrace();
			}






			try {
				if (Target_json.equals("")) {

					if (Target_json.equals(null))
					{

					}
				}

			}
			catch (NullPointerException Ne)
			{
			}

			return null;
		}

		/**
		 * Parses Target_amt_response. An empty reply makes the JSONObject constructor throw
		 * JSONException, which shows the retry message.
		 */
		@Override protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.cancel();

			try {
				if (!Target_amt_response.equals("") || !Target_amt_response.equals(null)) {


					try {
						JSONObject reply = new JSONObject(Target_amt_response);
						// Only ResultCode is checked here; unlike RechargeTask, the Error field
						// plays no part in deciding success.
						if (reply.getString("ResultCode").trim().equals("1"))
						{

							// The quoted amount is kept in targetamt and shown together with the
							// reply's CurrencyCode.
							targetamt=reply.getString("AmountExcludingTax");
							final AlertDialog.Builder Target_amt_var = new AlertDialog.Builder(Mobile_Recharge.this);
							Target_amt_var.setTitle("Target Amount.");
							Target_amt_var.setMessage("Your Target Amount is : "+targetamt+" "+reply.getString("CurrencyCode"));
							Target_amt_var.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									Target_amt_var.setCancelable(true);
								}
							});
							Target_amt_var.create().show();
						}
						else
						{
							// Non-success path: shows the server's Error text under the standard
							// popup title.
							final AlertDialog.Builder Target_amt_var = new AlertDialog.Builder(Mobile_Recharge.this);
							Target_amt_var.setTitle(getString(R.string.popup_title));
							Target_amt_var.setMessage(reply.getString("Error").toString());
							Target_amt_var.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									Target_amt_var.setCancelable(true);
								}
							});
							Target_amt_var.create().show();
						}

					} catch (JSONException e) {
						showMessageDialog("Unable to connect Remote Server,\n " + " Please try again.!\n");
					}



				}
			} catch (NullPointerException Ne) {
				String PRO_TXT = "Unable to connect Remote Server,\n ";
				String MESSAGE = " Please try again.!\n";
				showMessageDialog(PRO_TXT + MESSAGE);
			}
		}

		@Override protected void onPreExecute() {
			super.onPreExecute();
			if (!isInternetConnected()) {
				Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
			} else {
				progressDialog.setMessage("Please wait");
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(false);
				progressDialog.show();
			}
		}

	}


	ArrayList<HashMap<String, String>> jsonarraylist;
	ArrayList<String> selectProvider = new ArrayList<String>();

	/**
	 * Starts HomeActivity without finishing this activity, so this screen stays on the back stack
	 * beneath it.
	 */
	@Override public void onBackPressed() {

		Intent i=new Intent(Mobile_Recharge.this,HomeActivity.class);
		startActivity(i);
	}


	@SuppressLint("NewApi") @Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_mobile_recharge);
		String appVersion = SplashscreenActivity.appVersion;
		// The version string from resources is sent as the app version in every request.
		appVersionName = getResources().getString(R.string.app_version_java);

		prefs = getSharedPreferences("share", Context.MODE_PRIVATE);

		// Each value is null when its key is absent. All of them feed the requests and the
		// topupList parsing below.
		totalResponse = prefs.getString("totalResponse", null);
		Terminalid = prefs.getString("Terminalid", null);
		user_name = prefs.getString("Username", null);
		MREURL = prefs.getString("MREURL", null);
		AgencyID = prefs.getString("AgencyID", null);

		atv_country = (AutoCompleteTextView) findViewById(R.id.spinnerCountry);
		mspinner = (Spinner) findViewById(R.id.spinnerOperator);
		countryCodeView = (EditText) findViewById(R.id.edtcountryMobCode);
		edtMobilenumber = (EditText) findViewById(R.id.edtMobileNumber);
		btnHistory=(ImageView) findViewById(R.id.btnHistory);
		amountView = (EditText) findViewById(R.id.amtEditText);
		mamountSpinner = (Spinner) findViewById(R.id.amountSpinner);
		btnSubmit=(ImageView) findViewById(R.id.rightSideGreenbtn);
		emailidView = (EditText) findViewById(R.id.edtEmailId);
		payNowBtn = (Button) findViewById(R.id.btnRecharge);
		clrBtn=(Button) findViewById(R.id.btnClearRecharge);
		// With the country box empty, both spinners share one adapter holding the single "Select"
		// placeholder until a country is picked.
		if(atv_country.getText().toString().trim().equals("")){

			selectProvider.add("Select");
			ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(Mobile_Recharge.this, android.R.layout.simple_spinner_item, selectProvider);
			adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			adapter1.notifyDataSetChanged();
			mamountSpinner.setAdapter(adapter1);
			mspinner.setAdapter(adapter1);
			System.out.println("Arun iffff"+arr1.toString()+"----"+arr2.toString());
		}
		else{
			selectProvider.clear();
			System.out.println("new wwe Elseeeee");
		}




		t1=(TextView) findViewById(R.id.t1);
		t2=(TextView) findViewById(R.id.t2);
		t3=(TextView) findViewById(R.id.t3);
		t4=(TextView) findViewById(R.id.t4);
		t5=(TextView) findViewById(R.id.t5);
		txtW=(TextView) findViewById(R.id.txtW);
		txtR=(TextView) findViewById(R.id.txtR);




		try {
			JSONObject jobj = null;
			// Both exception types are caught, so a missing or malformed response leaves topupList
			// empty. If parsing fails partway, the entries added so far stay and the rest are
			// skipped, because each map is added only after all nine keys are read.
			jobj = new JSONObject(totalResponse);
			JSONArray jsonarray = jobj.getJSONArray("TopUplist");
			for (int i = 0; i < jsonarray.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject jsonobj = jsonarray.getJSONObject(i);
				map.put("CountryCode", jsonobj.getString("CountryCode"));
				map.put("OperatorName", jsonobj.getString("OperatorName"));
				map.put("OperatorCode", jsonobj.getString("OperatorCode"));
				map.put("ActualDenominations", jsonobj.getString("ActualDenominations"));
				map.put("DisplayDenominations", jsonobj.getString("DisplayDenominations"));
				map.put("MinValue", jsonobj.getString("MinValue"));
				map.put("MaxValue", jsonobj.getString("MaxValue"));
				map.put("CountryName", jsonobj.getString("CountryName"));
				map.put("PhoneCountryCode", jsonobj.getString("PhoneCountryCode"));
				topupList.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException Ne) {
			Ne.printStackTrace();
		}

		for (int i = 0; i < topupList.size(); i++) {
			sample.add(topupList.get(i).get("CountryName"));

		}
		String strcountrytsfl= sample.toString().replace("[", "").replace("]","");
		@SuppressWarnings("unused") String[]valueset = strcountrytsfl.split(",");

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, sample);

		// Suggestions appear after one typed character. The click listener below also opens the
		// full list when the box is tapped.
		atv_country.setThreshold(1);
		atv_country.setAdapter(adapter);

		// Handles a country pick. It clears the lists, finds the topupList entry whose name
		// matches the picked text, sets CountryCode and the phone code, and splits operator codes
		// and names on '>' into arr2 and arr1. It then loads the names into mspinner and keeps the
		// range and denomination strings for the operator listener. Example: codes "A1>B2" and
		// names "Alpha>Beta" give arr2 [A1, B2] and arr1 [Alpha, Beta], so picking Beta at
		// position 1 sends B2.
		atv_country.setOnItemClickListener(new OnItemClickListener() {

			@SuppressLint("NewApi") @SuppressWarnings("unchecked") @Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				arr1.clear();
				arr2.clear();
				arr3.clear();
				arr4.clear();
				atv_country.setError(null);
				zero = 0;
				for (int i = 0; i < topupList.size(); i++) {
					// Only the country whose name equals the picked text matches.
					if (topupList.get(i).get("CountryName").toString().trim().equals(adapter.getItem(position).toString().trim())) {
						CountryCode = topupList.get(i).get("CountryCode");

						countryCodeView.setText("  "+topupList.get(i).get("PhoneCountryCode")+"  ");
						String operators = topupList.get(i).get("OperatorCode").toString();

						// When there is no '>' but there is a ',', the commas are removed and the
						// whole string becomes one entry, so "A,1" becomes "A1".
						if (operators.contains(">")) {
							for (String retval : operators.split(">")) {
								arr2.add(retval);
							}
						} else if (operators.contains(",")) {
							operators = operators.replace(",", "").toString();
							arr2.add(operators);
						} else {
							arr2.add(operators);
						}


						operators = topupList.get(i).get("OperatorName").toString();

						if (operators.contains(">")) {
							for (String retval : operators.split(">")) {
								arr1.add(retval);
							}
						} else if (operators.contains(",")) {
							operators = operators.replace(",", "").toString();
							arr1.add(operators);
						} else {
							arr1.add(operators);
						}
						ArrayAdapter<String> adapterCountry = new ArrayAdapter<String>(Mobile_Recharge.this,android.R.layout.simple_spinner_item, arr1);
						// Drop down layout style - list view with radio button
						adapterCountry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						// attaching data adapter to spinner
						adapterCountry.notifyDataSetChanged();
						mspinner.setAdapter(adapterCountry);

						// Kept as raw '>'-separated strings and split per operator when an
						// operator is selected.
						minValue = topupList.get(i).get("MinValue");
						maxValue = topupList.get(i).get("MaxValue");
						System.out.println("--strMin--"+minValue+"--strMax--"+maxValue);

						displayDenominations = topupList.get(i).get("DisplayDenominations").toString();
						actualDenominations = topupList.get(i).get("ActualDenominations").toString();

					}
				}
			}
		});
		atv_country.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				atv_country.showDropDown();
			}
		});

		// Handles an operator pick. position indexes arr2 and the '>'-split range and denomination
		// strings alike. Each of those strings must have at least position+1 parts, or the array
		// access throws. The range decides between the amount spinner (type 1) and a typed amount
		// (type 2).
		mspinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@SuppressLint("NewApi") @Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// The placeholder adapter fires this listener too. With no country chosen, nothing
				// is changed.
				if (atv_country.getText().toString().equals("")) {
					System.out.println("---just Top is empty----");
				} else {
					arr3.clear();
					arr4.clear();
					zero = 0;
					String selectedProvider = arr2.get(position).toString();
					sendStrTopUpOpratorCode = selectedProvider;

					String[]  strMin = minValue.split(">");
					String[]  strMax = maxValue.split(">");
					String[] strDisplay= displayDenominations.split(">");
					String[] strActual = actualDenominations.split(">");

					// a 0 - 0 range means fixed denominations picked from the amount spinner
					if (strMin[position].toString().trim().equals("0") && strMax[position].toString().trim().equals("0")) {

						amountView.setVisibility(View.GONE);
						mamountSpinner.setVisibility(View.VISIBLE);
						amountView.setText("");

						// Either '|' or '=' separates denominations, and display and actual values
						// are paired by index. Example: display "10|20" with actual "9|18" gives
						// labels "10 AED" and "20 AED" mapping to "9" and "18". Each display part
						// needs a matching actual part, or strActual1[i] throws.
						String[] strDisplay1 = strDisplay[position].replace("|", "=").trim().split("=");
						String[] strActual1 = strActual[position].replace("|", "=").trim().split("=");
						for (int i = 0; i < strDisplay1.length; i++) {
							// Spinner labels carry a " AED" suffix, and amtArr is keyed by the
							// same labels.
							arr4.add(strDisplay1[i]+" AED");
							amtArr.put(strDisplay1[i]+" AED", strActual1[i]);
						}


						ArrayAdapter<String> amtadapterCountry = new ArrayAdapter<String>(Mobile_Recharge.this, android.R.layout.simple_spinner_item, arr4);
						// Drop down layout style - list view with radio button
						amtadapterCountry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						// attaching data adapter to spinner
						amtadapterCountry.notifyDataSetChanged();
						mamountSpinner.setAdapter(amtadapterCountry);

						rechargeType = 1;


					} else {
						rechargeType = 2;
						amountView.setVisibility(View.VISIBLE);
						mamountSpinner.setVisibility(View.GONE);
						// For a range of 5 and 100 the hint reads "5 - 100".
						amountView.setHint(""+strMin[position].toString()+" - "+strMax[position].toString());

						// Both bounds must be plain integer text, because parseInt throws on
						// anything else.
						min_amt=Integer.parseInt(strMin[position].toString());
						max_amt=Integer.parseInt(strMax[position].toString());
					}


				}

			}

			@Override public void onNothingSelected(AdapterView<?> parent) {
			}
		});



		mamountSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@SuppressLint("NewApi") @Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				if (atv_country.getText().toString().equals("")) {
					System.out.println("---just Top is empty----");
				} else {
					// sendStrAmount becomes the actual denomination for the label. sendStrExchange
					// is the label with "AED" removed, so "10 AED" gives "10 " with a trailing
					// space.
					sendStrAmount = amtArr.get(arr4.get(position).toString());
					sendStrExchange=arr4.get(position).toString().replace("AED","");


				}

			}

			@Override public void onNothingSelected(AdapterView<?> parent) {
			}
		});




		// Asks for a quote. For type 1, an amount must already have been picked in the spinner,
		// which leaves sendStrExchange non-empty. For type 2, the typed text is copied into both
		// send fields and checked against the inclusive bounds: with min 5 and max 100, both 5 and
		// 100 pass and 101 is rejected. Type 0 does nothing.
		btnSubmit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if (isInternetConnected()) {

					switch (rechargeType) {
						case 1:
							if (!sendStrExchange.equals("")) {
								new TargetAmountTask().execute();
							} else {
								Toast.makeText(getApplicationContext(), "Please Select Operator", Toast.LENGTH_SHORT).show();

							}
							break;

						case 2:
							sendStrAmount= amountView.getText().toString();
							sendStrExchange=amountView.getText().toString();
							// The empty check comes before parseInt, so an empty field sets an
							// error instead of throwing.
							if (amountView.getText().toString().length() == 0) {
								amountView.requestFocus();
								amountView.setError("Enter Amount Within the Limit");
								System.out.println("-------666666666666---------" + rechargeType);
							} else if (!sendStrExchange.equals("")) {
								int passamt = Integer.parseInt(amountView.getText().toString());
								if (passamt >= min_amt && passamt <= max_amt) {
									new TargetAmountTask().execute();
								} else {
									amountView.requestFocus();
									amountView.setError("Enter Amount Within the Limit");
									System.out.println("-------77777777---------" + rechargeType);
								}
							} else {
								Toast.makeText(getApplicationContext(), "Please Select Operator", Toast.LENGTH_SHORT).show();

							}
							break;


						default:
							break;
					}
				}
				else{
					showExitDialog("Please Check Internet Connection");
				}
			}
		});

		// Click event for pay now button
		payNowBtn.setOnClickListener(new OnClickListener() {

			// Reads the form, then applies the checks in order, and the first failure sets an
			// error and stops: country text missing or starting with a space, no phone code,
			// number missing, 7 characters or fewer, or all zeros. It then runs the per-type
			// amount and email checks before asking for confirmation.
			@Override public void onClick(View v) {
				sendStrMobileNo = edtMobilenumber.getText().toString().trim();
				sendStrPhoneCountryCode = countryCodeView.getText().toString().trim();
				sendStrEmail = emailidView.getText().toString().trim();
				MobileNumber = edtMobilenumber.getText().toString();

				String number= edtMobilenumber.getText().toString();

				// counts zeros up and other digits down, so an all-zero number reaches its own length
				if(edtMobilenumber.getText().length()>=7){

					// zero is reset here, so each click counts only the current number.
					zero = 0;
					// A number shorter than 7 skips this count, but the length check below rejects
					// it first, so a stale zero is never compared.
					for (int lp_ = 0; lp_ < edtMobilenumber.getText().length(); lp_++) {

						if (number.charAt(lp_) == '0') {

							zero += 1;

						} else {
							zero -= 1;
						}
					}

					System.out.println(number.length()+"-------Topppppppppp---------"+zero);

				}


				if (isInternetConnected()) {
					if (atv_country.getText().toString().length()==0) {

						atv_country.requestFocus();
						atv_country.setError("Select your country");

						System.out.println("-------1111111111---------");

					}
					else if (atv_country.getText().toString().charAt(0)==' ') {

						atv_country.requestFocus();
						atv_country.setError("Select your country");

						System.out.println("-------1232111111---------");

					} else if (countryCodeView.getText().toString().length()==0) {
						countryCodeView.requestFocus();
						countryCodeView.setError("Can't get code");

						System.out.println("-------2222222222---------");

					}
					else if (edtMobilenumber.getText().toString().length()==0) {

						edtMobilenumber.requestFocus();
						edtMobilenumber.setError("Enter Valid Mobile number");
						System.out.println("-------33333333333---------");

					} else if (edtMobilenumber.getText().toString().length()<= 7) {

						edtMobilenumber.requestFocus();
						edtMobilenumber.setError("Enter Valid Mobile number");
						System.out.println("-------44444444444---------");

					} else if (zero== MobileNumber.length()) {
						edtMobilenumber.requestFocus();
						edtMobilenumber.setError("Enter Valid Mobile number");
						System.out.println("-------55555555555555---------");

					}
					else {
						// Type 1 amounts come from the spinner, so only the email is checked. Type
						// 0, with no operator chosen, does nothing.
						switch (rechargeType) {
							case 1:
								if (emailidView.getText().toString().length()==0) {
									emailidView.requestFocus();
									emailidView.setError("Enter Email Id");

									System.out.println("-------888888----5555555555---------" + rechargeType);
								}
								// The address must contain both '@' and '.'.
								if (!emailidView.getText().toString().contains("@") || !emailidView.getText().toString().contains(".")) {
									emailidView.requestFocus();
									emailidView.setError("Enter Valid Email Id");

									System.out.println("-------888888----66666666----" + rechargeType);

								} else {
									System.out.println("-------888888----77777777--------");

									// Yes starts RechargeTask with the send fields as they stand
									// at that moment. No dismisses the dialog and keeps the form.
									final AlertDialog.Builder Recharge = new AlertDialog.Builder(Mobile_Recharge.this);
									Recharge.setMessage("Are you sure want to \nRecharge?");
									Recharge.setCancelable(false);
									Recharge.setPositiveButton("yes", new DialogInterface.OnClickListener() {
										@Override public void onClick(DialogInterface dialog, int which) {
											new RechargeTask().execute();
										}
									});
									Recharge.setNegativeButton("No", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									Recharge.create().show();
								}

								break;

							case 2:
								// For type 2 the typed text is checked here, but the amount sent
								// is the value last copied into sendStrAmount and sendStrExchange
								// by the quote button.
								if (amountView.getText().toString().length() == 0) {
									amountView.setError("Enter Amount Within the Limit");
									amountView.requestFocus();
									System.out.println("-------5555555555---------" + rechargeType);
								} else if (amountView.getText().toString().length() == 0) {

								} else {
									int passamt = Integer.parseInt(amountView.getText().toString());
									// Same inclusive bounds as the quote button: with min 5 and
									// max 100, 4 and 101 fail.
									if (passamt < min_amt || passamt > max_amt) {
										amountView.requestFocus();
										amountView.setError("Enter the limited amount");

										System.out.println("-------888888888---------");

									} else {
										if (emailidView.getText().toString().length()==0) {
											emailidView.requestFocus();
											emailidView.setError("Enter Email Id");

											System.out.println("-------666666666666---------" + rechargeType);
										}
										if (!emailidView.getText().toString().contains("@") || !emailidView.getText().toString().contains(".")) {
											emailidView.requestFocus();
											emailidView.setError("Enter Valid Email Id");

											System.out.println("-------7777777777777777---------" + rechargeType);

										} else if (isInternetConnected()) {
											System.out.println("-------888888888888888888---------");

											final AlertDialog.Builder Recharge = new AlertDialog.Builder(Mobile_Recharge.this);
											Recharge.setMessage("Are you sure want to \nRecharge?");
											Recharge.setCancelable(false);
											Recharge.setPositiveButton("yes", new DialogInterface.OnClickListener() {
												@Override public void onClick(DialogInterface dialog, int which) {
													new RechargeTask().execute();
												}
											});
											Recharge.setNegativeButton("No", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											});
											Recharge.create().show();
										} else {
											Toast.makeText(getApplicationContext(), "Internet connection was failed", Toast.LENGTH_SHORT).show();
										}
									}
								}

								break;


							default:
								break;
						}
					}
				} else {
					showExitDialog("Please Check Internet Connection");
				}
			}
		});
		// Resets the visible form and zero. rechargeType, CountryCode and the send fields keep
		// their values until the next country and operator pick.
		clrBtn.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				atv_country.setText("");
				mspinner.setAdapter(null);
				mamountSpinner.setAdapter(null);
				edtMobilenumber.setText("");
				emailidView.setText("");
				amountView.setText("");
				amountView.setHint("");
				// Resetting zero here clears the number check's total.
				zero=0;
				countryCodeView.setText("  +00  ");

			}
		});

		// Opens the booking history screen, finishes this one, and plays a slide transition.
		// overridePendingTransition is called right after startActivity and finish so that it
		// applies to this switch.
		btnHistory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Mobile_Recharge.this, Mobile_Recharge_BookedHostory.class);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		});

	}




}
