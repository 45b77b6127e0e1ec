/*
 * Collects search criteria for booked-ticket history and sends them to the server through
 * TravelApiClient. The criteria are a PNR, passenger names, an airline code, and either a
 * booking-date range or a travel date. onCreate seeds every date field with today. The date
 * pickers opened from onClick write each pick into three places: the display text, a string of the
 * year followed by MMdd, and the F_/T_ day-month-year fields that bound the other pickers. The
 * get-history button applies a date check and a connectivity check, then runs Getbookedhistory,
 * which builds the JSON request off the main thread. On result code "1" the response is saved and
 * Bookedhistory_riya opens; otherwise a branded alert dialog shows the error.
 */
package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.net.NetworkInfo.State;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.net2.TravelApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for every button, date field and radio button itself, dispatching on the view id
 * in onClick.
 */
public class BookedHistoryActivity extends Activity implements OnClickListener {
	Button btn_home, btn_bookedhistory, btn_accountbalance, btn_support,
			btn_gethistory;
	/**
	 * Free-text filters copied into the request as SPNR, FirstName, LastName and AirlineCode; the
	 * Ok button of customerrordialog clears all four.
	 */
	EditText edt_travpnr, edt_firstname, edt_lastname, edt_airline;
	/**
	 * edt_fromdate and edt_todate belong to the booking-date table, edt_fromdate1 and edt_todate1
	 * to the travel-date table; each opens its date picker when tapped and shows the pick as day -
	 * month - year with a one-based month.
	 */
	EditText edt_fromdate, edt_todate, edt_fromdate1, edt_todate1;
	EditText edt_traveldate;
	/**
	 * Dates sent to the server are the four-digit year followed by the two-digit month and day; an
	 * empty string marks the mode not in use, and the get-history check compares bookedfromdate
	 * with bookedtodate as strings.
	 */
	String bookedfromdate = "", bookedtodate = "", traveldate = "";
	/**
	 * Travel-table counterparts of the booking range; they are kept up to date, but in travel mode
	 * the request reads only traveldate.
	 */
	String bookedfromdate1 = "", bookedtodate1 = "";
	/**
	 * Today's day, zero-based month and year, captured once in onCreate and compared with the T_
	 * fields before a differing booking range is sent.
	 */
	int Day_curr = 0, Month_curr = 0, Year_curr = 0;
	/**
	 * Last from-date picked, with a zero-based month; both from-date listeners write here, and the
	 * to-date picker resets to this date when scrolled before it.
	 */
	int F_Day = 0, F_Month = 0, F_Year = 0;
	/**
	 * Last to-date picked; both to-date listeners write here, and the booking from-date picker
	 * resets to this date when scrolled past it.
	 */
	int T_Day = 0, T_Month = 0, T_Year = 0;
	/**
	 * Filled by doInBackground from the response and read by onPostExecute; both are set to null
	 * before each request, so a failed call leaves the result code null.
	 */
	String bookedhistoryresultCode, bookedhistoryerror;
	/**
	 * jobbookedhistoryjreq carries the parsed server response from doInBackground to
	 * onPostExecute.
	 */
	JSONObject jobjbookedhistory, jobbookedhistoryjreq;
	RadioButton rdbtn_bookeddate, rdbtn_traveldate;
	TableLayout tbl_bookeddates, tbl_traveldates;
	/**
	 * Assigned from the "share" preferences inside doInBackground and reused by onPostExecute to
	 * store the response, so it is unset until the first request runs.
	 */
	SharedPreferences sharedata;
	/**
	 * "B" sends the booking-date range and "T" sends only the travel date; set by the radio
	 * buttons and read by doInBackground.
	 */
	String searchtype;
	Date F_date, T_Date;
	/**
	 * Supplies the APP-Name value that picks the layout, dialog titles and logos, and receives the
	 * response under bookedhist_res.
	 */
	MoneyPrefs sharedData;
	BottomNavigationView bottomNavigationView;
	Typeface LatoBold;
	Typeface LatoHeavy;
	Typeface LatoRegular;
	Typeface MYRIADPROSEMIBOLDIT;

