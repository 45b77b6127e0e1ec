/*
 * Shows a search form for past train bookings and sends its criteria, as one JSON request through
 * TravelApiClient, to fetch the booked history. The form covers PNRs, passenger name, train
 * number, a from/to date range, a journey date, a search-by status and a payment mode. Date
 * pickers and two popups write shared fields (the from/to parts, the yyyyMMdd strings,
 * searchByCode and the label texts), and FetchHistoryTask reads those fields when it builds the
 * request. FetchHistoryTask shows a loader, then posts the request in the background and parses
 * ResultCode and MessageToCustomer into fields. Its last step either stores the whole response in
 * MoneyPrefs and opens BookedHistoryTrainRes, or shows an alert.
 */
package com.pelrelio.Train.Booking;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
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
import android.text.InputFilter;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelio.Train.PendingTracks;
import com.pelrelio.android.R;

import app.util.FlightUtils;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.net2.TravelApiClient;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import base.BaseActivity;

public class BookedHistoryTrain extends BaseActivity implements OnClickListener {

	
	/**
	 * Row that opens PendingTracks and finishes this screen.
	 */
	LinearLayout trackLayout;


	/**
	 * Range bounds in yyyyMMdd form, sent as "fromdate" and "todate"; onCreate sets both to today
	 * and the date listeners replace them.
	 */
	String fromDateValue;
	String toDateValue;


	/**
	 * journeyDateValue stays empty until a journey date is picked, so by default the request
	 * carries an empty "journeyDate".
	 */
	String journeyDateValue = "", printedText = "", scratchText = "";
	/**
	 * Filled by FetchHistoryTask.doInBackground and read afterwards in onPostExecute, so these
	 * fields carry the result between the two threads.
	 */
	String responseMessage, resultCode, pendingText = "";
	MoneyPrefs appConfig;
	SharedPreferences prefs;

	EditText fromDateField, toDateField, journeyDateField;
	RadioButton rb_all, rb_cancellist, rb_waitlist, rb_booked, rb_paymentall, rb_paymenttopup;
	/**
	 * Month values here and on the next line are 0-based, as Calendar and DatePicker give them;
	 * the from and to triples are what the two range pickers clamp against each other.
	 */
	int todayDay, todayMonth, todayYear, defaultDay = 0, defaultMonth = 0, defaultYear = 0;
	int fromDay = 0, fromMonth = 0, fromYear = 0, toDay = 0, toMonth = 0, toYear = 0;
	TextView viewPnrLabel,payLabel,searchByText,trackLabel,paymentModeText,searchLabel,fromDateLabel,toDateLabel,journeyDateLabel,titleLabel,bookedHistoryLabel,viewPnrTitle;
	Button getHistoryButton, clearButton;
	Typeface robotoThinTypeface, latoBoldTypeface, latoHeavyTypeface, latoRegularTypeface, robotoBoldTypeface,robotoMediumTypeface;

	/**
	 * responseJson keeps the full reply so onPostExecute can store it whole; resultObject is only
	 * the inner result wrapper.
	 */
	JSONObject resultObject, responseJson;
	/**
	 * One dialog is shared by both popups; each popup method swaps in its own layout before
	 * showing it.
	 */
	Dialog popupDialog;
	LinearLayout viewPnrDetailsLayout,viewPnrLayout;
	final Calendar todayCalendar = Calendar.getInstance();
	final Calendar spareCalendar = Calendar.getInstance();
	/**
	 * Keeps the last picked journey date so the journey picker reopens on it.
	 */
	final Calendar journeyCalendar = Calendar.getInstance();

