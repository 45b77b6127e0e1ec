/*
 * Runs a flight search screen. It binds the search form and keeps the user's choices in activity
 * fields: cities, dates, passenger counts, cabin class, trip type, fare type, the direct-only flag
 * and a carrier filter. Most widgets route their clicks through the activity's own onClick, while
 * the date and city pickers write back into the same fields. On search, SearchFlightTask reads
 * those fields and builds a JSON availability request, which it posts through TravelApiClient.
 * When the reply has flights, the inputs and reply are stored in the "share" preferences and
 * MoneyPrefs and FlightListActivity is opened; layout and styling branch on the "APP-Name" value
 * held in MoneyPrefs.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import app.prefs.BookingMenuSheet;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.net2.TravelApiClient;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightSearchActivity extends FragmentActivity implements OnClickListener {
	/**
	 * Filled from a string resource in onCreate and sent as the VER field of every availability
	 * request.
	 */
	String appVersion = "";
	/**
	 * terminalId and userName are read from the "share" preferences in onCreate; userName becomes
	 * the request's UN field.
	 */
	String terminalId, userName, terminalPrefix;
	/**
	 * MoneyPrefs store holding the app name, the saved carrier filter, the thread key and the
	 * values handed to later screens.
	 */
	MoneyPrefs session;
	/**
	 * The "share" preferences: the source of login, agency and branch values, and where the search
	 * inputs are written after a successful search.
	 */
	SharedPreferences prefs;
	View rootView;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All setup sits in one try block. Any exception is printed and every later step is
		// skipped, so a missing view or stored value leaves the widgets bound after it with no
		// listeners or adapters.
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
			requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
			Window window = FlightSearchActivity.this.getWindow();
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(FlightSearchActivity.this.getResources().getColor(R.color.top_color));
			String version = SplashscreenActivity.appVersion;
			session = MoneyPrefs.getInstance(this);
			// The name is written just before it is read back. The layout choice below and every
			// later "APP-Name" branch in this activity follow the value stored here.
			session.putString("APP-Name","Riya");
			if(session.getString("APP-Name").equals("Riya")){
				setContentView(R.layout.riya_flight_search);
			}else if(session.getString("APP-Name").equals("Travrays")){
				setContentView(R.layout.activity_flightsearch);
			}

			// One Dialog instance is shared by the free-text airline popup and the carrier
			// checkbox filter; each of them replaces its content view before showing it.
			dialog = new Dialog(FlightSearchActivity.this);
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

			appVersion = this.getResources().getString(R.string.app_version_java);
			prefs = getSharedPreferences("share", MODE_PRIVATE);
			terminalId = prefs.getString("Terminalid", null);
			userName = prefs.getString("Username", null);
			// Keeps the first 12 characters of the stored terminal id. substring throws when the
			// id is shorter or absent, which ends setup through the catch at the bottom of
			// onCreate.
			terminalPrefix = terminalId.substring(0, 12);
			// The endpoint handed to invokeAvailability when a search is sent.
			airUrl = prefs.getString("AIRURL", null);


			new StringBuilder().append("-------Flight search page-------").append(userName);
			new StringBuilder().append("-------Flight search strAirUrl-------").append(airUrl);
			
			/**
			 * Access and assign variables for widgets
			 * 
			 */

			// Buttons

			homeButton = (Button) findViewById(R.id.btn_home);
			bookedHistoryButton = (Button) findViewById(R.id.btn_bookedhistory);
			accountBalanceButton = (Button) findViewById(R.id.btn_accountbalance);
			supportButton = (Button) findViewById(R.id.btn_support);

			codesText = (TextView)findViewById(R.id.codes);
			
			directToggle = (ToggleButton)findViewById(R.id.toggleFBAutoShare);
			studentCheck = (CheckBox)findViewById(R.id.chk_Student);
			armedForceCheck = (CheckBox)findViewById(R.id.chk_ArmedForce);
			seniorCitizenCheck = (CheckBox)findViewById(R.id.chk_SeniorCitiaen);


			// These buttons and most form views use this activity as their click listener; onClick
			// tells them apart by view id.
			homeButton.setOnClickListener(this);
			bookedHistoryButton.setOnClickListener(this);
			accountBalanceButton.setOnClickListener(this);
			supportButton.setOnClickListener(this);
			
			homeButton.setBackgroundResource(R.drawable.selhome);
			

			// Default trip type and class type
			tripType = "O";
			// The trip type starts as one-way "O" and the class as "E", the code the economy
			// button sets. onClick changes both, and the search task sends them as TRP and FCO.
			classType = "E";

			// LinearLayout boxes

			fromCityLayout = (LinearLayout) findViewById(R.id.lnr_fromcity);
			toCityLayout = (LinearLayout) findViewById(R.id.lnr_tocity);
			
			
			fromCityNameText = (TextView) findViewById(R.id.txt_fromcityname);
			fromCityCodeText = (TextView) findViewById(R.id.txt_fromcitycode);
			toCityNameText = (TextView) findViewById(R.id.txt_tocityname);
			toCityCodeText = (TextView) findViewById(R.id.txt_tocitycode);
			airlinesText = (TextView) findViewById(R.id.edt_airlines);


			premiumEconomyText = (TextView) findViewById (R.id.txt_preeconomy);
			
			// Tapping either city code opens the city picker; onClick sets cityPickerTarget first,
			// so the picker knows which side to fill.
			fromCityCodeText.setOnClickListener(this);
			toCityCodeText.setOnClickListener(this);
			
			selectAllButton = (Button) findViewById(R.id.selectAll);
			fullServiceButton = (Button) findViewById(R.id.selectFSC);
			lowCostButton = (Button) findViewById(R.id.selectLCC);
			thumbButton = (Button) findViewById(R.id.btnThumb);
			directLayout = (LinearLayout) findViewById(R.id.direct);
			
			airCodeInput = (MultiAutoCompleteTextView) findViewById(R.id.aircode);
			backButton=(ImageView)findViewById(R.id.frag_back);

			fromDateLayout = (LinearLayout) findViewById(R.id.lnr_fromdate);
			toDateLayout = (LinearLayout) findViewById(R.id.lnr_todate);


			// The back arrow defers to onBackPressed, which opens the home activity.
			backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					FlightSearchActivity.this.onBackPressed();
				}
			});

			airCodeInput.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});

			fromDateLayout.setOnClickListener(this);
			toDateLayout.setOnClickListener(this);
			// The return date starts disabled because the trip starts as one-way; choosing round
			// trip in onClick enables it again.
			toDateLayout.setClickable(false);
			toDateLayout.setEnabled(false);
			
			

			fromDateText = (TextView) findViewById(R.id.txt_fromdate);
			toDateText = (TextView) findViewById(R.id.txt_todate);

			adultSpinner = (Spinner) findViewById(R.id.spn_adtcount);
			childSpinner = (Spinner) findViewById(R.id.spn_chdcount);
			infantSpinner = (Spinner) findViewById(R.id.spn_infcount);

			oneWayText = (TextView) findViewById(R.id.txt_oneway);
			roundTripText = (TextView) findViewById(R.id.txt_roundtrip);
			oneWayText.setOnClickListener(this);
			roundTripText.setOnClickListener(this);

			airlinesText.setOnClickListener(this);

			
			businessText = (TextView) findViewById(R.id.txt_business);
			economyText = (TextView) findViewById(R.id.txt_economy);
			firstClassText = (TextView) findViewById(R.id.txt_firstclass);
			businessText.setOnClickListener(this);
			economyText.setOnClickListener(this);
			premiumEconomyText.setOnClickListener(this);
			firstClassText.setOnClickListener(this);
			
			
			searchButton = (Button) findViewById(R.id.btn_search);
			searchButton.setOnClickListener(this);


			//IF THE APP IS REDEFIENED TO RIYA

			if(session.getString("APP-Name").equals("Riya")){
				// These radio buttons and the menu button are bound only in this app-name branch,
				// and readFareType reads these same radio buttons at search time.
				allRadio = (RadioButton)findViewById(R.id.rb_all);
				fscRadio = (RadioButton)findViewById(R.id.rb_fsc);
				lccRadio = (RadioButton)findViewById(R.id.rb_lcc);
				menuButton = (Button)findViewById(R.id.b_menu);
				// The ALL radio starts checked, matching the fareType field's default of "ALL".
				allRadio.setChecked(true);

				// didTapButton ignores its argument and looks up the menu button itself before
				// animating it.
				didTapButton(rootView);
				menuButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						BookingMenuSheet m = new BookingMenuSheet();
						m.show(getSupportFragmentManager(), m.getTag());
						m.setCancelable(true);
					}
				});
			}
			
			/**
			 * 
			 * Calling Methods
			 */

			setupAirCodeInput();
			// Country listing

			cityList = getResources().getStringArray(R.array.countrys);
			// The first two entries of the countrys array prefill origin and destination. Each
			// entry has the form "Name (CODE)": splitting on "(" gives the name and "CODE)", and
			// the closing bracket is then removed. For example, "City (XYZ)" gives the name "City"
			// and the code "XYZ" after trim. An entry without "(" makes the [1] index throw.
			final String firstEntry = cityList[0];
			final String secondEntry = cityList[1];
			final String[] st1 = firstEntry.split("\\(");
			final String city1 = st1[0];
			final String code1 = st1[1].replace(")", "");
			final String[] st2 = secondEntry.split("\\(");
			final String cit2 = st2[0];
			final String cod2 = st2[1].replace(")", "");
			fromCityNameText.setText(city1.trim());
			fromCityCodeText.setText(code1.trim());
			toCityNameText.setText(cit2.trim());
			toCityCodeText.setText(cod2.trim());
			// Present date and time
			Calendar today = Calendar.getInstance();
			// Today's date is the lower bound the departure picker in onCreateDialog enforces.
			todayDay = today.get(Calendar.DAY_OF_MONTH);
			todayMonth = today.get(Calendar.MONTH);
			todayYear = today.get(Calendar.YEAR);
			Date date = new Date(today.getTimeInMillis());

			// Departure starts at today; these fields also set the starting date of the return
			// picker.
			fromDay = today.get(Calendar.DAY_OF_MONTH);
			fromMonth = today.get(Calendar.MONTH);
			fromYear = today.get(Calendar.YEAR);
			final Date d3 = new Date(todayYear, todayMonth, todayDay - 1);
			final SimpleDateFormat format2 = new SimpleDateFormat("EEE");
			final String dateString1 = format2.format(d3);

			final Date d1 = new Date(todayYear, todayMonth, todayDay);
			final SimpleDateFormat format3 = new SimpleDateFormat("MMM");
			final SimpleDateFormat format4 = new SimpleDateFormat("dd");

			final String month = format3.format(d1);
			final String day = format4.format(d1);
			final String week = dateString1;

			// Both labels start on the same day, so a fresh round trip shows a return date equal
			// to the departure date.
			fromDateText.setText(week + ", " + month + " " + day + ", "
					+ String.valueOf(todayYear));
			toDateText.setText(week + ", " + month + " " + day + ", "
					+ String.valueOf(todayYear));

			// Date Format for Request
			SimpleDateFormat format4x = new SimpleDateFormat("MMdd");
			// Request dates are the four-digit year followed by MMdd, eight digits in all. For
			// example, the fourth day of March becomes the year followed by "0304".
			// fromDateListener and toDateListener rebuild these codes the same way.
			fromDateCode = String.valueOf(todayYear) + format4x.format(d1);
			// Date Format for Request

			toDateCode = String.valueOf(todayYear) + format4x.format(d1);

			// These lists back the three spinner adapters. The adult listener rebuilds the child
			// and infant lists in place when the adult count changes.
			adultItems = new ArrayList<Integer>();
			childItems = new ArrayList<Integer>();
			infantItems = new ArrayList<Integer>();

			// The three fare buttons behave as one choice: each highlights itself, dims the other
			// two and sets fareType. When search is pressed, readFareType sets fareType again from
			// the radio buttons.
			selectAllButton.setOnClickListener( new OnClickListener() {
				@Override
				public void onClick(View view) {
					selectAllButton.setBackgroundResource(R.drawable.z_round_tick);
					fullServiceButton.setBackgroundResource(R.drawable.z_round_tick_no);
					lowCostButton.setBackgroundResource(R.drawable.z_round_tick_no);
					fareType="ALL";
				}
			});

			fullServiceButton.setOnClickListener( new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectAllButton.setBackgroundResource(R.drawable.z_round_tick_no);
					fullServiceButton.setBackgroundResource(R.drawable.z_round_tick);
					lowCostButton.setBackgroundResource(R.drawable.z_round_tick_no);
					fareType="FSC";
				}
			});

			lowCostButton.setOnClickListener( new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectAllButton.setBackgroundResource(R.drawable.z_round_tick_no);
					fullServiceButton.setBackgroundResource(R.drawable.z_round_tick_no);
					lowCostButton.setBackgroundResource(R.drawable.z_round_tick);
					fareType="LCC";
				}
			});

			//Check box stuffs

			studentCheck.setOnClickListener(new OnClickListener() {  
				
				@Override
				public void onClick(View v) {
					if (((CompoundButton)v).isChecked()) {
						System.out.println("Checked");
					}else {
						System.out.println("Un-Checked");
					}
				}  
			});
			
			studentCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (!isChecked) return;
					int viewChecked = studentCheck.getId();
					int [] checkBoxIDArray = { R.id.chk_Student, R.id.chk_SeniorCitiaen, R.id.chk_ArmedForce};
					for (int i = 0; i < checkBoxIDArray.length; i++) {
						CheckBox newCheckBox = (CheckBox)findViewById(checkBoxIDArray[i]);
						if (viewChecked == checkBoxIDArray[i]) {
							newCheckBox.setChecked(true);
						} else {
							newCheckBox.setChecked(false);
						}
					}
						
				}
			});
			
			seniorCitizenCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (!isChecked) return;
					int viewChecked = seniorCitizenCheck.getId();
					int [] checkBoxIDArray = { R.id.chk_Student, R.id.chk_SeniorCitiaen, R.id.chk_ArmedForce};
					for (int i = 0; i < checkBoxIDArray.length; i++) {
						CheckBox newCheckBox = (CheckBox)findViewById(checkBoxIDArray[i]);
						if (viewChecked == checkBoxIDArray[i]) {
							newCheckBox.setChecked(true);
						} else {
							newCheckBox.setChecked(false);
						}
					}
						
				}
			});
			
			armedForceCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (!isChecked) return;
					int viewChecked = armedForceCheck.getId();
					int [] checkBoxIDArray = { R.id.chk_Student, R.id.chk_SeniorCitiaen, R.id.chk_ArmedForce};
					for (int i = 0; i < checkBoxIDArray.length; i++) {
						CheckBox newCheckBox = (CheckBox)findViewById(checkBoxIDArray[i]);
						if (viewChecked == checkBoxIDArray[i]) {
							newCheckBox.setChecked(true);
						} else {
							newCheckBox.setChecked(false);
						}
					}
						
				}
			});
			
			// Tapping the direct area flips thumbState between 0 and 1. State 1 means direct only
			// (directFlight true, code "T") and state 0 the reverse; the two app names differ only
			// in the thumb icon. The search click later sets these fields again from directToggle.
			directLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(session.getString("APP-Name").equals("Travrays")){
						switch (thumbState) {
							case 0:
								thumbButton.setBackgroundResource(R.drawable.hd);
								thumbState = 1;
								directFlight = true;
								directIndirectCode = "T";
								break;
							case 1:
								thumbButton.setBackgroundResource(R.drawable.hd1);
								thumbState = 0;
								directFlight = false;
								directIndirectCode = "F";
								break;

							default:
								break;
						}
					}else if(session.getString("APP-Name").equals("Riya")){
						switch (thumbState) {
							case 0:
								thumbButton.setBackgroundResource(R.drawable.ic_thumb_up);
								thumbState = 1;
								directFlight = true;
								directIndirectCode = "T";
								break;
							case 1:
								thumbButton.setBackgroundResource(R.drawable.ic_thumb_down_my);
								thumbState = 0;
								directFlight = false;
								directIndirectCode = "F";
								break;
							default:
								break;
						}
					}

				}
			});
			
			// Tapping the code label opens the free-text airline popup, whose Apply button writes
			// the chosen codes back into codesText.
			codesText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showAirlinePopup();
				}
			});
			

			// Stores the field's starting value "T" before the user has chosen anything; the
			// search click stores the chosen value again.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("strDirectIndirect", directIndirectCode);
			
			editor.commit();

			// Total seats are capped at nine. For N adults (spinner position + 1), the child list
			// becomes 0..9-N and the infant list 0..min(N, 4). For example, position 2 means 3
			// adults, children 0..6 and infants 0..3. Both selections return to position 0, so an
			// old count cannot fall outside the new range.
			adultSpinner
					.setOnItemSelectedListener(new OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent,
								View view, int pos, long id) {
							int adultRemainingSeat = pos + 1;
							childItems.clear();
							infantItems.clear();
							for (int i = 0; i <= 9 - adultRemainingSeat; i++) {
								childItems.add(i);
							}
							
							int infantLoopValue = adultRemainingSeat;
							if (infantLoopValue > 4)
								infantLoopValue = 4;
							for (int i = 0; i <= infantLoopValue; i++) {
								infantItems.add(i);
							}
							((ArrayAdapter<?>) childSpinner.getAdapter()).notifyDataSetChanged();
							((ArrayAdapter<?>) infantSpinner.getAdapter()).notifyDataSetChanged();
							childSpinner.setSelection(0);
							infantSpinner.setSelection(0);
						}

						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

			// Adults run from 1 to 9, so the spinner position is always one less than the count,
			// as the listener above assumes.
			for (int a = 1; a < 10; a++) {
				adultItems.add(a);
			}
			
			ArrayAdapter<Integer> adultAdapter = new ArrayAdapter<Integer>(this,
					android.R.layout.simple_spinner_item, adultItems);

			adultAdapter
					.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			
			adultSpinner.setAdapter(adultAdapter);

			// Children run from 0 to 8, the range the listener computes for a single adult.
			for (int b = 0; b < 9; b++) {
				childItems.add(b);
			}
			ArrayAdapter<Integer> spinnerCountShoes = new ArrayAdapter<Integer>(
					this, android.R.layout.simple_spinner_dropdown_item,
					childItems);

			spinnerCountShoes
					.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			childSpinner.setAdapter(spinnerCountShoes);

			// Infants start at 0..1, the range for the default single adult.
			for (int a = 0; a < 2; ++a) {
				infantItems.add(a);
				
			}
			
			ArrayAdapter<Integer> infantAdapter = new ArrayAdapter<Integer>(
					this, android.R.layout.simple_spinner_dropdown_item,
					infantItems);
			infantAdapter
					.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

			infantSpinner.setAdapter(infantAdapter);
		} catch (Exception e) {
			e.printStackTrace();
			new StringBuilder().append("------------------ddd-").append(e);
		}
	}
	
	/**
	 * The set holds the codes picked in the popup and drops a code picked twice; on Apply the list
	 * is merged into it.
	 */
	HashSet<String> selectedAirlineSet = new HashSet<String>();
	ArrayList<String> selectedAirlines = new ArrayList<String>();


	/**
	 * Handles a pick from the popup's suggestion list. Items look like "CODE - name", and the text
	 * before "- ", trimmed, becomes the code: "XY - Some Carrier" gives "XY". An item with no "- "
	 * makes the [1] index throw.
	 */
	private AdapterView.OnItemClickListener airlineItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			String airline = "" + parent.getItemAtPosition(position);
			String[] strAir = airline.split("- ");
			new StringBuilder().append("--1-").append(strAir[0].trim());
			new StringBuilder().append("--2-").append(strAir[1].trim());
			String code=(strAir[0]).trim().trim();
			selectedAirlineSet.add(code);
			// The popup label shows the set's own text form, such as "[XY, ZZ]".
			if (selectedCodesText != null)
				selectedCodesText.setText(selectedAirlineSet.toString());
			// Empties the input so the next suggestion starts from a blank field.
			airCodeInput.setText("");
		}
	};

	/**
	 * Resets airlinesArray and attaches the Aircode resource list as suggestions to whichever view
	 * airCodeInput refers to now. showAirlinePopup points the field at the popup's view before
	 * calling this. A threshold of 0 is raised to 1 by the platform, and CommaTokenizer lets
	 * several comma-separated entries share the field.
	 */
	public void setupAirCodeInput(){
		airlinesArray=new JSONArray(new ArrayList());
		String[] countries = getResources().getStringArray(R.array.Aircode);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, countries);
		airCodeInput.setAdapter(adapter);
		airCodeInput.setThreshold(0);
		airCodeInput.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		airCodeInput.setOnItemClickListener(airlineItemClickListener);
	}


	//Airport-Codes
	TextView airlinesText,codesText,selectedCodesText;
	/**
	 * Bound to the activity layout in onCreate, then reassigned to the popup's field each time the
	 * popup opens.
	 */
	MultiAutoCompleteTextView airCodeInput;
	/**
	 * Shared by showAirlinePopup and showAirlineFilterDialog; created once in onCreate.
	 */
	Dialog dialog;
	/**
	 * Each opening starts with empty selections, so reopening discards earlier picks until Apply
	 * writes new ones. The clear icon empties the selections again without closing the popup.
	 */
	public void showAirlinePopup(){
		selectedAirlines=new ArrayList<String>();
		selectedAirlineSet=new HashSet<String>();
		dialog.setContentView(R.layout.pop_airline);
		dialog.setCancelable(false);
		Button but_Apply = (Button)dialog.findViewById(R.id.but_Apply);

		selectedCodesText=(TextView)dialog.findViewById(R.id.codes);
		ImageView cancelAirlines = (ImageView)dialog.findViewById(R.id.clear);
		airCodeInput=(MultiAutoCompleteTextView)dialog.findViewById(R.id.aircode);

		but_Apply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// selectedAirlines is a fresh empty list at this point, so the set alone decides
				// the result. Its text "[A, B]" minus the brackets goes into codesText, so "[XY,
				// ZZ]" becomes "XY, ZZ" and an empty set "[]" gives "". The search task later
				// wraps this text back in brackets and parses it as a JSON array.
				selectedAirlineSet.addAll(selectedAirlines);
				String val=selectedAirlineSet.toString();

				new StringBuilder().append("161616aaaaa16161qqq616161---").append(val);
				// Stripping the first and last character needs at least two characters, which a
				// set's text form, "[]" at minimum, always has.
				String codeList=val.substring(1,val.length() - 1);
				if(codeList.isEmpty()){
					codesText.setText("");
				}else{
					codesText.setText(codeList);
				}
				new StringBuilder().append("161616aaaaa16161qqq616161---").append(airCodesJson);
				dialog.dismiss();
			}
		});
		cancelAirlines.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				selectedAirlines=new ArrayList<String>();
				selectedAirlineSet=new HashSet<String>();
				selectedCodesText.setText("");
			}
		});

		// Must run after airCodeInput points at the popup's field, or the adapter and pick
		// listener attach to the activity's field instead.
		setupAirCodeInput();


		// A transparent window background lets the popup layout's own shape show at its edges.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.show();
	}

	/**
	 * Shows the carrier checkbox filter in the shared dialog. The selection is saved to the
	 * session as AIRCODE and AIRLINES_FN and shown in airlinesText. Any exception while building
	 * it is caught and the dialog is not shown.
	 */
	public void showAirlineFilterDialog(String toCity,String fromCity,String singleReturn) {

		try {
			dialog.setContentView(R.layout.popup_airlines);
			dialog.setCancelable(true);
			// get the Refferences of views
			WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

			wmlp.gravity = Gravity.CENTER;
			// With CENTER gravity, y moves the window 100 pixels off the vertical center.
			wmlp.y = 100;



			Button but_Apply = (Button) dialog.findViewById(R.id.but_Apply);
			final TextView txt_Spicejet = (TextView) dialog.findViewById(R.id.txt_Spicejet);
					final	TextView txt_airIndia = (TextView) dialog.findViewById(R.id.txt_airIndia);
					final	TextView txt_indigo = (TextView) dialog.findViewById(R.id.txt_indigo);
					final	TextView txt_jetAirways = (TextView) dialog.findViewById(R.id.txt_jetAirways);
					final	TextView txt_ZoomAir = (TextView) dialog.findViewById(R.id.txt_ZoomAir);
					final	TextView	txt_GoAir = (TextView) dialog.findViewById(R.id.txt_GoAir);
					final	TextView	txt_AirAsia = (TextView) dialog.findViewById(R.id.txt_AirAsia);
					final	TextView	txt_AirIndiaExp = (TextView) dialog.findViewById(R.id.txt_AirIndiaExp);
					final	TextView	txt_Vistara = (TextView) dialog.findViewById(R.id.txt_Vistara);
					final	TextView txt_All = (TextView) dialog.findViewById(R.id.txt_All);


			final	CheckBox	chk_Spicejet = (CheckBox) dialog.findViewById(R.id.chk_spice);
			final	CheckBox	chk_airIndia = (CheckBox) dialog.findViewById(R.id.chk_airind);
			final	CheckBox	chk_indigo  = (CheckBox) dialog.findViewById(R.id.chk_indigo);
			final	CheckBox	chk_jetAirways = (CheckBox) dialog.findViewById(R.id.chk_jetairways);
			final	CheckBox	chk_ZoomAir = (CheckBox) dialog.findViewById(R.id.chk_zoomair);
			final	CheckBox	chk_GoAir = (CheckBox) dialog.findViewById(R.id.chk_goair);
			final	CheckBox	chk_AirAsia = (CheckBox) dialog.findViewById(R.id.chk_airasia);
			final	CheckBox	chk_AirIndiaExp  = (CheckBox) dialog.findViewById(R.id.chk_airindiaexpress);
			final	CheckBox	chk_Vistara = (CheckBox) dialog.findViewById(R.id.chk_vistara);
			final	CheckBox	chk_All  = (CheckBox) dialog.findViewById(R.id.chk_All);

			// Boxes are prefilled by substring match on the saved AIRCODE text, so a stored
			// "AI,SG," ticks exactly those two boxes, while "ALL" ticks every box, including All.
			if(session.getString("AIRCODE").contains("AI"))
				chk_airIndia.setChecked(true);

			if(session.getString("AIRCODE").contains("SG"))
				chk_Spicejet.setChecked(true);

			if(session.getString("AIRCODE").contains("6E"))
				chk_indigo.setChecked(true);
			
			if(session.getString("AIRCODE").contains("9W"))
				chk_jetAirways.setChecked(true);
			
			if(session.getString("AIRCODE").contains("3Z"))
				chk_ZoomAir.setChecked(true);
			
			if(session.getString("AIRCODE").contains("QZ"))
				chk_AirAsia.setChecked(true);
			
			if(session.getString("AIRCODE").contains("UK"))
				chk_Vistara.setChecked(true);
			
			if(session.getString("AIRCODE").contains("CD"))
				chk_AirIndiaExp.setChecked(true);

			if(session.getString("AIRCODE").contains("G8"))
				chk_GoAir.setChecked(true);

			if(session.getString("AIRCODE").equals("ALL"))
			{
				chk_All.setChecked(true);
				chk_airIndia.setChecked(true);
				chk_Spicejet.setChecked(true);
				chk_indigo.setChecked(true);
				chk_jetAirways.setChecked(true);
				chk_ZoomAir.setChecked(true);
				chk_AirAsia.setChecked(true);
				chk_Vistara.setChecked(true);
				chk_AirIndiaExp.setChecked(true);
				chk_GoAir.setChecked(true);
			}


			// The All box pushes its own state to every carrier box, ticking or clearing them all
			// at once.
			chk_All.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (!isChecked && !(chk_airIndia.isChecked() & chk_Spicejet.isChecked() & chk_indigo.isChecked() & chk_jetAirways.isChecked() & chk_ZoomAir.isChecked()
							& chk_AirAsia.isChecked() &  chk_Vistara.isChecked() & chk_AirIndiaExp.isChecked() & chk_GoAir.isChecked()))
						return;
					chk_airIndia.setChecked(chk_All.isChecked());
					chk_Spicejet.setChecked(chk_All.isChecked());
					chk_indigo.setChecked(chk_All.isChecked());
					chk_jetAirways.setChecked(chk_All.isChecked());
					chk_ZoomAir.setChecked(chk_All.isChecked());
					chk_AirAsia.setChecked(chk_All.isChecked());
					chk_Vistara.setChecked(chk_All.isChecked());
					chk_AirIndiaExp.setChecked(chk_All.isChecked());
					chk_GoAir.setChecked(chk_All.isChecked());
				}
			});

			// Each carrier box keeps All in step. Ticking it ticks All once all nine carriers are
			// ticked, and clearing it clears All; the same pattern repeats for every carrier
			// below.
			chk_indigo.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if(chk_indigo.isChecked())
					{
						if(chk_airIndia.isChecked() & chk_Spicejet.isChecked() & chk_indigo.isChecked() & chk_jetAirways.isChecked() & chk_ZoomAir.isChecked()
								& chk_AirAsia.isChecked() &  chk_Vistara.isChecked() & chk_AirIndiaExp.isChecked() & chk_GoAir.isChecked())
							chk_All.setChecked(true);
					}
					else
						chk_All.setChecked(false);
				}
			});

			chk_Spicejet.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if(chk_Spicejet.isChecked())
					{
						if(chk_airIndia.isChecked() & chk_Spicejet.isChecked() & chk_indigo.isChecked() & chk_jetAirways.isChecked() & chk_ZoomAir.isChecked()
								& chk_AirAsia.isChecked() &  chk_Vistara.isChecked() & chk_AirIndiaExp.isChecked() & chk_GoAir.isChecked())
							chk_All.setChecked(true);
					}
					else
						chk_All.setChecked(false);
				}
			});

			chk_airIndia.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if(chk_airIndia.isChecked())
					{
						if(chk_airIndia.isChecked() & chk_Spicejet.isChecked() & chk_indigo.isChecked() & chk_jetAirways.isChecked() & chk_ZoomAir.isChecked()
								& chk_AirAsia.isChecked() &  chk_Vistara.isChecked() & chk_AirIndiaExp.isChecked() & chk_GoAir.isChecked())
							chk_All.setChecked(true);
					}
					else
						chk_All.setChecked(false);
				}
			});

			chk_jetAirways.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if(chk_jetAirways.isChecked())
					{
						if(chk_airIndia.isChecked() & chk_Spicejet.isChecked() & chk_indigo.isChecked() & chk_jetAirways.isChecked() & chk_ZoomAir.isChecked()
								& chk_AirAsia.isChecked() &  chk_Vistara.isChecked() & chk_AirIndiaExp.isChecked() & chk_GoAir.isChecked())
							chk_All.setChecked(true);
					}
					else
						chk_All.setChecked(false);
				}
			});

			chk_ZoomAir.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if(chk_ZoomAir.isChecked())
					{
						if(chk_airIndia.isChecked() & chk_Spicejet.isChecked() & chk_indigo.isChecked() & chk_jetAirways.isChecked() & chk_ZoomAir.isChecked()
								& chk_AirAsia.isChecked() &  chk_Vistara.isChecked() & chk_AirIndiaExp.isChecked() & chk_GoAir.isChecked())
							chk_All.setChecked(true);
					}
					else
						chk_All.setChecked(false);
				}
			});

			chk_GoAir.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if(chk_GoAir.isChecked())
					{
						if(chk_airIndia.isChecked() & chk_Spicejet.isChecked() & chk_indigo.isChecked() & chk_jetAirways.isChecked() & chk_ZoomAir.isChecked()
								& chk_AirAsia.isChecked() &  chk_Vistara.isChecked() & chk_AirIndiaExp.isChecked() & chk_GoAir.isChecked())
							chk_All.setChecked(true);
					}
					else
						chk_All.setChecked(false);
				}
			});

			chk_AirAsia.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if(chk_AirAsia.isChecked())
					{
						if(chk_airIndia.isChecked() & chk_Spicejet.isChecked() & chk_indigo.isChecked() & chk_jetAirways.isChecked() & chk_ZoomAir.isChecked()
								& chk_AirAsia.isChecked() &  chk_Vistara.isChecked() & chk_AirIndiaExp.isChecked() & chk_GoAir.isChecked())
							chk_All.setChecked(true);
					}
					else
						chk_All.setChecked(false);
				}
			});

			chk_AirIndiaExp.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if(chk_AirIndiaExp.isChecked())
					{
						if(chk_airIndia.isChecked() & chk_Spicejet.isChecked() & chk_indigo.isChecked() & chk_jetAirways.isChecked() & chk_ZoomAir.isChecked()
								& chk_AirAsia.isChecked() &  chk_Vistara.isChecked() & chk_AirIndiaExp.isChecked() & chk_GoAir.isChecked())
							chk_All.setChecked(true);
					}
					else
						chk_All.setChecked(false);
				}
			});

			chk_Vistara.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if(chk_Vistara.isChecked())
					{
						if(chk_airIndia.isChecked() & chk_Spicejet.isChecked() & chk_indigo.isChecked() & chk_jetAirways.isChecked() & chk_ZoomAir.isChecked()
								& chk_AirAsia.isChecked() &  chk_Vistara.isChecked() & chk_AirIndiaExp.isChecked() & chk_GoAir.isChecked())
							chk_All.setChecked(true);
					}
					else
						chk_All.setChecked(false);
				}
			});
			
			// All ticked, or nothing ticked, both give "ALL". Otherwise each ticked box appends
			// its name and code with a trailing comma, so two boxes give codes like "AI,SG,". The
			// codes are also added to airlinesArray, but the search task rebuilds that array from
			// codesText before sending.
			but_Apply.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// get the list of Selected Airlines
					String str_FlightName = "";
					String str_FlightCode = "";
					
					if(chk_All.isChecked())
					{
						str_FlightName = "ALL";
						str_FlightCode ="ALL";
					}
					else
					{
						if (chk_airIndia.isChecked()) {
							str_FlightName += "Air India,";
							str_FlightCode += "AI,";							
							airlinesArray.put("AI");
						}
						if (chk_Spicejet.isChecked()) {
							str_FlightName += "SpiceJet,";
							str_FlightCode += "SG,";
							airlinesArray.put("SG");
						}
						if (chk_indigo.isChecked()) {
							str_FlightName += "Indigo,";
							str_FlightCode += "6E,";
							airlinesArray.put("6E");
						}
						if (chk_jetAirways.isChecked()) {
							str_FlightName += "Jet Airways,";
							str_FlightCode += "9W,";
							airlinesArray.put("9W");
						}
						if (chk_ZoomAir.isChecked()) {
							str_FlightName += "Zoom Air,";
							str_FlightCode += "3Z,";
							airlinesArray.put("3Z");
						}
						if (chk_AirAsia.isChecked()) {
							str_FlightName += "AirAsia,";
							str_FlightCode += "QZ,";
							airlinesArray.put("QZ");
						}
						if (chk_Vistara.isChecked()) {
							str_FlightName += "Vistara,";
							str_FlightCode += "UK,";
							airlinesArray.put("UK");
						}
						if (chk_AirIndiaExp.isChecked()) {
							str_FlightName += "Air India Express,";
							str_FlightCode += "CD,";
							airlinesArray.put("CD");
						}
						if (chk_GoAir.isChecked()) {
							str_FlightName += "Go Air,";
							str_FlightCode += "G8,";
							airlinesArray.put("G8");
						}
					
					}
					if (str_FlightName.equals("")) {
						str_FlightName = "ALL";
						str_FlightCode = "ALL";
						}
					// AIRCODE saved here decides which boxes are prefilled the next time this
					// dialog opens.
					session.putString("AIRCODE", str_FlightCode);
					session.putString("AIRLINES_FN", str_FlightName);
					new StringBuilder().append("-----befor--------").append(str_FlightCode);
					new StringBuilder().append("-----NAME--------").append(str_FlightName);
					// The label shows the stored names, trailing comma included, or "ALL".
					if (!str_FlightCode.equals("ALL")) {
						
						airlinesText.setText(session.getString("AIRLINES_FN"));
						
						
					} else {
						
						airlinesText.setText("ALL");
						
						
					}
					dialog.dismiss();
				}
			});

			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();

		} catch (Exception e) {
			new StringBuilder().append("-------").append(e);
		}
	}
	/**
	 * Set by the fare buttons and by readFareType; saved under fsclccStautus after a successful
	 * search.
	 */
	String fareType = "ALL";
	/**
	 * Copies the checked radio into fareType, checking LCC, then FSC, then ALL; with none checked
	 * the field keeps its value. The radios are bound only in one app-name branch of onCreate.
	 */
	public void readFareType() {

		if( lccRadio.isChecked() ) {

			fareType = "LCC";
		}

		else if ( fscRadio.isChecked() ) {

			fareType = "FSC";

		} else if (  allRadio.isChecked() ) {

			fareType = "ALL";

		}




	}


	/**
	 * Runs one availability search. onPreExecute shows a loading dialog when online.
	 * doInBackground reads the form into activity fields, builds and posts the request, and fills
	 * response, resultCode, errorMessage and flightCount. onPostExecute reads those fields. The
	 * task returns null; results travel only through the activity fields.
	 */
	public class SearchFlightTask extends AsyncTask<String, 	Integer, String> {

		/**
		 * Created with the task, so onPostExecute's cancel has an object even when onPreExecute
		 * skips the loading dialog while offline; when online, onPreExecute replaces it.
		 */
		ProgressDialog progressDialog =new ProgressDialog(FlightSearchActivity.this, R.style.Theme_MyDialog);

		@Override
		protected String doInBackground(String... params) {
			try{

				// Form values are copied into activity fields here, and onPostExecute saves these
				// same fields to preferences on success.
				resultCode = null;
				flightCount = null;
				fromCity = fromCityCodeText.getText().toString().trim();
				toCity = toCityCodeText.getText().toString().trim();
				
				fromDate = fromDateCode;
				toDate = toDateCode;

				adultCount = adultSpinner.getSelectedItem().toString();
				childCount = childSpinner.getSelectedItem().toString();
				infantCount = infantSpinner.getSelectedItem().toString();
				classType = classType;

				try {
					JSONObject getAgencyDetails = new JSONObject();

						// org.json's put with a null value removes the key, so the null entries
						// and any preference that is missing are left out of AGD. SID is put twice
						// with the same value; the second put just overwrites the first.
						getAgencyDetails.put("AGI", null);
						getAgencyDetails.put("CID", prefs.getString("AgencyID", null));
						getAgencyDetails.put("TRI", null);

						getAgencyDetails.put("UN", userName);
						getAgencyDetails.put("APP", "B2B");
						getAgencyDetails.put("SID", "I");
						getAgencyDetails.put("VER", appVersion);
						getAgencyDetails.put("ENV", "Android");

						getAgencyDetails.put("BID", prefs.getString("AgencyID", null));
						getAgencyDetails.put("BTID", session.getString("TerminalID"));
						getAgencyDetails.put("AGTYP", prefs.getString("AgentType", null));
						getAgencyDetails.put("CORID", "");
						getAgencyDetails.put("SID", "I");
						getAgencyDetails.put("BRID", prefs.getString("BranchID", null));
						getAgencyDetails.put("IBRID", prefs.getString("BranchID", null));
						getAgencyDetails.put("EMID", "");
						getAgencyDetails.put("CTCTR", "");
						getAgencyDetails.put("IP", null);
						getAgencyDetails.put("seq", null);
						getAgencyDetails.put("BRG", null);
						getAgencyDetails.put("PBK", null);
						getAgencyDetails.put("GFL", null);
						getAgencyDetails.put("Platform", "B");
						getAgencyDetails.put("ProjectID", prefs.getString("Product_code", null));
						getAgencyDetails.put("UID", null);
						getAgencyDetails.put("Group_ID", "");
						getAgencyDetails.put("APPCurrency", prefs.getString("Currency", null));

					JSONArray AVRJsonArray = new JSONArray();

						// One segment for "O". "R" adds a second segment with the cities swapped
						// and the return date. Any other tripType sends an empty AVR array.
						if (tripType.equals("O")) {

							JSONObject avrJsonObject = new JSONObject();
							avrJsonObject.put("DSN", fromCity);
							avrJsonObject.put("ASN", toCity);
							avrJsonObject.put("FLD", fromDate);

							avrJsonObject.put("FCO", classType);
							avrJsonObject.put("FTE", "N");
							AVRJsonArray.put(avrJsonObject);


						} else if (tripType.equals("R")) {

							JSONObject avrJsonObject = new JSONObject();
							avrJsonObject.put("DSN", fromCity);
							avrJsonObject.put("ASN", toCity);
							avrJsonObject.put("FLD", fromDate);

							avrJsonObject.put("FCO", classType);
							avrJsonObject.put("FTE", "N");
							AVRJsonArray.put(avrJsonObject);

							JSONObject avrJsonObject2 = new JSONObject();
							avrJsonObject2.put("DSN", toCity);
							avrJsonObject2.put("ASN", fromCity);
							avrJsonObject2.put("FLD", toDate);

							avrJsonObject2.put("FCO", classType);
							avrJsonObject2.put("FTE", "N");
							AVRJsonArray.put(avrJsonObject2);
						}

					JSONObject PSGJsonObject = new JSONObject();
						// PXC is the sum of the three spinner counts; for example, 2 adults, 1
						// child and 0 infants give 3.
						passengerCount = (Integer.parseInt(adultCount)
								+ Integer.parseInt(childCount) + Integer
								.parseInt(infantCount));
						PSGJsonObject.put("PXC", passengerCount);

						JSONArray PXRJsonArray = new JSONArray();

						// Adults are always listed. Child and infant entries appear only when
						// their count is above zero, and each one present appends its type to
						// paxTypes, which starts as "ADT" and becomes, say, "ADT,CHD".
						JSONObject ADTJsonObject = new JSONObject();

						ADTJsonObject.put("PXT", "ADT");
						ADTJsonObject.put("PXQ", adultCount);
						PXRJsonArray.put(ADTJsonObject);

						paxTypes = "ADT";
						String strChdCount = childCount;
						if (Integer.parseInt(strChdCount) > 0) {
							paxTypes += ",CHD";
							JSONObject CHDJsonObject = new JSONObject();
							CHDJsonObject.put("PXT", "CHD");
							CHDJsonObject.put("PXQ", strChdCount);
							PXRJsonArray.put(CHDJsonObject);
						}

						String strInfCount = infantCount;
						if (Integer.parseInt(strInfCount) > 0) {
							paxTypes += ",INF";
							JSONObject INFJsonObject = new JSONObject();
							INFJsonObject.put("PXT", "INF");
							INFJsonObject.put("PXQ", strInfCount);
							PXRJsonArray.put(INFJsonObject);
						}

						PSGJsonObject.put("PXR", PXRJsonArray);

					new StringBuilder().append("FFFFFFFFFF").append(session.getString("AIRCODE"));
					new StringBuilder().append("FFFFFFFFFF").append(airCodesJson);


					JSONObject parmJson = new JSONObject();
				    // CAT is the session thread key with every "|" turned into a comma, so "a|b"
				    // becomes "a,b".
				    String strCat = session.getString("Threadkey").replace("|", ",");

					new StringBuilder().append("16161616161616161").append(session.getString("Threadkey"));
					String aircode = airCodeInput.getText().toString().trim();

						new StringBuilder().append("161616aaaaa16161qqq616161---").append(aircode);
					// FLO comes from codesText, not from airlinesArray as the filter dialog left
					// it. The text "XY, ZZ" is wrapped as "[XY, ZZ]" and parsed, and an empty
					// label gives an empty array. Text that does not parse throws JSONException,
					// which ends the request build before anything is sent.
					airCodesJson="["+codesText.getText().toString()+"]";

					new StringBuilder().append("16161616161qqq616161--").append(airCodesJson);
						airlinesArray=airCodesJson!=null?new JSONArray(airCodesJson):new JSONArray(new ArrayList());
						parmJson.put("CAT", strCat);
						parmJson.put("AGD", getAgencyDetails);
						parmJson.put("AVR", AVRJsonArray);
						parmJson.put("PSG", PSGJsonObject);
						parmJson.put("CYC", "INR");
						parmJson.put("FLO", airlinesArray);

						parmJson.put("TRP", tripType);
						parmJson.put("SEG", "I");
						parmJson.put("HOS", "false");
						parmJson.put("MRF", "false");
						parmJson.put("Stock", "1A");
						parmJson.put("WTL", "false");

						parmJson.put("DSC", "false");
						parmJson.put("DCF", "N");
						parmJson.put("CMF", "Y");
						parmJson.put("Paxfare", "false");
						// DFT carries the direct flag that the search click set from directToggle.
						parmJson.put("DFT", directFlight);

						parmJson.put("FCG", null);
						// The list screen (FlightListActivity) searches again from these session
						// keys, as Riya_Flight_Search leaves them; NxtDate is yyyy-MM-dd, ToDatesy the return
						// label without commas.
						session.putString("fromcity", fromCity);
						session.putString("tocity", toCity);
						session.putString("fromdate", fromDate);
						session.putString("todate", toDate);
						session.putString("ToDatesy", toDateText.getText().toString().replace(",", ""));
						session.putString("SectorChk", new TravelApiClient(getApplicationContext()).checkAirportType(parmJson, airUrl).optString("Error"));
						session.putString("NxtDate", fromDate.substring(0, 4) + "-" + fromDate.substring(4, 6) + "-" + fromDate.substring(6));
						session.putString("psgclass", classType);
						session.putString("triptypes", tripType);
						session.putString("AGD", getAgencyDetails.toString());
						session.putString("PSG", PSGJsonObject.toString());
						session.putString("FLO", airlinesArray.toString());
						session.putString("FLO-Length", airlinesArray.toString());
					JSONArray Credentials = new JSONArray();

					JSONObject credentialJson = new JSONObject();
						credentialJson.put("UserName", prefs.getString(
								"Username", null));
						credentialJson.put("UserID", prefs.getString("Username", null));
						credentialJson.put("Password", prefs.getString("Password", null));

						credentialJson.put("IP", "");
						credentialJson.put("SeqID", "");
						credentialJson.put("TerminalType", "M");

						Credentials.put(credentialJson);

					TravelApiClient client = new TravelApiClient(getApplicationContext());

					// response starts as an empty object. It stays empty when offline or when
					// invokeAvailability throws a NullPointerException, which is swallowed below.
					response = new JSONObject();

					if (isInternetConnected()) {


						try {
							new StringBuilder().append("------").append(airUrl);
							new StringBuilder().append("9999999999").append(parmJson.toString());
							response = client.invokeAvailability(parmJson,airUrl);

						} catch (NullPointerException e) {

						}
					}else{
						// Toasts must be shown from the main thread
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(),
										"Internet connection has been disconnected...",
										Toast.LENGTH_SHORT).show();
							}
						});
					}

					// With no reply, response is still the empty object and the toast below is
					// shown. resultCode and flightCount, cleared when the task starts, stay null,
					// and onPostExecute's NullPointerException handler shows the connection message.
					if (response != null && response.length() > 0) {
						resultCode = response.getString("ResultCode");
						errorMessage = response.getString("Error");
						// _FAvail is kept as trimmed text; onPostExecute treats "[]" as no flights
						// found.
						flightCount = response.getString("_FAvail");
						flightCount = flightCount.trim();

						new StringBuilder().append("----FlightCount-----22222---").append(flightCount);

					} else {

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
							}
						});
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}catch (NullPointerException e){

			}

			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.cancel();
			try {
				firstRun = false;
				// Success needs ResultCode "1" and a flight list other than "[]". The request
				// inputs and the whole reply are then saved and the list screen is opened.
				if (resultCode.equals("1")) {

					if (!flightCount.equals("[]")) {

						SharedPreferences.Editor editor = prefs.edit();
						// The full reply JSON and every search input go into the "share"
						// preferences under these keys, alongside the fare type choice.
						editor.putString("FlightAvailability",response.toString());
						editor.putString("Adult",adultCount);
						editor.putString("Child",childCount);
						editor.putString("Infant",infantCount);
						editor.putString("ClassType",classType);
						editor.putString("TripType",tripType);
						editor.putString("Fromcity",fromCity);
						editor.putString("Tocity",toCity);
						editor.putString("PAX_TYPE",paxTypes);
						editor.putString("FromDate", fromDate);
						editor.putString("ToDate", toDate);
						editor.putString("fsclccStautus", fareType);

						editor.commit();
						new StringBuilder().append("Pcount").append(passengerCount);
						// The passenger total is stored in the session as text under PCount.
						String count = passengerCount + "";
						new StringBuilder().append("Pcount").append(count);
						session.putString("PCount", count);
						new StringBuilder().append("Pcount").append(count);
						Intent intent = new Intent(FlightSearchActivity.this, FlightListActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

					} else {

						showErrorDialog("No Flights Found");

					}
				} else {

					// Shows the server's Error field for any ResultCode other than "1".
					showErrorDialog(errorMessage);
				}
			}catch (NullPointerException e){

				// Reached when resultCode or flightCount is still null because no reply was
				// parsed.
				showInfoDialog("Unable to connect Remote Server,\n Please try again.!\n");
				new StringBuilder().append("-----No Response From Server--------").append(e.toString());

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Offline, only a toast is shown here; doInBackground still runs and shows its own
			// offline toast.
			if (!isInternetConnected()) {
				Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
			}else{
				progressDialog = LoadingDialog.create(FlightSearchActivity.this);
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		}
	}

	/**
	 * Opens a new dialog on each call, with an autocomplete over cityList. A pick is split as
	 * "Name (CODE)", the same way onCreate splits the prefill entries, and goes to the origin when
	 * cityPickerTarget is 1 and to the destination otherwise.
	 */
	protected void showCityPicker(final String[] cityList) {

		final Dialog cityDialog = new Dialog(FlightSearchActivity.this);
		cityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		cityDialog.setContentView(R.layout.countrysearchpane);
		adapter = new ArrayAdapter<String>(this,R.layout.countrylistpane, cityList);
		final AutoCompleteTextView cityInput = (AutoCompleteTextView) cityDialog
				.findViewById(R.id.citycode);
		cityInput.setThreshold(0);
		cityInput.setAdapter(adapter);
		// Touching or focusing the field opens the full dropdown, so a city can be chosen without
		// typing.
		cityInput.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				cityInput.showDropDown();
				return false;
			}
		});
		cityInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				cityInput.showDropDown();
				// Asks for the soft keyboard to be shown while this dialog has focus.
				cityDialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

			}

		});

		cityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long l){

				System.out.println(cityInput.getText().toString().trim());
				// Reads the field after the platform has put the chosen item's text into it; text
				// with no "(" makes the [1] index throw.
				String selectedCity = cityInput.getText().toString().trim();
				String arr1[] = selectedCity.split("\\(");
				if (cityPickerTarget == 1) {
					fromCityNameText.setText(arr1[0]);

					fromCityCodeText.setText(arr1[1].replace(")", ""));
				} else {

					toCityNameText.setText(arr1[0]);
					toCityCodeText.setText(arr1[1].replace(")", ""));

				}
				cityDialog.dismiss();

			}
		});

		cityDialog.show();
	}

	/**
	 * Stores the departure date and resets the return label and code to the same day, so a return
	 * date chosen later starts equal to the departure date.
	 */
	private DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			fromYear = year;
			fromMonth = monthOfYear;
			fromDay = dayOfMonth;
			Date d3 = new Date(fromYear, fromMonth, fromDay - 1);
			DateFormat format2 = new SimpleDateFormat("EEE");
			Date d1 = new Date(fromYear, fromMonth, fromDay);
			DateFormat format3 = new SimpleDateFormat("MMM");
			DateFormat format4 = new SimpleDateFormat("dd");
			String dateString1 = format2.format(d3);
			String month = format3.format(d1);
			String day = format4.format(d1);
			String week = dateString1;
			fromDateText.setText(week + ", " + month + " " + day + ", "
					+ String.valueOf(fromYear));
			toDateText.setText(week + ", " + month + " " + day + ", "
					+ String.valueOf(fromYear));

			SimpleDateFormat format4x = new SimpleDateFormat("MMdd");
			// Same eight-digit year-plus-MMdd code as in onCreate, written to both codes.
			fromDateCode = String.valueOf(fromYear) + format4x.format(d1);

			toDateCode = String.valueOf(fromYear) + format4x.format(d1);
		}
	};

	/**
	 * Stores the return date, its label and its code; departure fields stay untouched. The
	 * departure picker's onDateChanged also calls this directly on each change.
	 */
	private DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			toYear = year;

			toMonth = monthOfYear;

			toDay = dayOfMonth;

			Date d3 = new Date(toYear, toMonth, toDay-1);

			SimpleDateFormat fm = new SimpleDateFormat("EEE");

			String dateString1 = fm.format(d3);

			Date d1 = new Date(toYear, toMonth, toDay);

			DateFormat format3 = new SimpleDateFormat("MMM");

			DateFormat format4 = new SimpleDateFormat("dd");

			String month = format3.format(d1);

			String day = format4.format(d1);

			String week = dateString1;

			toDateText.setText(week + ", " + month + " " + day + ", " + String.valueOf(toYear));

			SimpleDateFormat format4x = new SimpleDateFormat("MMdd");

			toDateCode = String.valueOf(toYear) + format4x.format(d1);

		}
	};

	/**
	 * Shows a non-cancelable alert built in code: a title row with text on the left and an 80×80
	 * logo on the right, then the message and a single Ok button. When offline a toast is shown as
	 * well, so the user sees both.
	 */
	protected void showErrorDialog(String msg) {
		if (!isInternetConnected()) {
			Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_LONG).show();
		}

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setCancelable(false);

			LinearLayout popupLayout = new LinearLayout(this);
			// Stacks the title row above the message.
			popupLayout.setOrientation(LinearLayout.VERTICAL);

			RelativeLayout relativeLayoutTitle = new RelativeLayout(this);
			relativeLayoutTitle.setGravity(Gravity.CENTER);

			TextView txtViewTitle = new TextView(this);
			// The title row is 80 pixels tall, matching the logo's height.
			RelativeLayout.LayoutParams txtViewTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
			txtViewTitle.setLayoutParams(txtViewTitleParams);
			txtViewTitle.setGravity(Gravity.CENTER_VERTICAL);
			txtViewTitleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			TextView imgViewLogo = new TextView(this);

			if (session.getString("APP-Name").equals("Riya")) {
				txtViewTitle.setText("Riya Apps");
				txtViewTitle.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
				imgViewLogo.setBackgroundResource(R.drawable.ic_riya_logo);
			} else if (session.getString("APP-Name").equals("Travrays")) {
				txtViewTitle.setText(getString(R.string.popup_title));
				txtViewTitle.setTextColor(getResources().getColor(R.color.popup_title_text_color));
				imgViewLogo.setBackgroundResource(R.drawable.travrays);
			}

			txtViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
			txtViewTitle.setPadding(40, 5, 10, 5);
			txtViewTitle.setTypeface(Typeface.DEFAULT_BOLD);

			RelativeLayout.LayoutParams imgViewLogoParams = new RelativeLayout.LayoutParams(80, 80);
			imgViewLogoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imgViewLogo.setLayoutParams(imgViewLogoParams);

			relativeLayoutTitle.addView(txtViewTitle);
			relativeLayoutTitle.addView(imgViewLogo);
			popupLayout.addView(relativeLayoutTitle);

			TextView txtViewMessage = new TextView(this);
			txtViewMessage.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			txtViewMessage.setPadding(40, 10, 40, 10);
			txtViewMessage.setGravity(Gravity.CENTER);
			txtViewMessage.setText(msg);
			popupLayout.addView(txtViewMessage);

			alertDialog.setView(popupLayout);
			alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

		final AlertDialog alert = alertDialog.create();
		alert.show();


	}
	/**
	 * The positive button is labelled "No" and only closes the dialog. The negative button "Yes"
	 * opens Login with CLEAR_TASK and NEW_TASK, which clears this task's existing activities
	 * first.
	 */
	protected void showLogoutDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setCancelable(false);

			LinearLayout popupLayout = new LinearLayout(this);
			popupLayout.setOrientation(LinearLayout.VERTICAL);

			RelativeLayout relativeLayoutTitle = new RelativeLayout(this);
			relativeLayoutTitle.setGravity(Gravity.CENTER);

			TextView txtViewTitle = new TextView(this);
			RelativeLayout.LayoutParams txtViewTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
			txtViewTitle.setLayoutParams(txtViewTitleParams);
			txtViewTitle.setGravity(Gravity.CENTER_VERTICAL);
			txtViewTitleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			TextView imgViewLogo = new TextView(this);

			if (session.getString("APP-Name").equals("Riya")) {
				txtViewTitle.setText("Logout");
				txtViewTitle.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
				imgViewLogo.setBackgroundResource(R.drawable.ic_riya_logo);
			} else if (session.getString("APP-Name").equals("Travrays")) {
				txtViewTitle.setText("Logout");
				txtViewTitle.setTextColor(getResources().getColor(R.color.popup_title_text_color));
				imgViewLogo.setBackgroundResource(R.drawable.reallogo);
			}

			txtViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
			txtViewTitle.setPadding(40, 5, 10, 5);
			txtViewTitle.setTypeface(Typeface.DEFAULT_BOLD);

			RelativeLayout.LayoutParams imgViewLogoParams = new RelativeLayout.LayoutParams(80, 80);
			imgViewLogoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imgViewLogo.setLayoutParams(imgViewLogoParams);

			relativeLayoutTitle.addView(txtViewTitle);
			relativeLayoutTitle.addView(imgViewLogo);
			popupLayout.addView(relativeLayoutTitle);

			TextView txtViewMessage = new TextView(this);
			txtViewMessage.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			txtViewMessage.setPadding(40, 10, 40, 10);
			txtViewMessage.setGravity(Gravity.CENTER);
			txtViewMessage.setText("Do you want to Logout");
			popupLayout.addView(txtViewMessage);

			builder.setView(popupLayout);
			builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("Yes",

					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();

							Intent intent = new Intent(FlightSearchActivity.this, Login.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});

			builder.show();


	}

	/**
	 * Same layout as showErrorDialog, but with a fixed title, a fixed colour, no logo drawable and
	 * no connectivity check.
	 */
	public void showInfoDialog(String msg) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setCancelable(false);

		LinearLayout popupLayout = new LinearLayout(this);
		popupLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout relativeLayoutTitle = new RelativeLayout(this);
		relativeLayoutTitle.setGravity(Gravity.CENTER);

		TextView txtViewTitle = new TextView(this);
		RelativeLayout.LayoutParams txtViewTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
		txtViewTitle.setLayoutParams(txtViewTitleParams);
		txtViewTitle.setGravity(Gravity.CENTER_VERTICAL);
		txtViewTitleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		txtViewTitle.setText("Riya Apps");
		txtViewTitle.setTextColor(getResources().getColor(R.color.redmix));

		txtViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		txtViewTitle.setPadding(40, 5, 10, 5);
		txtViewTitle.setTypeface(Typeface.DEFAULT_BOLD);

		TextView imgViewLogo = new TextView(this);

		RelativeLayout.LayoutParams imgViewLogoParams = new RelativeLayout.LayoutParams(80, 80);
		imgViewLogoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imgViewLogo.setLayoutParams(imgViewLogoParams);

		relativeLayoutTitle.addView(txtViewTitle);
		relativeLayoutTitle.addView(imgViewLogo);
		popupLayout.addView(relativeLayoutTitle);

		TextView txtViewMessage = new TextView(this);
		txtViewMessage.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		txtViewMessage.setPadding(40, 10, 40, 10);
		txtViewMessage.setGravity(Gravity.CENTER);
		txtViewMessage.setText(msg);
		popupLayout.addView(txtViewMessage);

		alertDialog.setView(popupLayout);
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		final AlertDialog alert = alertDialog.create();
		alert.show();


	}

	/**
	 * Builds the managed date pickers that showDialog requests: id 0 is departure, id 1 is return,
	 * and any other id gives null. The platform keeps each dialog after it is first created, so
	 * its starting date is whatever the fields held on that first opening.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog pickerDialog;
		String title;
		if (id == 0) {
			// Departure date is kept between today and the end of next year; the return date follows it
			pickerDialog = new DatePickerDialog(this, fromDateListener, todayYear, todayMonth, todayDay) {
				@Override
				public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					System.out.println(year + "--------" + todayYear);
					if (year > todayYear + 1) {
						view.updateDate(todayYear, todayMonth, todayDay);
						toDateListener.onDateSet(view, todayYear, todayMonth, todayDay);
					}
					if (year < todayYear) {
						view.updateDate(todayYear, todayMonth, todayDay);
						toDateListener.onDateSet(view, todayYear, todayMonth, todayDay);
					}
					if (monthOfYear < todayMonth && year == todayYear) {
						view.updateDate(todayYear, todayMonth, todayDay);
						toDateListener.onDateSet(view, todayYear, todayMonth, todayDay);
					}
					if (dayOfMonth < todayDay && year == todayYear && monthOfYear == todayMonth) {
						view.updateDate(todayYear, todayMonth, todayDay);
						toDateListener.onDateSet(view, todayYear, todayMonth, todayDay);
						return;
					}
					toDateListener.onDateSet(view, year, monthOfYear, dayOfMonth);
				}
			};
			title = "Departure Date";
		} else if (id == 1) {
			// Return date cannot be before the departure date
			pickerDialog = new DatePickerDialog(this, toDateListener, fromYear, fromMonth, fromDay) {
				@Override
				public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					if (year > todayYear + 1) {
						view.updateDate(fromYear, fromMonth, fromDay);
					}
					if (year < fromYear) {
						view.updateDate(fromYear, fromMonth, fromDay);
					}
					if (monthOfYear < fromMonth && year == fromYear) {
						view.updateDate(fromYear, fromMonth, fromDay);
					}
					if (dayOfMonth < fromDay && year == fromYear && monthOfYear == fromMonth) {
						view.updateDate(fromYear, fromMonth, fromDay);
					}
				}
			};
			title = "Return Date";
		} else {
			return null;
		}
		pickerDialog.setTitle(title);
		return pickerDialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_flightsearch, menu);
		return true;
	}

	/**
	 * Returns true when any network from getAllNetworkInfo is connected or connecting. It returns
	 * false when there is no connectivity service or no networks, and it prints a marker on every
	 * call.
	 */
	protected Boolean isInternetConnected() {
		System.out.println("INTERNET");
		ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectionManager == null)
			return false;
		NetworkInfo[] netInfo = connectionManager.getAllNetworkInfo();
		if (netInfo != null)
			for (int i = 0; i < netInfo.length; i++)
				if (netInfo[i].getState() == NetworkInfo.State.CONNECTED
						|| netInfo[i].getState() == NetworkInfo.State.CONNECTING)
					return true;
		return false;
	}

	/**
	 * Plays the bubble animation on the menu button using BubbleInterpolator(0.2, 20); the view
	 * argument is not used.
	 */
	public void didTapButton(View v) {
		Button m = (Button)this.findViewById(R.id.b_menu);
		Animation bubbleAnimation = AnimationUtils.loadAnimation(this, R.anim.bubble_button);
		MyBounceInterpolator interpolator = new MyBounceInterpolator( 0.2, 20);
		bubbleAnimation.setInterpolator(interpolator);
		m.startAnimation(bubbleAnimation);
	}

	/**
	 * Opens the home activity without calling super, so this activity is not finished and stays in
	 * the back stack.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(FlightSearchActivity.this, Home_pelrelio.class);
		startActivity(intent);

	}

	/**
	 * Central click dispatcher for every view registered with this activity; it branches on the
	 * view id.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lnr_fromdate) {

			
			showDialog(0);

			
		} else if (v.getId() == R.id.lnr_todate) {

			showDialog(1);

			
		} else if (v.getId() == R.id.txt_fromcitycode) {

			// A target of 1 means origin; any other value, here 2, means destination.
			cityPickerTarget = 1;

			showCityPicker(cityList);

			
		} else if (v.getId() == R.id.txt_tocitycode) {

			
			cityPickerTarget = 2;
			showCityPicker(cityList);

			

			
		} else if (v.getId() == R.id.txt_oneway) {
			if(session.getString("App-Name").equals("Travrays")){
			toDateLayout.setAlpha(0.5f);
			fromDateLayout.getResources().getDrawable(R.drawable.arrival);
			toDateText.setTextColor(Color.parseColor("#ffbf7f"));
			toDateLayout.setEnabled(false);
			toDateLayout.setClickable(false);

			// One-way dims and disables the return date; the return date fields keep their last
			// values.
			tripType = "O";
			
			oneWayText.setBackgroundResource(R.drawable.seloneway);
			roundTripText.setBackgroundResource(R.drawable.unselroundtrip);
			} else if(session.getString("APP-Name").equals("Riya")) {
				toDateLayout.setAlpha(0.5f);
				toDateText.setTextColor(getResources().getColor(R.color.dark_gray));
				toDateLayout.setEnabled(false);
				toDateLayout.setClickable(false);

				tripType = "O";

				oneWayText.setBackgroundResource(R.drawable.riya_rounded_but);
				roundTripText.setBackgroundResource(R.drawable.riya_rounded_but_plain);
				roundTripText.setTextColor(getResources().getColor(R.color.dark_gray));
				oneWayText.setTextColor(getResources().getColor(R.color.white));

			}

		} else if (v.getId() == R.id.txt_roundtrip) {
			if(session.getString("APP-Name").equals("Travrays")) {
				toDateLayout.setAlpha(1f);
				toDateText.setTextColor(Color.parseColor("#FF8000"));
				toDateLayout.getResources().getDrawable(R.drawable.arrival);
				toDateLayout.setEnabled(true);
				toDateLayout.setClickable(true);
				// Round trip enables the return date; its label still shows the last date set.
				tripType = "R";

				roundTripText.setBackgroundResource(R.drawable.selroundtrip);
				oneWayText.setBackgroundResource(R.drawable.unseloneway);
			} else if(session.getString("APP-Name").equals("Riya")) {
				toDateLayout.setAlpha(1f);
				toDateText.setTextColor(getResources().getColor(R.color.dark_gray));
				toDateLayout.setEnabled(true);
				toDateLayout.setClickable(true);
				tripType = "R";

				roundTripText.setBackgroundResource(R.drawable.riya_rounded_but);
				oneWayText.setBackgroundResource(R.drawable.riya_rounded_but_plain);
				oneWayText.setTextColor(getResources().getColor(R.color.dark_gray));
				roundTripText.setTextColor(getResources().getColor(R.color.white));

			}

		} else if (v.getId() == R.id.txt_business) {
			if(session.getString("APP-Name").equals("Travrays")) {
				// Class codes are B, P, E and F for the business, premium economy, economy and
				// first buttons; each branch also highlights the chosen button and dims the rest.
				classType = "B";
				businessText.setBackgroundResource(R.drawable.selbusiness);
				economyText.setBackgroundResource(R.drawable.economic);
				firstClassText.setBackgroundResource(R.drawable.firstclass);
			} else if(session.getString("APP-Name").equals("Riya")) {
				classType = "B";
				businessText.setBackgroundResource(R.drawable.riya_rounded_but);
				economyText.setBackgroundResource(R.drawable.riya_rounded_but_plain);
				premiumEconomyText.setBackgroundResource(R.drawable.riya_rounded_but_plain);
				premiumEconomyText.setTextColor(getResources().getColor(R.color.dark_gray));
				firstClassText.setBackgroundResource(R.drawable.riya_rounded_but_plain);
				businessText.setTextColor(getResources().getColor(R.color.white));
				economyText.setTextColor(getResources().getColor(R.color.dark_gray));
				firstClassText.setTextColor(getResources().getColor(R.color.dark_gray));
			}

		} else if (v.getId() == R.id.txt_preeconomy){
			if(session.getString("APP-Name").equals("Travrays")) {
				classType = "P";
				businessText.setBackgroundResource(R.drawable.selbusiness);
				economyText.setBackgroundResource(R.drawable.economic);
				firstClassText.setBackgroundResource(R.drawable.firstclass);
			} else if(session.getString("APP-Name").equals("Riya")) {
				classType = "P";
				businessText.setBackgroundResource(R.drawable.riya_rounded_but_plain);
				economyText.setBackgroundResource(R.drawable.riya_rounded_but_plain);
				premiumEconomyText.setBackgroundResource(R.drawable.riya_rounded_but);
				premiumEconomyText.setTextColor(getResources().getColor(R.color.white));
				firstClassText.setBackgroundResource(R.drawable.riya_rounded_but_plain);
				businessText.setTextColor(getResources().getColor(R.color.dark_gray));
				economyText.setTextColor(getResources().getColor(R.color.dark_gray));
				firstClassText.setTextColor(getResources().getColor(R.color.dark_gray));
			}

		} else if (v.getId() == R.id.txt_economy) {
			if(session.getString("APP-Name").equals("Travrays")) {
				classType = "E";
				businessText.setBackgroundResource(R.drawable.business);
				economyText.setBackgroundResource(R.drawable.riya_rounded_but);
				firstClassText.setBackgroundResource(R.drawable.firstclass);
			} else if(session.getString("APP-Name").equals("Riya")) {
				classType = "E";
				businessText.setBackgroundResource(R.drawable.riya_rounded_but_plain);
				economyText.setBackgroundResource(R.drawable.riya_rounded_but);
				premiumEconomyText.setBackgroundResource(R.drawable.riya_rounded_but_plain);
				premiumEconomyText.setTextColor(getResources().getColor(R.color.dark_gray));
				firstClassText.setBackgroundResource(R.drawable.riya_rounded_but_plain);
				businessText.setTextColor(getResources().getColor(R.color.dark_gray));
				economyText.setTextColor(getResources().getColor(R.color.white));
				firstClassText.setTextColor(getResources().getColor(R.color.dark_gray));
			}

		} else if (v.getId() == R.id.txt_firstclass) {
			if(session.getString("APP-Name").equals("Travrays")) {
			classType = "F";
			businessText.setBackgroundResource(R.drawable.business);
			economyText.setBackgroundResource(R.drawable.economic);
			firstClassText.setBackgroundResource(R.drawable.selfirstclass);
		} else if(session.getString("APP-Name").equals("Riya")) {
			classType = "F";
			businessText.setBackgroundResource(R.drawable.riya_rounded_but_plain);
			economyText.setBackgroundResource(R.drawable.riya_rounded_but_plain);
			premiumEconomyText.setBackgroundResource(R.drawable.riya_rounded_but_plain);
			premiumEconomyText.setTextColor(getResources().getColor(R.color.dark_gray));
			firstClassText.setBackgroundResource(R.drawable.riya_rounded_but);
			businessText.setTextColor(getResources().getColor(R.color.dark_gray));
			economyText.setTextColor(getResources().getColor(R.color.dark_gray));
			firstClassText.setTextColor(getResources().getColor(R.color.white));
		}

		} else if (v.getId() == R.id.btn_search) {
			if(isInternetConnected()){
				// Identical origin and destination codes are rejected before anything is sent.
				if (fromCityCodeText.getText().toString().trim().equals(toCityCodeText.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), "Same cities not allowed to search.", Toast.LENGTH_LONG).show();

				} else {

					if (isInternetConnected()) {

						// directToggle decides the direct flag at search time, overriding whatever
						// the thumb area set; unchecked, it also resets thumbState to 0.
						if (directToggle.isChecked()) {

							directFlight = true;
							directIndirectCode = "T";

						} else {

							directFlight = false;
							directIndirectCode = "F";
							thumbState = 0;
						}
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("strDirectIndirect",directIndirectCode);
						editor.commit();
						// Fare type is read from the radios, and origin, destination and trip type
						// go into the session before the task starts.
						readFareType();
						session.putString("Worgin", fromCityCodeText.getText()
								.toString().trim());
						session.putString("Wdes", toCityCodeText.getText()
								.toString().trim());
						session.putString("TripTyp", tripType);
						// A new task is made per search because an AsyncTask instance runs only
						// once.
						new SearchFlightTask().execute();

					} else {
						showErrorDialog("Please Check Internet Connection!");
					}

				}
			}else{

				showErrorDialog("Please Check Internet Connection");

			}
		} else if (v.getId() == R.id.btn_home) {
			// Home starts this same activity again.
			startActivity(new Intent(getApplicationContext(), FlightSearchActivity.class));
			overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);

			homeButton.setBackgroundResource(R.drawable.selhome);
			supportButton.setBackgroundResource(R.drawable.support);
			
		} else if (v.getId() == R.id.btn_bookedhistory) {
			startActivity(new Intent(getApplicationContext(), BookedHistoryActivity.class));
			overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
			bookedHistoryButton.setBackgroundResource(R.drawable.selbookedhistory);

			homeButton.setBackgroundResource(R.drawable.home);
			supportButton.setBackgroundResource(R.drawable.support);
			
		}  else if (v.getId() == R.id.btn_accountbalance) {
			startActivity(new Intent(getApplicationContext(), ViewPNRActivity.class));
			overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

			accountBalanceButton.setBackgroundResource(R.drawable.selcashbag1);

			homeButton.setBackgroundResource(R.drawable.home);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
			supportButton.setBackgroundResource(R.drawable.support);

		} else if (v.getId() == R.id.btn_support) {
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
			homeButton.setBackgroundResource(R.drawable.home);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
			supportButton.setBackgroundResource(R.drawable.selsupport);

			// The support button shows the logout confirmation.
			showLogoutDialog();
		} else if( v.getId() == R.id.edt_airlines) {
			showAirlineFilterDialog("", "","");
		}




		
	}

	/**
	 * Today's date parts, the lower bound for the departure picker.
	 */
	int todayDay, todayMonth, todayYear;

	/**
	 * Departure date parts, set by fromDateListener; the return picker opens at and clamps to
	 * them.
	 */
	int fromDay, fromMonth, fromYear;

	/**
	 * Return date parts, set by toDateListener.
	 */
	int toDay, toMonth, toYear;

	ImageView backButton;
	Button homeButton, bookedHistoryButton, accountBalanceButton, supportButton,fullServiceButton,lowCostButton,selectAllButton,thumbButton,searchButton;

	TextView fromCityNameText, fromCityCodeText, toCityNameText, toCityCodeText;

	LinearLayout fromCityLayout, toCityLayout,fromDateLayout, toDateLayout,directLayout;

	TextView fromDateText, toDateText;

	Spinner adultSpinner, childSpinner, infantSpinner;
	/**
	 * Filled by doInBackground from the reply and read by onPostExecute.
	 */
	String flightCount;
	String resultCode;
	String errorMessage;
	/**
	 * Default adult count until the first search reads the spinner.
	 */
	String adultCount = "1", childCount, infantCount;
	JSONObject response;
	/**
	 * Reset by setupAirCodeInput, added to by the filter dialog, and replaced by the parsed
	 * codesText in doInBackground before it is sent as FLO.
	 */
	JSONArray airlinesArray=new JSONArray();
	/**
	 * Sum of the three counts, sent as PXC and stored as PCount.
	 */
	int passengerCount;
	TextView oneWayText, roundTripText, businessText, economyText,premiumEconomyText,firstClassText;

	ToggleButton directToggle;
	CheckBox studentCheck,seniorCitizenCheck,armedForceCheck;
	
	// Date Format string for Request
	String fromDateCode, toDateCode;
	WifiManager wifiManager = null;
	WifiManager.WifiLock wifiLock = null;
	Handler handler = new Handler();

	// Radio group action- Fare type selection
	Button menuButton;
	RadioButton allRadio, fscRadio, lccRadio;
	
	/**
	 * Pass the following parameters for Parsing
	 */

	String fromCity, toCity, fromDate, toDate, classType, tripType, paxTypes = "ADT";

	public ArrayList<Integer> adultItems;
	public ArrayList<Integer> childItems;
	public ArrayList<Integer> infantItems;

	boolean firstRun = true;

	/**
	 * Endpoint read from the "share" preferences in onCreate.
	 */
	String airUrl = "";
	Boolean directFlight = false;
	/**
	 * "T" or "F", stored as strDirectIndirect.
	 */
	String directIndirectCode = "T";
	/**
	 * 0 or 1, flipped by the direct area and set to 0 by an unchecked directToggle at search.
	 */
	int thumbState = 0;
	/**
	 * The bracketed form of codesText, built at search time and parsed into the FLO array.
	 */
	String airCodesJson;

	/**
	 * Set by onClick before the city picker opens; 1 fills the origin, anything else the
	 * destination.
	 */
	int cityPickerTarget = 0;
	/**
	 * The city entries from the countrys resource, in "Name (CODE)" form.
	 */
	public String[] cityList;
	/**
	 * The city picker's adapter, replaced each time the picker opens.
	 */
	ArrayAdapter<String> adapter;

}