	/**
	 * Inflates the layout, wires every listener, and seeds all date fields and strings with today,
	 * so a search can run without opening any picker.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView below, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Colouring the status bar needs API 21 and the flag that lets the window draw system bar
		// backgrounds.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.top_color));

		}

		sharedData = MoneyPrefs.getInstance(this);
		// The layout here, and the branding in every dialog, follow the APP-Name value saved on
		// this line.
		sharedData.saveData("APP-Name", "Riya");

		if (sharedData.getData("APP-Name").equals("Travrays")) {
			setContentView(R.layout.activity_bookedhistory);

		} else if (sharedData.getData("APP-Name").equals("Riya")) {
			setContentView(R.layout.riya_booked_history);

		}
		// Starts in booking-date mode, so the first request sends the booking range.
		searchtype = "B";
		btn_home = (Button) findViewById(R.id.btn_home);
		btn_bookedhistory = (Button) findViewById(R.id.btn_bookedhistory);
		btn_accountbalance = (Button) findViewById(R.id.btn_accountbalance);
		btn_support = (Button) findViewById(R.id.btn_support);

		btn_home.setOnClickListener(this);
		btn_bookedhistory.setOnClickListener(this);
		btn_accountbalance.setOnClickListener(this);
		btn_support.setOnClickListener(this);

		// Marks the booked-history tab as selected in the button bar.
		btn_bookedhistory.setBackgroundResource(R.drawable.selbookedhistory);
		btn_home.setBackgroundResource(R.drawable.home);

		edt_travpnr = (EditText) findViewById(R.id.edt_gettravpnr);
		edt_firstname = (EditText) findViewById(R.id.edt_getfirstname);
		edt_lastname = (EditText) findViewById(R.id.edt_getlastname);
		edt_airline = (EditText) findViewById(R.id.edt_getairline);
		edt_fromdate = (EditText) findViewById(R.id.edt_getfromdate);
		edt_todate = (EditText) findViewById(R.id.edt_gettodate);

		edt_fromdate1 = (EditText) findViewById(R.id.edt_getfromdate1);
		edt_todate1 = (EditText) findViewById(R.id.edt_gettodate1);

		edt_fromdate.setOnClickListener(this);
		edt_todate.setOnClickListener(this);

		edt_fromdate1.setOnClickListener(this);
		edt_todate1.setOnClickListener(this);

		btn_gethistory = (Button) findViewById(R.id.btn_gethistory);
		btn_gethistory.setOnClickListener(this);

		tbl_bookeddates = (TableLayout) findViewById(R.id.tbl_bookeddates);
		tbl_traveldates = (TableLayout) findViewById(R.id.tbl_traveldates);
		rdbtn_bookeddate = (RadioButton) findViewById(R.id.rdbtn_bookeddate);
		rdbtn_traveldate = (RadioButton) findViewById(R.id.rdbtn_traveldate);

		rdbtn_bookeddate.setOnClickListener(this);
		rdbtn_traveldate.setOnClickListener(this);

		ImageButton back = (ImageButton) findViewById(R.id.fragback);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				onBackPressed();
			}
		});

		// RobotoMedium is a field declared further down; the font file is loaded from the app's
		// assets and applied to the two header texts.
		RobotoMedium = Typeface.createFromAsset(getAssets(),
				"Roboto-Medium.ttf");
		TextView txtview1 = (TextView) findViewById(R.id.txtview1);
		txtview1.setTypeface(RobotoMedium);

		TextView title = (TextView) findViewById(R.id.title);
		title.setTypeface(RobotoMedium);

		// Calendar defaults: today for every date field
		Calendar cal = Calendar.getInstance();

		// Months from Calendar are zero-based, which is why the displayed text adds one while the
		// pickers and F_/T_ fields keep the raw value.
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);

		// Both bounds start at today, so the to-date picker first accepts only today until an
		// earlier from-date is chosen.
		F_Day = day;
		F_Month = month;
		F_Year = year;
		T_Day = day;
		T_Month = month;
		T_Year = year;

		Day_curr = day;
		Month_curr = month;
		Year_curr = year;

		// Only month and day are taken from this Date through the MMdd pattern; the year comes
		// from the int. Example: day 5 and month index 2 give the text "5 - 3 - " plus the year,
		// and the key is the year followed by "0305".
		Date date = new Date(year, month, day);
		SimpleDateFormat sdf = new SimpleDateFormat("MMdd");

		edt_fromdate.setText(day + " - " + (month + 1) + " - " + year);
		bookedfromdate = String.valueOf(year) + sdf.format(date);

		edt_todate.setText(day + " - " + (month + 1) + " - " + year);
		bookedtodate = String.valueOf(year) + sdf.format(date);

		// traveldate starts at today even in booking mode; the request ignores it while searchtype
		// is "B".
		traveldate = String.valueOf(year) + sdf.format(date);

		edt_fromdate1.setText(day + " - " + (month + 1) + " - " + year);
		edt_todate1.setText(day + " - " + (month + 1) + " - " + year);

		bookedfromdate1 = String.valueOf(year) + sdf.format(date);
		bookedtodate1 = String.valueOf(year) + sdf.format(date);

		System.out.println(bookedfromdate);

		// Item 0 is checked so the bar shows this screen's tab; removeShiftMode keeps every label
		// visible.
		bottomNavigationView = findViewById(R.id.bottom_layout);
		bottomNavigationView.getMenu().getItem(0).setChecked(true);
		removeShiftMode(bottomNavigationView);

		bottomNavigationView
				.setOnNavigationItemSelectedListener
						(new BottomNavigationView.OnNavigationItemSelectedListener()

                        {

							@Override
							public boolean onNavigationItemSelected(@NonNull MenuItem item) {
								// Home and the support item finish this screen after starting
								// their target, while profile and notification leave it on the
								// back stack; returning true shows the item as selected.
								switch (item.getItemId()) {

									case R.id.home_bottom:
										Intent Bookintent = new Intent(BookedHistoryActivity.this, Home_pelrelio.class);
										startActivity(Bookintent);
										finish();
										break;

									case R.id.profile_bottom:
										Intent intent = new Intent(BookedHistoryActivity.this, Agency_support.class);
										startActivity(intent);

										break;
									case R.id.notification_bottom:
										Intent notificationintent = new Intent(BookedHistoryActivity.this, Notification.class);
										startActivity(notificationintent);
										break;

									case R.id.support_bottom:
										Intent Adminintent = new Intent(BookedHistoryActivity.this, MyAccount.class);
										startActivity(Adminintent);
										finish();
										break;

								}

								return true;
							}
						});


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_bookedhistory, menu);
		return true;
	}

	/**
	 * Builds a non-cancelable logout confirmation in code: a title row with text on the left and
	 * an 80 by 80 logo on the right, the question below, and two buttons. Sizes and padding are
	 * raw pixels, so they do not scale with screen density.
	 */
	protected void customlogoutdialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout layout_title = new RelativeLayout(this);
		layout_title.setGravity(Gravity.CENTER);
		TextView tv = new TextView(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 80);
		tv.setLayoutParams(lp);

