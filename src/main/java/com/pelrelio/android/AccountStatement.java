/*
 * Lets an agent pick a date range and three filters (transaction type, product type, payment
 * mode), sends them to the agent-transaction endpoint, and opens the statement details screen on
 * success. onCreate wires the views, date pickers, bottom navigation and buttons; the Get button
 * validates the dates, calls readFilters to turn spinner labels into request codes, and starts
 * StatementFetchTask. The task reads agent identity from the "share" preferences and builds the
 * request off the UI thread. It passes its outcome back through the resultCode, errorMessage and
 * responseJson fields, and onPostExecute picks between the details screen, an error dialog, or a
 * return to Home.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import base.BaseActivity;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.net2.TravelApiClient;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountStatement extends BaseActivity {

	TextView agentHeader;
	TextView pnrLabel;
	TextView fromDateLabel;
	TextView toDateLabel;
	TextView transactionTypeLabel;
	TextView productTypeLabel;
	TextView paymentModeLabel;

	TextView fromDateField;
	TextView toDateField;

	Spinner transactionTypeSpinner;
	Spinner productTypeSpinner;
	Spinner paymentModeSpinner;

	Button getButton;
	Button clearButton;
	
	SharedPreferences prefs;
	MoneyPrefs appConfig;
	
	/**
	 * Replaced with the endpoint's reply on each fetch; written on the background thread and read
	 * only inside the task.
	 */
	JSONObject responseJson;
	/**
	 * Set from the reply's "ResultCode"; "1" means success, and null makes onPostExecute treat the
	 * fetch as a connection failure.
	 */
	String resultCode;
	/**
	 * todayDate holds today as dd-MM-yyyy for string comparison. The two Iso fields hold
	 * yyyy-MM-dd set by the Get button, and the task strips their dashes before sending.
	 */
	String todayDate, fromDateIso, toDateIso;
	Typeface latoBoldFont, latoHeavyFont, latoRegularFont, robotoThinFont, robotoBoldFont, robotoMediumFont;
	DatePickerDialog datePicker;

	/**
	 * Request codes filled by readFilters from the spinner labels; a label with no matching branch
	 * leaves the previous value in place, which is null before the first call.
	 */
	String transactionType;
	String productType;
	String paymentMode;

	BottomNavigationView bottomNav;
	/**
	 * Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED state.
	 * A missing ConnectivityManager or a null array counts as offline.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (cm == null) return false;
		
		NetworkInfo[] info = cm.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Takes the view's first child as its menu view, forces every item to show its label, and
	 * rebuilds the menu so the new mode takes effect on items already drawn.
	 */
	@SuppressLint("RestrictedApi")
	public static void disableShiftMode(BottomNavigationView view) {

		BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);

		menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
		menuView.buildMenuView();
		
	}
	/**
	 * Shared calendar that only the listener in onCreate updates before showSelectedDate formats
	 * it.
	 */
	Calendar calendar = Calendar.getInstance();
	/**
	 * Filled from the reply's "Error" key and shown by showErrorDialog when the result code is not
	 * "1".
	 */
	String errorMessage;
	/**
	 * Writes the shared calendar's date into the from-date field in the same dd-MM-yyyy form the
	 * Get button parses.
	 */
	private void showSelectedDate() {
		final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		fromDateField.setText(sdf.format(calendar.getTime()));
	}
	/**
	 * Puts both date fields back to today in dd-MM-yyyy and returns all three spinners to position
	 * 0. It also refreshes todayDate, which the Get button recomputes anyway.
	 */
	public void resetForm(){
		Date c = Calendar.getInstance().getTime();
		System.out.println("Current time => " + c);

		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		todayDate= df.format(c);

		fromDateField.setText(todayDate);
		toDateField.setText(todayDate);
		productTypeSpinner.setSelection(0);
		paymentModeSpinner.setSelection(0);
		transactionTypeSpinner.setSelection(0);
	}
	/**
	 * Maps each spinner's display label to the short code the endpoint expects, for example
	 * "Airline" to "Air" and "M-Recharge" to "MOB". It must run on the UI thread before the task
	 * starts, because doInBackground reads these fields.
	 */
	public void readFilters(){

		if (transactionTypeSpinner.getSelectedItem().equals("Credit")) {
			transactionType =  "C";
		}

		else if (transactionTypeSpinner.getSelectedItem().equals("Debit")) {
			transactionType =  "D";
		}
		else if (transactionTypeSpinner.getSelectedItem().equals("ALL")) {
			transactionType =  "ALL";
		}

		// Only two payment labels are mapped; any other selection keeps paymentMode's previous
		// value.
		if (paymentModeSpinner.getSelectedItem().equals("Topup")) {
			paymentMode =  "T";
		}
		else if (paymentModeSpinner.getSelectedItem().equals("Credit")) {
			paymentMode =  "C";
		}
		
		// Matching is by exact label text, so the spinner's entries must spell these strings the
		// same way, including case and spaces.
		if (productTypeSpinner.getSelectedItem().equals("Airline")) {
			productType =  "Air";
		}
		else if (productTypeSpinner.getSelectedItem().equals("Bus")) {
			productType =  "BUS";
		}
		else if (productTypeSpinner.getSelectedItem().equals("Hotel")) {
			productType =  "HOT";
		}
		else if (productTypeSpinner.getSelectedItem().equals("Insurance")) {
			productType =  "INS";
		}
		else if (productTypeSpinner.getSelectedItem().equals("Car")) {
			productType =  "CAR";
		}
		else if (productTypeSpinner.getSelectedItem().equals("Titos")) {
			productType =  "TOS";
		}
		else if (productTypeSpinner.getSelectedItem().equals("Train")) {
			productType =  "TRN";
		}
		else if (productTypeSpinner.getSelectedItem().equals("ThemePark")) {
			productType =  "TMP";
		}
		else if (productTypeSpinner.getSelectedItem().equals("Brill Voice")) {
			productType =  "BRL";
		}
		else if (productTypeSpinner.getSelectedItem().equals("M-Recharge")) {
			productType =  "MOB";
		}
		else if (productTypeSpinner.getSelectedItem().equals("Topup")) {
			productType =  "TOP";
		}
		else if (productTypeSpinner.getSelectedItem().equals("VISA")) {
			productType =  "VSA";
		}
		else if (productTypeSpinner.getSelectedItem().equals("ALL")) {
			productType =  "ALL";
		}
	}
	/**
	 * Shows a non-cancelable alert whose custom header has a title on the left and an 80x80 logo
	 * on the right, with the message centred below. OK only dismisses the alert. appConfig must
	 * already be set by onCreate.
	 */
	protected void showErrorDialog(String s) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);

		builder.setIcon(R.drawable.warning);

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout rl = new RelativeLayout(this);
		rl.setGravity(Gravity.CENTER);


		TextView tv = new TextView(this);
		RelativeLayout.LayoutParams tv1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
		tv.setLayoutParams(tv1);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		TextView ivtv = new TextView(this);
		// Title text, colour and logo follow the stored "APP-Name" value; if it matches neither
		// branch, the title is blank and the logo view has no background.
		if(appConfig.getString("APP-Name").equals("Riya")){
			tv.setText("Riya Apps");
			tv.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
			ivtv.setBackgroundResource(R.drawable.ic_riya_logo);
		}else if(appConfig.getString("APP-Name").equals("Travrays")){
			tv.setText(getString(R.string.popup_title));
			tv.setTextColor(getResources().getColor(R.color.popup_title_text_color));
			ivtv.setBackgroundResource(R.drawable.reallogo);
		}


		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		tv.setPadding(40, 05, 10, 05);
		tv.setTypeface(Typeface.DEFAULT_BOLD);




		// The logo is pinned to the right edge of the header row while the title is pinned to the
		// left, so both share one 80-pixel-high row.
		RelativeLayout.LayoutParams ivparams = new RelativeLayout.LayoutParams(80, 80);
		ivparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ivtv.setLayoutParams(ivparams);
		rl.addView(tv);
		rl.addView(ivtv);
		ll.addView(rl);
		TextView tv2=new TextView(this);
		tv2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		tv2.setPadding(40, 10, 40, 10);
		tv2.setGravity(Gravity.CENTER);
		tv2.setText(s);
		ll.addView(tv2);
		builder.setView(ll);

		builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});

		builder.create();
		builder.show();
	}
	

	/**
	 * Same dialog layout as showErrorDialog, but with a fixed red title and no logo image. Its OK
	 * button opens Home_pelrelio and finishes this screen, so the user cannot return to the form.
	 */
	public void showErrorAndReturnHome(String message){
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout rl = new RelativeLayout(this);
		rl.setGravity(Gravity.CENTER);


		TextView tv = new TextView(this);
		RelativeLayout.LayoutParams tv1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
		tv.setLayoutParams(tv1);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		tv.setText("Riya Apps");
		tv.setTextColor(getResources().getColor(R.color.red));


		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		tv.setPadding(40, 05, 10, 05);
		tv.setTypeface(Typeface.DEFAULT_BOLD);

		TextView ivtv = new TextView(this);



		RelativeLayout.LayoutParams ivparams = new RelativeLayout.LayoutParams(80, 80);
		ivparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ivtv.setLayoutParams(ivparams);
		rl.addView(tv);
		rl.addView(ivtv);
		ll.addView(rl);
		TextView tv2=new TextView(this);
		tv2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		tv2.setPadding(40, 10, 40, 10);
		tv2.setGravity(Gravity.CENTER);
		tv2.setText(message);
		ll.addView(tv2);
		builder.setView(ll);

		builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// finish() after startActivity removes this screen from the back stack.
				Intent intent = new Intent(AccountStatement.this, Home_pelrelio.class);
				startActivity(intent);
				finish();

			}
		});
		builder.create().show();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		
	}

	/**
	 * setContentView must come before any findViewById below, or every lookup returns null.
	 * appConfig is set here before any dialog can read it.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 Window window = getWindow();
		    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		    window.setStatusBarColor(getResources().getColor(R.color.top_color));
		setContentView(R.layout.account_statement);

		appConfig = MoneyPrefs.getInstance(this);
		robotoBoldFont=Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		robotoThinFont=Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
		latoBoldFont=Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
		latoHeavyFont=Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
		latoRegularFont=Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
		robotoMediumFont=Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");


		   // Item 0 is marked checked so the bar shows the first entry as selected when this
		   // screen opens.
		   bottomNav = (BottomNavigationView) findViewById(R.id.bottom_layout);
			bottomNav.getMenu().getItem(0).setChecked(true);

		pnrLabel = (TextView) findViewById(R.id.h_riya_pnr);
		fromDateLabel = (TextView) findViewById(R.id.h_from_date);
		toDateLabel = (TextView) findViewById(R.id.h_to_date);
		transactionTypeLabel = (TextView) findViewById(R.id.h_trasaction_tyoe);
		productTypeLabel = (TextView) findViewById(R.id.h_product_type);
		paymentModeLabel = (TextView) findViewById(R.id.h_payment_mode);

		fromDateField = (TextView) findViewById(R.id.edt_from_date);
		toDateField = (TextView) findViewById(R.id.edt_to_date);

		agentHeader = (TextView) findViewById(R.id.header_agt);

		getButton = (Button) findViewById(R.id.but_get);
		clearButton = (Button) findViewById(R.id.but_clear);

		transactionTypeSpinner = (Spinner) findViewById(R.id.spinner_trantype);
		productTypeSpinner = (Spinner) findViewById(R.id.spninner_protype);
		paymentModeSpinner = (Spinner) findViewById(R.id.spninner_pay_mode);

		pnrLabel.setTypeface(robotoMediumFont);
		fromDateLabel.setTypeface(robotoMediumFont);
		toDateLabel.setTypeface(robotoMediumFont);
		transactionTypeLabel.setTypeface(robotoMediumFont);
		productTypeLabel.setTypeface(robotoMediumFont);
		paymentModeLabel.setTypeface(robotoMediumFont);
		agentHeader.setTypeface(robotoMediumFont);

		fromDateField.setTypeface(latoRegularFont);
		toDateField.setTypeface(latoRegularFont);
		
		// Both date fields start as today, so pressing Get at once sends a same-day request.
		Date c = Calendar.getInstance().getTime();
		System.out.println("Current time => " + c);

		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		todayDate= df.format(c);
		fromDateField.setText(todayDate);
		toDateField.setText(todayDate);

		// created but never attached to a dialog
		   final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		        @Override
		        public void onDateSet(DatePicker view, int year, 
		                                  int monthOfYear, int dayOfMonth) {
		            calendar.set(Calendar.YEAR, year);
		            calendar.set(Calendar.MONTH, monthOfYear);
		            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		            showSelectedDate();
		        }
		    };
		
		    
		ImageButton image=(ImageButton)findViewById(R.id.fragback);
		image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The picker always opens on today's date, not on the date already in the field.
		fromDateField.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Calendar c = Calendar.getInstance();
				int mDay = c.get(Calendar.DAY_OF_MONTH);
				int mMonth = c.get(Calendar.MONTH);
				int mYear = c.get(Calendar.YEAR);


				datePicker = new DatePickerDialog(AccountStatement.this, R.style.datepicker,new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker v, int year, int monthOfYear,
							int dayOfMonth) {

						// DatePicker months are zero-based, hence the +1, and day and month are
						// padded to two digits. Day 5 with month index 0 becomes "05-01-" followed
						// by the year, which the Get button can parse with dd-MM-yyyy.
						fromDateField.setText((dayOfMonth<10?"0":"")+dayOfMonth+"-"+(monthOfYear + 1<10?"0":"") + (monthOfYear + 1) + "-" + year);

					}
				}, mYear, mMonth, mDay);

				datePicker.show();
			}
		});

		// Works like the from-date handler but writes into the to-date field.
		toDateField.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {

				final Calendar c = Calendar.getInstance();
				int mDay = c.get(Calendar.DAY_OF_MONTH);
				int mMonth = c.get(Calendar.MONTH);
				int mYear = c.get(Calendar.YEAR);

				c.set(Calendar.DAY_OF_MONTH, mDay);
				datePicker = new DatePickerDialog(AccountStatement.this, R.style.datepicker,new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Calendar c = Calendar.getInstance();
						c.set(Calendar.MONTH, monthOfYear);
						c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						c.set(Calendar.YEAR, year);

						toDateField.setText((dayOfMonth<10?"0":"")+dayOfMonth+"-"+(monthOfYear + 1<10?"0":"") + (monthOfYear + 1) + "-" + year);

					}



				}, mYear, mMonth, mDay);
				datePicker.show();

			}
		});

		// Labels must be made visible before the listener is attached; the listener does not
		// depend on it.
		disableShiftMode(bottomNav);
       bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                Intent intent;
                // The home and profile_bottom entries finish this screen, while notification and
                // support leave it on the back stack under the new screen. Unknown ids still
                // return true, so the tap is accepted.
                switch (item.getItemId()) {

                    case R.id.home_bottom:

                        intent = new Intent(AccountStatement.this, Home_pelrelio.class);


                        startActivity(intent);
                        finish();
                        return true;

                    case R.id.notification_bottom:
                        intent = new Intent(AccountStatement.this, Notification.class);
                        startActivity(intent);
                        return true;

                    case R.id.support_bottom:
                        intent = new Intent(AccountStatement.this, MyAccount.class);
                        startActivity(intent);
                        return true;

                    case R.id.profile_bottom:


                        intent = new Intent(AccountStatement.this, Agency_support.class);
                        startActivity(intent);
                        finish();
                        return true;
                }

                return true;
            }

        });


		getButton
		.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields are parsed with dd-MM-yyyy and then formatted again, so the
				// comparison with todayDate works on date strings and ignores the time of day.
				try{
					SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
					Date fromDate=sdf.parse((String) fromDateField.getText());
					Date toDate=sdf.parse((String) toDateField.getText());
					Date c = Calendar.getInstance().getTime();
					DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
					// Gives the yyyy-MM-dd form stored in fromDateIso and toDateIso, which the
					// task later reduces to eight digits.
					DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
					todayDate= df.format(c);
					String fromdate=df.format(fromDate);
					String todate=df.format(toDate);
					fromDateIso= df1.format(fromDate);
					toDateIso= df1.format(toDate);
					new StringBuilder().append("===").append(todayDate);
					new StringBuilder().append("===").append(fromDate);
					new StringBuilder().append("===").append(toDate);
					// A from date later than the to date stops here with a toast and no request.
					if(fromDate.after(toDate)){
						Toast.makeText(AccountStatement.this, "Enter Valid To-Date", Toast.LENGTH_LONG).show();
					}else if(todate.equals(todayDate)){
						if(fromdate.equals(todayDate)){			
							//Same DATE
							readFilters();
							new StatementFetchTask().execute();
						}else {
							//different dates
							Toast.makeText(AccountStatement.this, "Please avoid current date and previous date combination...", Toast.LENGTH_SHORT).show();	
							
						}
					}else {
						// readFilters runs just before each execute, so the task sees the spinner
						// choices as they are at the moment of the click.
						readFilters();
						new StatementFetchTask().execute();
						
					}
				}catch(Exception e){
					// Any parse failure or other exception ends the click here without starting a
					// fetch.
					new StringBuilder().append("===").append(e);
				}
			}
						});
		
		// Clearing only resets the form and does not touch the stored response or any running
		// task.
		clearButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			resetForm();
			}
		});

		



	}

	/**
	 * Carries one request: onPreExecute shows a loading dialog, doInBackground calls the endpoint
	 * and fills the outcome fields, and onPostExecute routes on resultCode. Each instance is used
	 * once, as every click creates a new one.
	 */
	public class StatementFetchTask extends AsyncTask<String, Integer, String> {
/**
 * Placeholder dialog; onPreExecute replaces it with the loading dialog when online, and
 * onPostExecute cancels whichever instance is held.
 */
ProgressDialog progressDialog = new ProgressDialog(AccountStatement.this,R.style.Theme_MyDialog);

	@Override
	protected String doInBackground(String... arg) {
				try{
					prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
					// Terminal id and user name come from the "share" preferences and go into the
					// request unchanged.
					String terminalId=prefs.getString("Terminalid", null);
					String username=	prefs.getString("Username", null);
					// The agent id is the first 12 characters of the stored terminal id. A missing
					// terminal id throws a NullPointerException, which the catch below turns into a
					// cleared resultCode for onPostExecute.
					String agentId = terminalId.substring(0, 12);
					prefs.getString("SelectedToken", null);
					prefs.getString("AIRURL", null);
					responseJson = new JSONObject();
					TravelApiClient travelApiRequest = new TravelApiClient(getApplicationContext());
					prefs.getString("BranchID", null);
					prefs.getString("Product_code", null);
					prefs.getString("Currency", null);
					prefs.getString("Password", null);
					prefs.getString("AgentType", null);
					prefs.getString("Previlage", null);
					// Strips the dashes so yyyy-MM-dd goes out as eight digits, yyyyMMdd. This
					// overwrites the fields, so they are only valid for one run until the next Get
					// click sets them again.
					fromDateIso= fromDateIso.replace("-", "");
					toDateIso= toDateIso.replace("-", "");
					// The device's local IPv4 address is sent along with the agent's identity.
					String ipaddress = TravelApiClient.getLocalIpv4Address();
					JSONObject json = new JSONObject();
					json.put("AgentID", agentId);
					json.put("fromDate", fromDateIso);
					json.put("toDate", toDateIso);
					json.put("Username", username);
					json.put("terminalId", terminalId);
					json.put("ipaddress", ipaddress);
					// If paymentMode is null, org.json's put removes the key rather than storing a
					// null, so the request then has no PaymentMode entry.
					json.put("PaymentMode",paymentMode);
					json.put("ProductType",productType);
					json.put("TransactionType",transactionType);
					// Blocking network call, which is why it runs in doInBackground; the empty
					// string is passed as its second argument.
					responseJson = travelApiRequest.agentTransaction(json, "");
					// All three keys are read with getString, which throws JSONException when a
					// key is absent. When that happens, the response is not stored and a success
					// resultCode is cleared.
					resultCode = responseJson.getString("ResultCode");
					errorMessage= responseJson.getString("Error");
					
					
					String accountStatementResp = responseJson.getString("Response");
					// The raw "Response" string is saved in MoneyPrefs under "AC_Responce"; the
					// details screen is then started without extras.
					appConfig.putString("AC_Responce", accountStatementResp);
		
				} catch (JSONException e) {
					e.printStackTrace();
					if ("1".equals(resultCode)) {
						resultCode = null;
					}
				} catch (NullPointerException npe) {
					// Any null along the way, including a null reply from the client, clears
					// resultCode so onPostExecute shows the connection-failure dialog.
					resultCode = null;
				}
				// The return value is unused; results travel through the activity fields instead.
				return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			// Cancels the loading dialog before any dialog or screen change.
			progressDialog.cancel();
			try {
				// A null resultCode throws here, and the catch turns that into the
				// connection-failure dialog that returns to Home.
				if(resultCode.equals("1")){
					Intent intent=new Intent(AccountStatement.this,AccounttStatementDetails.class);
					startActivity(intent);
				}
				else {
					showErrorDialog(errorMessage);
				}
			} catch (NullPointerException e) {
				showErrorAndReturnHome("Unable to connect Remote Server,\n Please try again.!\n");
			}

		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
            
			// When offline this only shows a toast, and doInBackground still runs afterwards.
			if(!isNetworkConnected()){
	    		Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
	    	}else {
	    		// Replaces the placeholder with the shared loading dialog, with a transparent
	    		// window background, indeterminate progress and no cancel, so the form stays
	    		// blocked until onPostExecute cancels it.
	    		this.progressDialog = LoadingDialog.create(AccountStatement.this);
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();	
	    	}
			

		}
	}

}