	LinearLayout searchByLayout,paymentModeLayout;
	EditText pnrField,trainPnrField,passengerNameField,trainNoField;
	// Drops any typed text that appears inside the given character set
	private InputFilter symbolsAndDigitsFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Any matching character rejects the whole inserted chunk, because returning ""
			// replaces it and returning null keeps it; pasting "Ram1" drops all four characters
			// since '1' is in the set.
			if (source != null && source.subSequence(start, end).chars().anyMatch(c -> symbolsAndDigits.indexOf(c) >= 0)) {
				return "";
			}
			return null;
		}
	};
	/**
	 * Same rule as the filter above but with digits allowed; it is applied to the two PNR fields.
	 */
	private InputFilter symbolsOnlyFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			if (source != null && source.subSequence(start, end).chars().anyMatch(c -> symbolsOnly.indexOf(c) >= 0)) {
				return "";
			}
			return null;
		}
	};
	/**
	 * The filters read these fields when they run, not when they are built, so declaring them
	 * after the filters is fine.
	 */
	private String symbolsAndDigits = "!@#$%^^&*()_+=-?><;-+*/~1234567890";
	private String symbolsOnly = "!@#$%^^&*()_+=-?><;-+*/~";
	/**
	 * Server code for the search-by choice; the popup maps BOOKED to "C", CANCELLED to "F" and
	 * WAIT LIST to "W", and "ALL" is sent as is.
	 */
	String searchByCode="ALL";


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No title bar; this must come before setContentView.
		this.requestWindowFeature(getWindow().FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		robotoBoldTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		robotoThinTypeface = Typeface.createFromAsset(getAssets(),"Roboto-Thin.ttf");
		latoBoldTypeface = Typeface.createFromAsset(getAssets(),"Lato-Bold.ttf");
		latoHeavyTypeface = Typeface.createFromAsset(getAssets(),"Lato-Heavy.ttf");
		latoRegularTypeface = Typeface.createFromAsset(getAssets(),"Lato-Regular.ttf");
		robotoMediumTypeface = Typeface.createFromAsset(getAssets(),"Roboto-Medium.ttf");

		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.top_color));
		setContentView(R.layout.activity_booked_history_train);
		appConfig = MoneyPrefs.getInstance(BookedHistoryTrain.this);
		// The "share" preferences supply AgencyID and Username for the request.
		prefs = getSharedPreferences("share", Context.MODE_PRIVATE);

		((ImageButton) findViewById(R.id.fragback)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   onBackPressed();
				
			}
		});


		searchByText= (TextView) findViewById(R.id.txt_searchby);
		paymentModeText= (TextView) findViewById(R.id.txt_payment);

		searchLabel= (TextView) findViewById(R.id.txt_search);
		payLabel= (TextView) findViewById(R.id.txt_pay);
		fromDateLabel= (TextView) findViewById(R.id.txt_fromdatetitle);
		toDateLabel= (TextView) findViewById(R.id.txt_todatetitle);
		journeyDateLabel= (TextView) findViewById(R.id.txt_jdate);
		titleLabel= (TextView) findViewById(R.id.txtview1);
		bookedHistoryLabel= (TextView) findViewById(R.id.txt_bookedhistory);
		viewPnrTitle= (TextView) findViewById(R.id.txt_View_Pnr);
		viewPnrLabel= (TextView) findViewById(R.id.txt_view_pnr);
		trackLabel = (TextView) findViewById(R.id.txt_track);

		((TextView) findViewById(R.id.title)).setTypeface(robotoMediumTypeface);
		bookedHistoryLabel.setTypeface(robotoMediumTypeface);
		viewPnrTitle.setTypeface(robotoMediumTypeface);
		viewPnrLabel.setTypeface(robotoMediumTypeface);
		trackLabel.setTypeface(robotoMediumTypeface);

		payLabel.setTypeface(latoRegularTypeface);
		payLabel.setTypeface(latoRegularTypeface);
		fromDateLabel.setTypeface(latoRegularTypeface);
		toDateLabel.setTypeface(latoRegularTypeface);
		journeyDateLabel.setTypeface(latoRegularTypeface);
		titleLabel.setTypeface(latoHeavyTypeface);

		pnrField = (EditText) findViewById(R.id.edt_triya_pnr);
		trainPnrField= (EditText) findViewById(R.id.edt_ttrain_pnr);
		passengerNameField= (EditText) findViewById(R.id.tpassenger_name);
		trainNoField= (EditText) findViewById(R.id.ttrain_no);
		fromDateField = (EditText) findViewById(R.id.edt_tsbh_fromdate);
		toDateField = (EditText) findViewById(R.id.edt_tsbh_todate);
		journeyDateField = (EditText) findViewById(R.id.edt_tsbh_jdate);

		// Each field runs the symbol filter and then a 25-character length cap.
		passengerNameField.setFilters(new InputFilter[] { symbolsAndDigitsFilter, new InputFilter.LengthFilter(25) });
		trainPnrField.setFilters(new InputFilter[] { symbolsOnlyFilter, new InputFilter.LengthFilter(25) });
		pnrField.setFilters(new InputFilter[] { symbolsOnlyFilter, new InputFilter.LengthFilter(25) });

		todayDay = todayCalendar.get(Calendar.DAY_OF_MONTH);
		todayMonth = todayCalendar.get(Calendar.MONTH);
		todayYear = todayCalendar.get(Calendar.YEAR);

		Calendar c = Calendar.getInstance();
		// Today's parts; the range and the default both start as a one-day range on today, which
		// the picker clamps rely on.
		todayDay = c.get(Calendar.DAY_OF_MONTH);
		todayMonth = c.get(Calendar.MONTH);
		todayYear = c.get(Calendar.YEAR);
		fromDay = todayDay;
		fromMonth = todayMonth;
		fromYear = todayYear;
		toDay = todayDay;
		toMonth = todayMonth;
		toYear = todayYear;
		defaultDay = todayDay;
		defaultMonth = todayMonth;
		defaultYear = todayYear;
		// yyyyMMdd form of today
		StringBuilder date = new StringBuilder();
		date.append(todayYear);
		date.append((todayMonth + 1 < 10) ? "0" : "");
		date.append(todayMonth + 1 + "");
		date.append((todayDay >= 10) ? "" : "0");
		date.append(todayDay);
		// The shown text is day-month-year without padding, so it can differ in form from the
		// padded value sent to the server.
		fromDateField.setText(todayDay + "-" + (todayMonth + 1) + "-" + todayYear);
		toDateField.setText(todayDay + "-" + (todayMonth + 1) + "-" + todayYear);

		fromDateValue = date.toString();
		toDateValue = date.toString();

		getHistoryButton = (Button) findViewById(R.id.btn_bht_gethistory);
		clearButton = (Button) findViewById(R.id.btn_bht_clear);
		viewPnrDetailsLayout = (LinearLayout) findViewById(R.id.viewpnrdet);
		viewPnrLayout = (LinearLayout) findViewById(R.id.ViewPnr);
		trackLayout=(LinearLayout)findViewById(R.id.lin_track);


		// Tapping this row acts as back.
		viewPnrDetailsLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				onBackPressed();

			}
		});
		viewPnrLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// finish() removes this screen, so going back from the PNR screen does not return
				// here.
				Intent b = new Intent(getApplicationContext(), TrainViewPnr.class);
				startActivity(b);
				finish();

			}
		});
		trackLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent b = new Intent(getApplicationContext(), PendingTracks.class);
				startActivity(b);
				finish();

			}
		});



		// Writes both the dd-MM-yyyy display text and the yyyyMMdd request value; Locale.US keeps
		// the digits ASCII whatever the device locale.
		final OnDateSetListener journeyDateListener = new OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
								  int dayOfMonth) {
				journeyCalendar.set(Calendar.YEAR, year);
				journeyCalendar.set(Calendar.MONTH, monthOfYear);
				journeyCalendar.set(Calendar.DATE, dayOfMonth);
				journeyDateField.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(journeyCalendar.getTime()));
				journeyDateValue = new SimpleDateFormat("yyyyMMdd", Locale.US).format(journeyCalendar.getTime());

			}
		};


		fromDateField.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Ids 0 and 1 are handled in onCreateDialog; showDialog builds each managed dialog
				// once and reuses it afterwards.
				showDialog(0);

			}
		});
		toDateField.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				showDialog(1);

			}
		});
		journeyDateField.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				
			// Unlike the range pickers, the journey picker is not capped at today or clamped to
			// the range.
			new DatePickerDialog(BookedHistoryTrain.this,R.style.datepicker,journeyDateListener, journeyCalendar.get(Calendar.YEAR), journeyCalendar.get(Calendar.MONTH), journeyCalendar.get(Calendar.DAY_OF_MONTH)).show();

			}
		});

		searchByLayout = (LinearLayout) findViewById(R.id.tbh_searchby);
		paymentModeLayout = (LinearLayout) findViewById(R.id.tbh_paymentmode);

		popupDialog = new Dialog(BookedHistoryTrain.this);
		// The title feature has to be requested before any content is set, which the popups do
		// later.
		popupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		searchByLayout.setOnClickListener(new OnClickListener() {


			public void onClick(View v) {
				showSearchByPopup();
			}
		});
		paymentModeLayout.setOnClickListener(new OnClickListener() {


			public void onClick(View v) {
				showPaymentModePopup();
			}
		});
		getHistoryButton.setOnClickListener(new OnClickListener() {


			public void onClick(View v) {

				// A fresh task for each click, since one AsyncTask instance can be executed only
				// once.
				new FetchHistoryTask().execute();

			}
		});

	}


	/**
	 * Preselects the radio button that matches the current label, and each radio click rewrites
	 * the label at once, so Done only closes the popup. The label text later decides payment_type
	 * in the request.
	 */
	private  void showPaymentModePopup() {
		popupDialog.setContentView(R.layout.popup_train_paymentmode);
		popupDialog.setCancelable(false);

		rb_paymentall = (RadioButton) popupDialog
				.findViewById(R.id.rb_tbh_pall);
		rb_paymenttopup = (RadioButton) popupDialog
				.findViewById(R.id.rb_tbh_ptopup);
		TextView done = (TextView) popupDialog
				.findViewById(R.id.pm_done);

		rb_paymentall.setTypeface(latoRegularTypeface);
		rb_paymenttopup.setTypeface(latoRegularTypeface);
		done.setTypeface(latoBoldTypeface);


		// If the label matches neither text, no button is checked.
		if (paymentModeText.getText().equals("ALL")) {
			rb_paymentall.setChecked(true);
		} else if (paymentModeText.getText().equals("TOPUP ACCOUNT")) {
			rb_paymenttopup.setChecked(true);
		}

		done.setOnClickListener(new OnClickListener() {


			public void onClick(View v) {
				popupDialog.dismiss();
			}
		});
		rb_paymentall.setOnClickListener(new OnClickListener() {


			public void onClick(View v) {
				paymentModeText.setText("ALL");
			}
		});
		rb_paymenttopup.setOnClickListener(new OnClickListener() {


			public void onClick(View v) {
				paymentModeText.setText("TOPUP ACCOUNT");
			}
		});
		popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		popupDialog.show();
	}

	/**
	 * Works like the payment popup, but each choice also sets searchByCode, the value the request
	 * actually sends.
	 */
	private void showSearchByPopup() {
		popupDialog.setContentView(R.layout.popup_train_searchby);
		popupDialog.setCancelable(false);

		rb_all = (RadioButton) popupDialog.findViewById(R.id.rb_ts_all);
		rb_booked = (RadioButton) popupDialog
				.findViewById(R.id.rb_ts_booked);
		rb_cancellist = (RadioButton) popupDialog
				.findViewById(R.id.rb_ts_cancellist);
		rb_waitlist = (RadioButton) popupDialog
				.findViewById(R.id.rb_ts_waitlist);
		TextView done = (TextView) popupDialog
				.findViewById(R.id.searchby_done);

		rb_all.setTypeface(latoRegularTypeface);
		rb_booked.setTypeface(latoRegularTypeface);
		rb_cancellist.setTypeface(latoRegularTypeface);
		rb_waitlist.setTypeface(latoRegularTypeface);
		done.setTypeface(latoBoldTypeface);


		if (searchByText.getText().equals("ALL")) {
			rb_all.setChecked(true);
		} else if (searchByText.getText().equals("BOOKED")) {
			rb_booked.setChecked(true);
		} else if (searchByText.getText().equals("CANCELLED")) {
			rb_cancellist.setChecked(true);
		} else if (searchByText.getText().equals("WAIT LIST")) {
			rb_waitlist.setChecked(true);
		}

		done.setOnClickListener(new OnClickListener() {


			public void onClick(View v) {
				popupDialog.dismiss();
			}
		});
		rb_all.setOnClickListener(new OnClickListener() {


			public void onClick(View v) {
				searchByText.setText("ALL");
				searchByCode="ALL";
			}
		});
		rb_booked.setOnClickListener(new OnClickListener() {


			public void onClick(View v) {
				searchByText.setText("BOOKED");
				searchByCode="C";
			}
		});
		rb_cancellist.setOnClickListener(new OnClickListener() {


			public void onClick(View v) {
				searchByText.setText("CANCELLED");
				searchByCode="F";
			}
		});
		rb_waitlist.setOnClickListener(new OnClickListener() {


			public void onClick(View v) {
				searchByText.setText("WAIT LIST");
				searchByCode="W";
			}
		});
		popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		popupDialog.show();

	}

	/**
	 * Resets the on-screen texts to their defaults; the stored request values (fromDateValue,
	 * toDateValue, journeyDateValue, searchByCode and the from/to parts) are left as they are.
	 */
	public void clear(View view) {

		pnrField.setText("");
		trainPnrField.setText("");
		passengerNameField.setText("");
		trainNoField.setText("");
		fromDateField.setText(todayDay + "-" + (todayMonth + 1) + "-" + todayYear);
		toDateField.setText(todayDay + "-" + (todayMonth + 1) + "-" + todayYear);
		journeyDateField.setText("");
		searchByText.setText("ALL");
		paymentModeText.setText("ALL");
	}



	/**
	 * Shows an OK-only dialog with the server message. Its header text, colour and icon depend on
	 * the "APP-Name" setting, and if that matches neither name the header stays blank with no
	 * icon. An offline device gets a toast first, and the dialog is still shown.
	 */
	protected void showBrandedAlert(final String message) {
		if(!isNetworkAvailable()){
			Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_LONG).show();

		}
		final AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setCancelable(false);

		LinearLayout parent = new LinearLayout(this);
		parent.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout childtwo = new RelativeLayout(this);
		childtwo.setGravity(Gravity.CENTER);
		TextView tv2 = new TextView(this);
		// Sizes here are raw pixels: an 80 px header row and, further down, 25 px title text and
		// an 80 by 80 icon.
		LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, 80);
		tv2.setLayoutParams(lp2);
		tv2.setGravity(Gravity.CENTER_VERTICAL);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		TextView titleIcon = new TextView(this);
		if(appConfig.getValue("APP-Name").equals("Northwind")){
			tv2.setText("Northwind Hub");
			tv2.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
			titleIcon.setBackgroundResource(R.drawable.ic_riya_logo);
		}
		else if(appConfig.getValue("APP-Name").equals("Bluepeak")){
			tv2.setText(getString(R.string.popup_title));
			tv2.setTextColor(getResources().getColor(R.color.popup_title_text_color));
			titleIcon.setBackgroundResource(R.drawable.travrays);
		}


		tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		tv2.setPadding(40, 5, 10, 5);
		tv2.setTypeface(Typeface.DEFAULT_BOLD);


		LayoutParams iconparam = new LayoutParams(80, 80);
		iconparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		titleIcon.setLayoutParams(iconparam);

		childtwo.addView(tv2);
		childtwo.addView(titleIcon);
		parent.addView(childtwo);
		TextView tv1 = new TextView(this);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tv1.setLayoutParams(lp1);

		tv1.setPadding(40, 10, 40, 10);
		tv1.setGravity(Gravity.CENTER);
		tv1.setText(message);
		parent.addView(tv1);
		adb.setView(parent);
		adb.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						arg0.dismiss();
					}
				});

		AlertDialog ad = adb.create();
		ad.show();
	}
	/**
	 * Generic OK-only alert with a fixed header and an empty icon view, used when the reply cannot
	 * be read.
	 */
	public void showAlertDialog(final String message) {

		final AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setCancelable(false);

		LinearLayout parent = new LinearLayout(this);
		parent.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout childtwo = new RelativeLayout(this);
		childtwo.setGravity(Gravity.CENTER);
		TextView tv2 = new TextView(this);
		LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, 80);
		tv2.setLayoutParams(lp2);
		tv2.setGravity(Gravity.CENTER_VERTICAL);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		tv2.setText("Northwind Hub");
		tv2.setTextColor(getResources().getColor(R.color.redmix));
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		tv2.setPadding(40, 5, 10, 5);
		tv2.setTypeface(Typeface.DEFAULT_BOLD);

		TextView titleIcon = new TextView(this);
		LayoutParams iconparam = new LayoutParams(80, 80);
		iconparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		titleIcon.setLayoutParams(iconparam);

		childtwo.addView(tv2);
		childtwo.addView(titleIcon);
		parent.addView(childtwo);
		TextView tv1 = new TextView(this);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		tv1.setLayoutParams(lp1);



		tv1.setPadding(40, 10, 40, 10);
		tv1.setGravity(Gravity.CENTER);

		tv1.setText(message);
		parent.addView(tv1);
		adb.setView(parent);
		adb.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						arg0.dismiss();

					}
				});

		AlertDialog ad = adb.create();
		ad.show();
	}



	/**
	 * Runs the history request: onPreExecute on the UI thread, doInBackground on a worker, then
	 * onPostExecute back on the UI thread, which reads the fields set in between.
	 */
	public class FetchHistoryTask extends AsyncTask<String, Integer, String> {
		ProgressDialog mpDialog;
		public FetchHistoryTask() {


				// Placeholder dialog that onPreExecute replaces when online; offline it is never
				// shown, so the isShowing check in onPostExecute skips it.
				mpDialog = new ProgressDialog(BookedHistoryTrain.this, R.style.Theme_MyDialog);

		}

		protected String doInBackground(String... aurl) {



			try {
				JSONObject sendObject = new JSONObject();
				// SPNR, ipaddress and sequenceID are always sent empty; "environment" is fixed to
				// "M".
				sendObject.put("SPNR","");
				sendObject.put("Trainpnr",trainPnrField.getText());
				sendObject.put("Searchby", searchByCode);
				sendObject.put("Passengername", passengerNameField.getText());
				sendObject.put("TrainNo", trainNoField.getText());

				// The payment mode is chosen by label text: "ALL" sends an empty payment_type and
				// any other text sends "T".
				if (paymentModeText.getText().equals("ALL")) {
					sendObject.put("payment_type", "");
				} else {
					sendObject.put("payment_type", "T");
				}
				sendObject.put("fromdate", fromDateValue);
				sendObject.put("todate", toDateValue);
				sendObject.put("journeyDate", journeyDateValue);
				sendObject.put("AgentID", prefs.getString("AgencyID", null));
				sendObject.put("environment", "M");
				sendObject.put("TerminalID", appConfig.getValue("TerminalID"));
				sendObject.put("UserName", prefs.getString("Username", null));
				sendObject.put("ipaddress", "");
				sendObject.put("sequenceID", "");
				new StringBuilder().append("------").append(sendObject);

				TravelApiClient yp = new TravelApiClient(getApplicationContext());
				// Reset to an empty object before the call, so when offline or when the call
				// throws, parsing below fails on the missing wrapper and resultCode stays null.
				responseJson = new JSONObject();

				// Offline, no request is made at all.
				if (isNetworkAvailable()) {
					try {    new StringBuilder().append("---train---").append(
							sendObject);
						responseJson = yp.fetchTrainBookedHistory(sendObject, "");

						new StringBuilder().append("------").append(responseJson.toString());
					} catch (NullPointerException e) {
						new StringBuilder().append("-----No Response From Server----AAAA----").append(e);

					}
				}
			}catch (Exception e) {
			}
			// Cleared so that a code from an earlier run cannot decide this run's outcome.
			resultCode = null;
			try {
				if (responseJson.equals("") || responseJson.equals(null)) {

					Toast.makeText(getApplicationContext(), "No response from server, please try again.",
							Toast.LENGTH_SHORT).show();

				} else {
					// The fields are read from the "FetchTrain_Booked_HistoryResult" wrapper; a
					// missing key throws and leaves resultCode unset for this run.
					resultObject = responseJson.getJSONObject("FetchTrain_Booked_HistoryResult");

					resultCode = (resultObject.getString("ResultCode"));
					new StringBuilder().append("code").append(resultCode);

					// Read after ResultCode, so a reply without MessageToCustomer still sets
					// resultCode while responseMessage keeps whatever it held before.
					responseMessage = resultObject.getString("MessageToCustomer");


				}
			} catch (Exception e) {
				e.printStackTrace();


				new StringBuilder().append("----JSONException-----22222---").append(e);
			}

			// The result goes through the fields, not this return value.
			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			super.onPostExecute(unused);


			// The loading dialog is closed before any branch so it never stays over the next
			// screen or alert.
			if (mpDialog != null && mpDialog.isShowing()) {
				mpDialog.cancel();
				mpDialog.dismiss();
			}

			try{
				new StringBuilder().append("------").append(resultCode);
				// "1" means success; any other code shows the server's message, and a null code
				// throws here and falls to the generic alert.
				if (resultCode.equals("1")) {

					// The whole response is handed on through MoneyPrefs under
					// "TrainBookedHistory"; the Intent itself carries no extras.
					appConfig.setValue("TrainBookedHistory", responseJson.toString().trim());
					Intent i = new Intent(BookedHistoryTrain.this,BookedHistoryTrainRes.class);
					startActivity(i);
					overridePendingTransition(R.anim.fade_in,R.anim.activity_close_fadeout);

				}else {
					new StringBuilder().append("").append(resultCode.toString());
					showBrandedAlert(responseMessage);


				}

			}

			catch (Exception e) {
				showAlertDialog("Unable to connect Remote Server,\n Please try again.!\n");
				new StringBuilder().append("-----No Response From Server--------").append(e.toString());

			}


		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Offline, only a toast is shown and the task still continues into doInBackground.
			if(!isNetworkAvailable()){
				Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();

			}
			else {

				mpDialog = LoadingDialog.create(BookedHistoryTrain.this);
				mpDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				mpDialog.setIndeterminate(true);
				mpDialog.setCancelable(false);
				mpDialog.show();
			}
		}

	}


	/**
	 * True as soon as any network reports CONNECTED or CONNECTING; a missing manager or a null
	 * network list gives false.
	 */
	protected Boolean isNetworkAvailable() {
		System.out.println("INTERNET");
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
			if (netInfo != null) {
				for (int i = 0; i < netInfo.length; i++) {
					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED || netInfo[i].getState() == NetworkInfo.State.CONNECTING) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public void onBackPressed() {

		super.onBackPressed();
	}

	/**
	 * Maps the from_date and to_date ids to the same dialogs as the date fields' own listeners.
	 */
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.from_date:
				showDialog(0);
				break;
			case R.id.to_date:
				showDialog(1);
				break;
			default:
				break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dpd = null;
		switch (id) {

			case 0:
				// Today is read once when the dialog is built, and that value is the cap used by
				// the checks below.
				final Calendar c = Calendar.getInstance();
				final int year = c.get(Calendar.YEAR);
				final int month = c.get(Calendar.MONTH);
				final int day = c.get(Calendar.DAY_OF_MONTH);
				dpd = new DatePickerDialog(this,
						R.style.datepicker, fromDateListener, year, month, day) {
					@Override
					public void onDateChanged(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

						// Not later than today
						if (selectedYear > year) {
							view.updateDate(year, month, day);
						}

						if (selectedMonth > month && selectedYear == year)
							view.updateDate(year, month, day);

						if (selectedDay > day && selectedYear == year && selectedMonth == month)
							view.updateDate(year, month, day);

						// Not later than the chosen to date
						if (selectedYear > toYear) {
							view.updateDate(toYear, toMonth, toDay);
						}

						// The year, then month, then day checks form a field-by-field comparison,
						// since each later check only fires when the larger fields are equal.
						if (selectedMonth > toMonth && selectedYear == toYear)
							view.updateDate(toYear, toMonth, toDay);

						if (selectedDay > toDay && selectedYear == toYear && selectedMonth == toMonth)
							view.updateDate(toYear, toMonth, toDay);

					}

				};
				break;
			case 1:
				final Calendar cal = Calendar.getInstance();

				final int	yearr = cal.get(Calendar.YEAR);
			final int monthh = cal.get(Calendar.MONTH);
			final int dayy = cal.get(Calendar.DAY_OF_MONTH);
				dpd = new DatePickerDialog(this,
						R.style.datepicker, toDateListener, yearr, monthh, dayy) {
					@Override
					public void onDateChanged(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

						// Not later than today
						if (selectedYear > yearr) {
							view.updateDate(yearr, monthh, dayy);
						}

						if (selectedMonth > monthh && selectedYear == yearr)
							view.updateDate(yearr, monthh, dayy);

						if (selectedDay > dayy && selectedYear == yearr && selectedMonth == monthh)
							view.updateDate(yearr, monthh, dayy);

						// Not earlier than the chosen from date
						if (selectedYear < fromYear) {
							view.updateDate(fromYear, fromMonth, fromDay);
						}

						if (selectedMonth < fromMonth && selectedYear == fromYear)
							view.updateDate(fromYear, fromMonth, fromDay);

						if (selectedDay < fromDay && selectedYear == fromYear && selectedMonth == fromMonth)
							view.updateDate(fromYear, fromMonth, fromDay);

					}

				};
				break;
			default:
				return null;
		}
		// setMaxDate stops dates after now from being selected, on top of the snap-back checks.
		dpd.getDatePicker().setMaxDate(System.currentTimeMillis());

		return dpd;
	}

	/**
	 * Stores the picked from date as a spaced display text, as the parts the to picker clamps
	 * against, and as the request value.
	 */
	private DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
							  int selectedMonth, int selectedDay) {

			Date sDate = new Date(selectedYear, selectedMonth, selectedDay);
			DateFormat reformattedStr = new SimpleDateFormat("MMdd");

			System.out.println(reformattedStr.format(sDate));
			fromDateField.setText((selectedDay) + " - "
					+ (selectedMonth + 1) + " - " + selectedYear);
			fromDay = selectedDay;
			fromMonth = selectedMonth;
			fromYear = selectedYear;
			// The year part comes straight from selectedYear and the "MMdd" format adds two-digit
			// month and day, so month index 2 and day 5 give the year followed by "0305".
			fromDateValue = selectedYear + reformattedStr.format(sDate);
		}
	};
	private DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
							  int selectedMonth, int selectedDay) {
			Date sDate = new Date(selectedYear, selectedMonth, selectedDay);
			DateFormat reformattedStr = new SimpleDateFormat("MMdd");
			toDateField.setText((selectedDay) + " - "
					+ (selectedMonth + 1) + " - " + selectedYear);
			// Same build as the from value, and the stored parts become the lower limit used by
			// the from picker's checks.
			toDateValue = selectedYear + reformattedStr.format(sDate);
			toDay = selectedDay;
			toMonth = selectedMonth;
			toYear = selectedYear;
			System.out.println(printedText);
		}

	};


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
}