		tv.setGravity(Gravity.CENTER_VERTICAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		tv.setText("Logout");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);

		tv.setPadding(40, 5, 10, 5);
		tv.setTypeface(Typeface.DEFAULT_BOLD);

		TextView imv = new TextView(this);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(80,
				80);
		// Title colour and logo follow APP-Name; with any other value the logo view gets no
		// background.
		if (sharedData.getData("APP-Name").equals("Travrays")) {
			imv.setBackgroundResource(R.drawable.reallogo);
			tv.setTextColor(getResources().getColor(
					R.color.popup_title_text_color));
		} else if (sharedData.getData("APP-Name").equals("Riya")) {
			imv.setBackgroundResource(R.drawable.ic_riya_logo);
			tv.setTextColor(getResources().getColor(R.color.redmix));
		}
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imv.setLayoutParams(lp2);

		layout_title.addView(tv);
		layout_title.addView(imv);
		layout.addView(layout_title);

		TextView redmsg = new TextView(this);

		LinearLayout.LayoutParams textviewfiledparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		redmsg.setLayoutParams(textviewfiledparams);
		redmsg.setPadding(40, 10, 40, 10);
		redmsg.setGravity(Gravity.CENTER);
		redmsg.setText("Do you want to Logout");

		layout.addView(redmsg);

		builder.setView(layout);

		// The positive button is the one labelled "No": it only closes the dialog and restores the
		// booked-history and support backgrounds changed when the dialog opened.
		builder.setPositiveButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				btn_bookedhistory
						.setBackgroundResource(R.drawable.selbookedhistory);
				btn_support.setBackgroundResource(R.drawable.support);

			}
		});

		// The negative button labelled "Yes" logs out: the clear-task and new-task flags start
		// Login as the root of a fresh task so back cannot return here, and finish closes this
		// screen.
		builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(BookedHistoryActivity.this, com.pelrelio.android.Login.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				dialog.dismiss();
				finish();

			}
		});

		AlertDialog logoutalert = builder.create();
		logoutalert.show();
	}

	/**
	 * Returns true as soon as any network listed by ConnectivityManager is connected or
	 * connecting. It returns false with no service, a null list or nothing active. It checks link
	 * state only, not whether the server answers.
	 */
	protected Boolean isNetworkAvailable() {
		System.out.println("INTERNET");

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		NetworkInfo[] allNetworkInfo = connectivityManager
				.getAllNetworkInfo();
		if (allNetworkInfo != null) {
			for (int networkInfoIndex = 0; networkInfoIndex < allNetworkInfo.length; networkInfoIndex++) {
				if (allNetworkInfo[networkInfoIndex].getState() == State.CONNECTED
						|| allNetworkInfo[networkInfoIndex].getState() == State.CONNECTING) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Dispatches on view id; each branch starts a screen, opens a dialog, or switches search mode.
	 */
	@Override
	public void onClick(View v) {
		// Each bar button starts its screen, then highlights its own background and resets the
		// others.
		if (v.getId() == R.id.btn_home) {

			Intent i_searchscreen = new Intent(getApplicationContext(),
					FlightSearchActivity.class);
			startActivity(i_searchscreen);
			overridePendingTransition(R.anim.fade_in,
					R.anim.activity_close_fadeout);

			btn_accountbalance.setBackgroundResource(R.drawable.cashbag1);
			btn_bookedhistory.setBackgroundResource(R.drawable.bookedhistory1);
			btn_home.setBackgroundResource(R.drawable.selhome);
			btn_support.setBackgroundResource(R.drawable.support);
		} else if (v.getId() == R.id.btn_bookedhistory) {

			// Starts a new instance of this same activity on top of the current one.
			Intent i_bookedhistory = new Intent(getApplicationContext(),
					BookedHistoryActivity.class);
			startActivity(i_bookedhistory);
			overridePendingTransition(R.anim.fade_in,
					R.anim.activity_close_fadeout);

			btn_accountbalance.setBackgroundResource(R.drawable.cashbag1);
			btn_bookedhistory
					.setBackgroundResource(R.drawable.selbookedhistory);
			btn_home.setBackgroundResource(R.drawable.home);
			btn_support.setBackgroundResource(R.drawable.support);

		} else if (v.getId() == R.id.btn_accountbalance) {

			Intent i_accountbalance = new Intent(getApplicationContext(),
					ViewPNRActivity.class);
			startActivity(i_accountbalance);
			overridePendingTransition(R.anim.fade_in,
					R.anim.activity_close_fadeout);

			btn_accountbalance.setBackgroundResource(R.drawable.selcashbag1);
			btn_home.setBackgroundResource(R.drawable.home);
			btn_bookedhistory.setBackgroundResource(R.drawable.bookedhistory1);
			btn_support.setBackgroundResource(R.drawable.support);
		} else if (v.getId() == R.id.btn_support) {

			// Opens the logout confirmation, then highlights the support button; the dialog's "No"
			// button undoes that highlight.
			customlogoutdialog();

			btn_accountbalance.setBackgroundResource(R.drawable.cashbag1);
			btn_home.setBackgroundResource(R.drawable.home);
			btn_bookedhistory.setBackgroundResource(R.drawable.bookedhistory1);
			btn_support.setBackgroundResource(R.drawable.selsupport);
		} else if (v.getId() == R.id.btn_gethistory) {

			// An equal range is sent straight away; this also covers travel mode, where both
			// strings are empty. Example: from and to both left at today give equal strings and
			// the request runs.
			if (bookedfromdate.equals(bookedtodate)) {

				Log.e("---check--2-", "1111");

				if (isNetworkAvailable() == true) {
					Log.e("---check--4-", "1111");
					new Getbookedhistory().execute();
				} else {
					Log.e("---check---5", "1111");
					customerrordialog("Please Check Internet Connection");
				}
			} else if (!bookedfromdate.equals(bookedtodate)) {
				Log.e("---check---11", "1111");

				// For an unequal range, a to-date still equal to today blocks the request with a
				// toast; the String.valueOf comparisons amount to comparing the ints. Example:
				// from-date picked a week back, to-date left at today: the strings differ, T_
				// matches the current date, and nothing is sent until another to-date is picked.
				if (String.valueOf(T_Day).equals(String.valueOf(Day_curr))
						&& String.valueOf(T_Month).equals(
								String.valueOf(Month_curr))
						&& String.valueOf(T_Year).equals(
								String.valueOf(Year_curr))) {
					Log.e("---check---12", "1111");
					Toast.makeText(this,
							"Please avoid current date and previous date combination...",
							Toast.LENGTH_SHORT).show();
				} else {
					Log.e("---check---13", "1111");

					if (isNetworkAvailable() == true) {
						Log.e("---check--14-", "1111");
						new Getbookedhistory().execute();
					} else {
						Log.e("---check---15", "1111");
						customerrordialog("Please Check Internet Connection");
					}
				}

			}

		} else if (v.getId() == R.id.edt_getfromdate) {
			// These are managed-dialog ids: onCreateDialog builds a dialog the first time its id
			// is shown and the Activity reuses it afterwards, so each picker's notion of today is
			// fixed at first use.
			showDialog(0);
		} else if (v.getId() == R.id.edt_gettodate) {
			showDialog(1);
		} else if (v.getId() == R.id.edt_getfromdate1) {
			showDialog(7);
		} else if (v.getId() == R.id.edt_gettodate1) {
			Log.e("-----------Travel Date----------", "--1111111111--");
			showDialog(8);
		} else if (v.getId() == R.id.rdbtn_bookeddate) {
			// Booking mode clears traveldate and resets the range strings and texts to today, but
			// leaves F_ and T_ at earlier picks, so the pickers keep their old bounds.
			searchtype = "B";
			tbl_bookeddates.setVisibility(View.VISIBLE);
			tbl_traveldates.setVisibility(View.GONE);
			traveldate = "";

			Calendar cal = Calendar.getInstance();

			int day = cal.get(Calendar.DAY_OF_MONTH);
			int month = cal.get(Calendar.MONTH);
			int year = cal.get(Calendar.YEAR);

			Date date = new Date(year, month, day);
			SimpleDateFormat df = new SimpleDateFormat("MMdd");

			edt_fromdate.setText(day + " - " + (month + 1) + " - " + year);
			bookedfromdate = String.valueOf(year) + df.format(date);

			edt_todate.setText(day + " - " + (month + 1) + " - " + year);
			bookedtodate = String.valueOf(year) + df.format(date);

		} else if (v.getId() == R.id.rdbtn_traveldate) {
			// Travel mode empties both booking strings so the equal-range branch of the
			// get-history check lets the request through, and sets traveldate and the travel-table
			// texts to today.
			searchtype = "T";
			tbl_traveldates.setVisibility(View.VISIBLE);
			tbl_bookeddates.setVisibility(View.GONE);
			bookedfromdate = "";
			bookedtodate = "";

			Calendar cal = Calendar.getInstance();

			int day = cal.get(Calendar.DAY_OF_MONTH);
			int month = cal.get(Calendar.MONTH);
			int year = cal.get(Calendar.YEAR);
			System.out.println(month);

			Date date = new Date(year, month, day);
			SimpleDateFormat sdf = new SimpleDateFormat("MMdd");

			traveldate = String.valueOf(year) + sdf.format(date);

			edt_fromdate1.setText(day + " - " + (month + 1) + " - " + year);
			bookedfromdate1 = String.valueOf(year) + sdf.format(date);

			edt_todate1.setText(day + " - " + (month + 1) + " - " + year);
			bookedtodate1 = String.valueOf(year) + sdf.format(date);
		}

	}

	/**
	 * Each picker opens on today, and its onDateChanged override moves the wheel back whenever the
	 * date leaves its allowed window. Limits against today snap back to today; limits against F_
	 * or T_ snap to that stored date.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// From-date of the booking range: not after today and not after the chosen to-date. The
		// three checks per bound compare the year, then the month within the same year, then the
		// day within the same month, which together mean later than.
		case 0:
			Calendar calendar = Calendar.getInstance();
			final int cur_day = calendar.get(Calendar.DAY_OF_MONTH);
			final int cur_month = calendar.get(Calendar.MONTH);
			final int cur_year = calendar.get(Calendar.YEAR);

			return new DatePickerDialog(this, R.style.datepicker,
					bookedfromdateselect, cur_year, cur_month, cur_day) {
				@Override
				public void onDateChanged(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {

					if (year > cur_year) {
						view.updateDate(cur_year, cur_month, cur_day);
					}
					if (monthOfYear > cur_month && year == cur_year) {
						view.updateDate(cur_year, cur_month, cur_day);
					}
					if (dayOfMonth > cur_day && year == cur_year
							&& monthOfYear == cur_month) {
						view.updateDate(cur_year, cur_month, cur_day);
					}

					// T_ fields are read on every change, so a to-date picked after this dialog
					// was built still applies; a later date resets to it.
					if (year > T_Year) {
						view.updateDate(T_Year, T_Month, T_Day);
					}
					if (monthOfYear > T_Month && year == T_Year) {
						view.updateDate(T_Year, T_Month, T_Day);
					}
					if (dayOfMonth > T_Day && year == T_Year
							&& monthOfYear == T_Month) {
						view.updateDate(T_Year, T_Month, T_Day);
					}

				}
			};

		// To-date of the booking range: not after today and not before the chosen from-date.
		case 1:
			Calendar c = Calendar.getInstance();
			final int c_day = c.get(Calendar.DAY_OF_MONTH);
			final int c_month = c.get(Calendar.MONTH);
			final int c_year = c.get(Calendar.YEAR);

			return new DatePickerDialog(this, R.style.datepicker,
					bookedtodateselect, c_year, c_month, c_day) {
				@Override
				public void onDateChanged(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {

					if (year > c_year) {
						view.updateDate(c_year, c_month, c_day);
					}
					if (monthOfYear > c_month && year == c_year) {
						view.updateDate(c_year, c_month, c_day);
					}
					if (dayOfMonth > c_day && year == c_year
							&& monthOfYear == c_month) {
						view.updateDate(c_year, c_month, c_day);
					}

					// A date before F_ resets to it. Example: from-date day 10, and the user
					// scrolls to day 8 of the same month and year: the third check moves the
					// picker back to day 10.
					if (year < F_Year) {
						view.updateDate(F_Year, F_Month, F_Day);
					}
					if (monthOfYear < F_Month && year == F_Year) {
						view.updateDate(F_Year, F_Month, F_Day);
					}
					if (dayOfMonth < F_Day && year == F_Year
							&& monthOfYear == F_Month) {
						view.updateDate(F_Year, F_Month, F_Day);
					}

				}
			};

		// Travel picker with no limits: the empty override lets any date through to
		// traveldateselect.
		case 2:

			Calendar c1 = Calendar.getInstance();
			final int traday = c1.get(Calendar.DAY_OF_MONTH);
			final int tramonth = c1.get(Calendar.MONTH);
			final int traveyear = c1.get(Calendar.YEAR);

			return new DatePickerDialog(this, R.style.datepicker,
					traveldateselect, traveyear, tramonth, traday) {
				@Override
				public void onDateChanged(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {

				}
			};
		// From-date of the travel table accepts dates from one year back, one day before today's
		// day of month, up to today. Anything outside resets to today. Example: today is day 15 of
		// month index 6; in the previous year, day 14 of month 6 is kept and day 13 resets.
		case 7:
			Calendar c12 = Calendar.getInstance();
			final int c1_day = c12.get(Calendar.DAY_OF_MONTH);
			final int c1_month = c12.get(Calendar.MONTH);
			final int c1_year = c12.get(Calendar.YEAR);

			return new DatePickerDialog(this, R.style.datepicker,
					bookedfromdateselect1, c1_year, c1_month, c1_day) {
				@Override
				public void onDateChanged(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {

					if (year < c1_year - 1) {
						view.updateDate(c1_year, c1_month, c1_day);
					}
					if (monthOfYear < c1_month && year == c1_year - 1) {
						view.updateDate(c1_year, c1_month, c1_day);
					}
					if (dayOfMonth < c1_day - 1 && year == c1_year - 1
							&& monthOfYear == c1_month) {
						view.updateDate(c1_year, c1_month, c1_day);
					}

					// The >= c1_month + 1 and >= c1_day + 1 checks mean later than today's month
					// or day.
					if (year > c1_year) {
						view.updateDate(c1_year, c1_month, c1_day);
					}
					if (monthOfYear >= c1_month + 1 && year == c1_year) {
						view.updateDate(c1_year, c1_month, c1_day);
					}
					if (dayOfMonth >= c1_day + 1 && year == c1_year
							&& monthOfYear == c1_month) {
						view.updateDate(c1_year, c1_month, c1_day);
					}

				}
			};
		// Travel-date picker: from today up to one year ahead plus one day, with both limits
		// resetting to today. Example: today is day 15 of month index 6; in the next year, day 16
		// of month 6 is kept and day 17 resets.
		case 8:

			Log.e("--------TAVEL DATE------", "==222222222==" + traveldate);

			Calendar c13 = Calendar.getInstance();
			final int c2_day = c13.get(Calendar.DAY_OF_MONTH);
			final int c2_month = c13.get(Calendar.MONTH);
			final int c2_year = c13.get(Calendar.YEAR);

			return new DatePickerDialog(this, R.style.datepicker,
					traveldateselect, c2_year, c2_month, c2_day) {
				@Override
				public void onDateChanged(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {

					if (year > c2_year + 1) {
						view.updateDate(c2_year, c2_month, c2_day);
					}
					if (monthOfYear > c2_month && year == c2_year + 1) {
						view.updateDate(c2_year, c2_month, c2_day);
					}
					if (dayOfMonth > c2_day + 1 && year == c2_year + 1
							&& monthOfYear == c2_month) {
						view.updateDate(c2_year, c2_month, c2_day);
					}

					if (year < c2_year) {
						view.updateDate(c2_year, c2_month, c2_day);
					}
					// The <= c2_month - 1 and <= c2_day - 1 checks mean earlier than today's month
					// or day.
					if (monthOfYear <= c2_month - 1 && year == c2_year) {
						view.updateDate(c2_year, c2_month, c2_day);
					}
					if (dayOfMonth <= c2_day - 1 && year == c2_year
							&& monthOfYear == c2_month) {
						view.updateDate(c2_year, c2_month, c2_day);
					}

				}
			};

		}

		// Ids with no case get null, so no dialog is shown for them.
		return null;
	}

	/**
	 * Booking from-date listener: updates the field text, the F_ bound read by the to-date picker,
	 * and bookedfromdate.
	 */
	private DatePickerDialog.OnDateSetListener bookedfromdateselect = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			Date date = new Date(selectedYear, selectedMonth, selectedDay);
			SimpleDateFormat df = new SimpleDateFormat("MMdd");
			System.out.println(String.valueOf(df.format(date)));
			edt_fromdate.setText(selectedDay + " - " + (selectedMonth + 1)
					+ " - " + selectedYear);

			F_Day = selectedDay;
			F_Month = selectedMonth;
			F_Year = selectedYear;
			bookedfromdate = String.valueOf(selectedYear) + df.format(date);

		}
	};

	/**
	 * Travel-table from-date listener; it shares the F_ fields with the booking picker, so a pick
	 * here also moves the lower bound of the booking to-date picker.
	 */
	private DatePickerDialog.OnDateSetListener bookedfromdateselect1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			Date date = new Date(selectedYear, selectedMonth, selectedDay);
			SimpleDateFormat df = new SimpleDateFormat("MMdd");
			System.out.println(String.valueOf(df.format(date)));
			edt_fromdate1.setText(selectedDay + " - " + (selectedMonth + 1)
					+ " - " + selectedYear);

			F_Day = selectedDay;
			F_Month = selectedMonth;
			F_Year = selectedYear;
			bookedfromdate1 = String.valueOf(selectedYear) + df.format(date);
			System.out.println(bookedfromdate1);

		}
	};

	/**
	 * Booking to-date listener; the T_ value set here is the upper bound of picker 0 and the date
	 * compared with today before a differing range is sent.
	 */
	private DatePickerDialog.OnDateSetListener bookedtodateselect = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			Date date = new Date(selectedYear, selectedMonth, selectedDay);
			SimpleDateFormat df = new SimpleDateFormat("MMdd");
			edt_todate.setText(selectedDay + " - " + (selectedMonth + 1) + " - "
					+ selectedYear);
			bookedtodate = String.valueOf(selectedYear) + df.format(date);

			T_Day = selectedDay;
			T_Month = selectedMonth;
			T_Year = selectedYear;
			System.out.println(bookedtodate);

		}
	};

	/**
	 * Travel-table to-date listener writing edt_todate1, bookedtodate1 and the shared T_ fields.
	 */
	private DatePickerDialog.OnDateSetListener bookedtodateselect1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			Date date = new Date(selectedYear, selectedMonth, selectedDay);
			SimpleDateFormat df = new SimpleDateFormat("MMdd");
			edt_todate1.setText(selectedDay + " - " + (selectedMonth + 1)
					+ " - " + selectedYear);
			bookedtodate1 = String.valueOf(selectedYear) + df.format(date);

			T_Day = selectedDay;
			T_Month = selectedMonth;
			T_Year = selectedYear;
			System.out.println(bookedtodate1);

		}
	};

	/**
	 * Travel-date listener for dialogs 2 and 8; it writes the pick into edt_todate1 and into
	 * traveldate, the only date sent in travel mode, and leaves F_ and T_ untouched.
	 */
	private DatePickerDialog.OnDateSetListener traveldateselect = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			Date date = new Date(selectedYear, selectedMonth, selectedDay);
			SimpleDateFormat df = new SimpleDateFormat("MMdd");
			edt_todate1.setText(selectedDay + " - " + (selectedMonth + 1)
					+ " - " + selectedYear);
			traveldate = String.valueOf(selectedYear) + df.format(date);

			Log.e("--------TAVEL DATE------", "==222222222==" + traveldate);

		}
	};
	/**
	 * Font handles; RobotoMedium is loaded in onCreate for the header texts.
	 */
	Typeface RobotoBold;
	Typeface RobotoMedium;
	Typeface RobotoThin;

	/**
	 * Shows a non-cancelable branded alert with errormsg as its body; the title text, colour and
	 * logo follow APP-Name. Used for lost connectivity and for a server error message.
	 */
	protected void customerrordialog(String errormsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout layout_title = new RelativeLayout(this);
		layout_title.setGravity(Gravity.CENTER);
		TextView tv = new TextView(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 80);
		tv.setLayoutParams(lp);

		tv.setGravity(Gravity.CENTER_VERTICAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		TextView imv = new TextView(this);
		if (sharedData.getData("APP-Name").equals("Travrays")) {
			tv.setText(getString(R.string.popup_title));
			tv.setTextColor(getResources().getColor(
					R.color.popup_title_text_color));
			imv.setBackgroundResource(R.drawable.reallogo);
		} else if (sharedData.getData("APP-Name").equals("Riya")) {
			tv.setTextColor(getResources().getColor(R.color.redmix));
			tv.setText("Riya Apps");
			imv.setBackgroundResource(R.drawable.ic_riya_logo);
		}
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);

		tv.setPadding(40, 5, 10, 5);
		tv.setTypeface(Typeface.DEFAULT_BOLD);

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(80,
				80);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imv.setLayoutParams(lp2);

		layout_title.addView(tv);
		layout_title.addView(imv);
		layout.addView(layout_title);

		TextView redmsg = new TextView(this);

		LinearLayout.LayoutParams textviewfiledparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		redmsg.setLayoutParams(textviewfiledparams);
		redmsg.setPadding(40, 10, 40, 10);
		redmsg.setGravity(Gravity.CENTER);
		redmsg.setText(errormsg);

		layout.addView(redmsg);

		builder.setView(layout);

		// Ok also clears the four text filters and puts focus back on the PNR field; the dates and
		// the search mode stay as they were.
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				edt_travpnr.setText("");
				edt_firstname.setText("");
				edt_lastname.setText("");
				edt_airline.setText("");
				edt_travpnr.requestFocus();

			}
		});

		AlertDialog alertcount = builder.create();
		alertcount.show();
	}

	// Mobile back button
	@Override
	public void onBackPressed() {
		// Default back behaviour, also reached from the header back button.
		super.onBackPressed();
	}

	/**
	 * Same branded layout as customerrordialog, but OK only closes it and leaves the search fields
	 * as entered; onPostExecute uses it when no result code arrived.
	 */
	public void getNoResponseFromServer(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout layout_title = new RelativeLayout(this);
		layout_title.setGravity(Gravity.CENTER);
		TextView tv = new TextView(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 80);
		tv.setLayoutParams(lp);

		tv.setGravity(Gravity.CENTER_VERTICAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		TextView imv = new TextView(this);
		if (sharedData.getData("APP-Name").equals("Travrays")) {
			tv.setText(getString(R.string.popup_title));
			tv.setTextColor(getResources().getColor(
					R.color.popup_title_text_color));
			imv.setBackgroundResource(R.drawable.reallogo);
		} else if (sharedData.getData("APP-Name").equals("Riya")) {
			tv.setText("Riya Apps");
			tv.setTextColor(getResources().getColor(R.color.redmix));

			imv.setBackgroundResource(R.drawable.ic_riya_logo);
		}
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		tv.setPadding(40, 5, 10, 5);
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(80,
				80);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imv.setLayoutParams(lp2);

		layout_title.addView(tv);
		layout_title.addView(imv);
		layout.addView(layout_title);

		TextView redmsg = new TextView(this);

		LinearLayout.LayoutParams textviewfiledparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		redmsg.setLayoutParams(textviewfiledparams);
		redmsg.setPadding(40, 10, 40, 10);
		redmsg.setGravity(Gravity.CENTER);
		redmsg.setText(msg);

		layout.addView(redmsg);

		builder.setView(layout);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});

		final AlertDialog vl1 = builder.create();
		vl1.show();
	}

	/**
	 * Takes the first child of the BottomNavigationView as its menu view, sets labels to always
	 * show, and rebuilds the menu so the change takes effect.
	 */
	public static void removeShiftMode(BottomNavigationView view) {
		BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
		menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
		menuView.buildMenuView();
	}

	// Fetches the booked history for the entered search criteria
	public class Getbookedhistory extends AsyncTask<String, Integer, String> {
		/**
		 * A plain dialog is created with the task, so onPostExecute has something to cancel even
		 * when onPreExecute returns early; with a network it is replaced by the one from
		 * LoadingDialog.
		 */
		ProgressDialog progressDialog = new ProgressDialog(
				BookedHistoryActivity.this, R.style.Theme_MyDialog);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Without a network only a toast is shown and no dialog; the task still goes on to
			// doInBackground.
			if (isNetworkAvailable() == false) {

				Toast.makeText(getApplicationContext(),
						"Internet connection has been disconnected.",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				progressDialog = app.prefs.LoadingDialog
						.create(BookedHistoryActivity.this);
			}

			progressDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... strings) {

			// Blank fields are sent as empty strings after trimming.
			String spnr = edt_travpnr.getText().toString().trim();
			String fname = edt_firstname.getText().toString().trim();
			String lname = edt_lastname.getText().toString().trim();
			String airline = edt_airline.getText().toString().trim();

			// Login details come from the private "share" preferences. A missing Terminalid gives
			// null, and the substring call then throws NullPointerException, which is caught
			// below. Otherwise agentid is its first 12 characters.
			sharedata = getSharedPreferences("share", Context.MODE_PRIVATE);

			String terminalid = sharedata.getString("Terminalid", null);
			String username = sharedata.getString("Username", null);
			String aurl = sharedata.getString("AIRURL", null);
			String agentid = terminalid.substring(0, 12);

			try {
				JSONObject jobreqobj = new JSONObject();
				jobreqobj.put("SPNR", spnr);

				Log.e("--------TAVEL DATE------", "==222222222=searchtype="
						+ searchtype);
				Log.e("--------TAVEL DATE------", "==222222222=traveldate="
						+ traveldate);

				// Only the current mode's keys carry dates; the other mode's keys are sent empty.
				if (searchtype.equals("B")) {
					jobreqobj.put("FromDate", bookedfromdate);
					jobreqobj.put("ToDate", bookedtodate);
					jobreqobj.put("TravelDate", "");
				} else {
					jobreqobj.put("FromDate", "");
					jobreqobj.put("ToDate", "");
					jobreqobj.put("TravelDate", traveldate);
				}

				jobreqobj.put("AirlineCode", airline);
				jobreqobj.put("FirstName", fname);
				jobreqobj.put("LastName", lname);
				jobreqobj.put("AgentID", agentid);
				// A privilege string containing S or M sends an empty TerminalID, any other sends
				// the stored terminal id; a missing Previlage value throws NullPointerException
				// into the outer catch.
				if (sharedata.getString("Previlage", null).contains("S")
						|| sharedata.getString("Previlage", null).contains("M")) {

					jobreqobj.put("TerminalID", "");
				} else {
					jobreqobj.put("TerminalID", terminalid);
				}
				jobreqobj.put("UserName", username);
				jobreqobj.put("AppType", "B2B");
				// JSONObject.put replaces an existing key, so AgentID and TerminalID end up as the
				// AgencyID and TerminalID preferences instead of the values set above.
				jobreqobj.put("AgentID",
						sharedata.getString("AgencyID", null));
				jobreqobj.put("TerminalID",
						sharedata.getString("TerminalID", null));
				jobreqobj.put("BookedDate", "");
				jobreqobj.put("Version", "");
				jobreqobj.put("Environment", "");
				jobreqobj
						.put("BranchID", sharedata.getString("BranchID", null));

				try {
					// Reset before the call so a code from an earlier search cannot be taken for
					// this response.
					bookedhistoryresultCode = null;
					bookedhistoryerror = null;
					jobbookedhistoryjreq = new JSONObject();
					// The client is given the request and the AIRURL preference; a null return
					// makes the getString below throw NullPointerException.
					TravelApiClient jparese = new TravelApiClient(getApplicationContext());
					jobbookedhistoryjreq = jparese.getBookedHistory(jobreqobj,
							aurl);

					System.out.println(jobbookedhistoryjreq);

					// getString throws JSONException when a key is missing, which the outer catch
					// only logs, so the result code may stay unset.
					bookedhistoryresultCode = jobbookedhistoryjreq
							.getString("ResultCode");

					bookedhistoryerror = jobbookedhistoryjreq
							.getString("Error");
				} catch (NullPointerException e) {
					Log.e("---------Null Pointer Exception------",
							"-----No Response From Server--------");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {

				Log.e("---------Null Pointer Exception------",
						"-----No Response From Server--------");
			}
			// The return value is unused; results reach onPostExecute through the activity fields.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// cancel also works on the placeholder dialog when no loading dialog was shown.
			progressDialog.cancel();

			try {
				// Result code "1" is success. A null code, from no response or a missing key,
				// throws NullPointerException here and the no-response dialog is shown instead.
				if (bookedhistoryresultCode.equals("1")) {

					// The response is stored both in preferences and in MoneyPrefs so the result
					// screen can read it.
					SharedPreferences.Editor editor = sharedata.edit();
					editor.putString("BookedHistory",
							jobbookedhistoryjreq.toString());
					editor.commit();

					sharedData.saveData("bookedhist_res",
							jobbookedhistoryjreq.toString());

					Intent i_book = new Intent(BookedHistoryActivity.this,
							Bookedhistory_riya.class);
					startActivity(i_book);
					overridePendingTransition(R.anim.fade_in,
							R.anim.activity_close_fadeout);

				} else {
					// Any other code shows the server's Error text, and its Ok button clears the
					// text filters.
					customerrordialog(bookedhistoryerror);
				}
			} catch (NullPointerException e) {
				getNoResponseFromServer("Unable to connect Remote Server,\n Please try again.!\n");
				Log.e("---------Null Pointer Exception------",
						"-----No Response From Server--------");
			}

		}
	}

}
