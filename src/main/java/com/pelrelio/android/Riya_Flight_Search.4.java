/*
 * Runs the flight search form: it collects origin, destination, dates, passengers, class, trip
 * type and special fares, and turns them into the parts of a search request. onCreate loads fonts,
 * views and the agent identity, resets per-search session keys, restores the cities and dates that
 * other screens left in the shared MoneyPrefs store, and then wires every control. Picking a city
 * or a date opens City_search_activity or FareCalendar and finishes this activity, so chosen
 * values come back only through that store when onCreate runs again. The trip tabs, fare
 * checkboxes and recent-search list all write tripType, cabinClass and the date codes. The search
 * button reads these fields, stores the request parts and routes to a result screen or a
 * background task.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelrelio.Bus.Bus_Search_Page;
import com.pelrelio.Hotel.Hotel_Search;
import com.pelrelio.Train.TrainSearch;

import app.net2.TravelApiClient;
import app.prefs.BookingDetails;
import app.prefs.BookingMenuSheet;
import app.prefs.FlightCardAdapter;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import m1.o_2;

import n1.l_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Flight search form: origin, destination, dates, passengers, class and trip type,
// and the search request built from them.
@SuppressLint("LongLogTag")
public class Riya_Flight_Search extends androidx.fragment.app.FragmentActivity {
	Boolean directFlightOnly;
	/**
	 * These Boolean objects stay null until a fare checkbox changes. JSONObject.put(String,
	 * Object) with a null value removes the key, so an untouched fare flag is left out of the
	 * segment JSON.
	 */
	Boolean isStudentFare;
	Boolean isArmyFare;
	Boolean isSeniorFare;
	boolean loaded;
	DrawerLayout drawerLayout;
    /**
     * Holds "O" for one-way or "R" for round trip. It decides the tab colours, whether the return
     * card shows, and which branch the search button takes.
     */
    String tripType;//Trip-Type,
    String fromCity;//Orgin Code,
    String toCity;//Destination Code,
    String fromDate;//Departure date format(YrMMdd)
    String toDate;//Return Date,
    String adultCount;//Adult Count
    String childCount;//Child Count,
    String infantCount;//Infant Count
    /**
     * Holds a single letter: E, B, F or P. The recent-search handler maps class names onto these
     * letters, and onCreate starts it at E.
     */
    String cabinClass;//Class Type
	NavigationView navigationView;
    ImageView destinationIcon,backButton,menuButton;
	LinearLayout bookedHistoryLayout;
    Button clearButton;
    String appVersion = "";
	String passengerTypes = "ADT";
	String Terminalid,UserName,Agencyid;
	String departCityCode,arriveCityCode;
	/**
	 * Both codes are a four-digit year followed by the two-digit month and day, eight digits in
	 * all. Both default to today in onCreate, and the search button passes them to
	 * Integer.parseInt.
	 */
	String departDateCode,returnDateCode;
	String preferredAirlines;
	/**
	 * Holds "RS" when the special round trip is chosen, from the special tab or the return card,
	 * and "X" for a plain round trip. The search routing reads it only when tripType is "R".
	 */
	String cabinCodeX;
	String fscLccStatus;
	String directIndirectCode;
	String selectedText,requestBody,responseBody,resultMessage,statusMessage;
	/**
	 * Hold the values of the recent search that was last tapped, one value taken from each of the
	 * parallel lists below at the same position.
	 */
	String cityCodeAPlaceholder,cityCodeB,cityCodeC,cityCodeD,adultCountSel,childCountSel,cityCodeG,cityCodeH,cityCodeI,
			baggageInfoSel,cityCodeK,cityCodeL,cityCodeM,airlineCodeSel,cityCodeO,cityCodeP;
	/**
	 * pageIndex holds the adapter position of the recent-search row that was last tapped. It is
	 * used as the index into every parallel list.
	 */
	int passengerCount,adultNumber,childNumber,infantNumber,pageIndex;
	int day1,month,year,day2,month2,year2;
	LinearLayout optionsLayout;
	TextView fromCityView;
	TextView busHeaderLabel;
	TextView carHeaderLabel;
	TextView toCityView;
    TextView departureLabel,age12PlusLabel,travellerLabel,adultLabel,childLabel,childCountText;
    TextView oneWayButton,specialTripButton,specialTripOption,multiCityButton;
	TextView flightHeaderLabel,infoLabel,hintLabel,messageText;
	CardView airlineCard,adultsCard,classCard,departCard,fareTypeCard,returnCard,returnCard2;
	TextView adultsCountLabel,childCountLabel,returnDateLabel,departureLabel2,cabinTypeText,footerLabel;
	Button searchButton;
	TextView adultCountView, childCountView,infantCountView, classLabel,classText,toDateView,fromDateView,airlineView;
	SharedPreferences prefs;
    Typeface  robotoThin,robotoBold,bodyFont,headerFont,latoHeavy,buttonFont;
	private FirebaseAnalytics analytics;
	View dividerView;
	JSONObject response,resultObject;
	JSONArray resultArray,flightOptions;

	CheckBox directFlightCheck,studentCheck,armedForceBox,baggageBox;
	LinearLayout infantsRow,adultsLayout,carLayout,busLayout,classLayout,cancelLayout,formLayout,infantsLayout;
	LinearLayout destinationLayout;
	RecyclerView resultsList;
	RecyclerView.LayoutManager layoutManager;
	RecyclerView.Adapter flightAdapter;
    RacDatabaseHelper appHelper;
	MoneyPrefs sessionStore;
    o_2 apiClient;
    Dialog airlineClassDialog;
	/**
	 * Parallel lists: the same index in each list describes one recent search and matches the
	 * row's adapter position. They must stay the same length and in the same order, or a tap reads
	 * values from the wrong search or runs past the end.
	 */
	ArrayList<String> airlineNames,adultOptions,childOptions,arrivalTimes,adultCounts,childCounts,dateOptions,currencies,
			aircraftTypes,baggageInfos,fareBasisCodes,airportOptions,seatCounts,airlineCodes,refundPolicies,airlineOptions,
			destinationNames;
	/**
	 * Backing list for FlightCardAdapter. The clear button replaces it with a new empty list
	 * instead of emptying it in place.
	 */
	List<BookingDetails> flightItems;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = getWindow();

		// setStatusBarColor only takes effect when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so
		// the flag is added before the colour.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		window.setStatusBarColor(getResources().getColor(R.color.top_color));
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		robotoBold=Typeface.createFromAsset(getAssets(),"Roboto-Bold.ttf");
		robotoThin=Typeface.createFromAsset(getAssets(),"Roboto-Thin.ttf");
		bodyFont=Typeface.createFromAsset(getAssets(),"Lato-Bold.ttf");
		latoHeavy=Typeface.createFromAsset(getAssets(),"Lato-Heavy.ttf");
		buttonFont=Typeface.createFromAsset(getAssets(),"Lato-Regular.ttf");
		headerFont=Typeface.createFromAsset(getAssets(),"Roboto-Medium.ttf");
		// The session store is the channel between this screen and the city, calendar and result
		// screens. Most keys written here are read elsewhere under the exact same spelling.
		sessionStore =  MoneyPrefs.getInstance(this);
		appHelper=new RacDatabaseHelper(this);

		setContentView(R.layout.flightserach_page_drawer);

		analytics = FirebaseAnalytics.getInstance(Riya_Flight_Search.this);
		Riya_Flight_Search.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		SplashscreenActivity.sendTrackingEvent("Airline Search Page", "Airline Search", "Airline Search", "Airline Search Page", this);
		prefs=getSharedPreferences("share",0);
		Terminalid=prefs.getString("Terminalid", null);
		UserName=prefs.getString("Username", null);
		// Agencyid takes the first 12 characters of the stored terminal id. onCreate therefore
		// needs a stored "Terminalid" of at least 12 characters, or substring throws.
		Agencyid=Terminalid.substring(0, 12);

		bookedHistoryLayout=(LinearLayout)findViewById(R.id.booked_history);
		optionsLayout=(LinearLayout)findViewById(R.id.view_pnr);
		infantsRow=(LinearLayout)findViewById(R.id.Lin_Orgin);
		destinationLayout=(LinearLayout)findViewById(R.id.Lin_Des);
		searchButton=(Button)findViewById(R.id.but_search);
		fromCityView=(TextView)findViewById(R.id.Orgin_Code);
		adultsCountLabel=(TextView)findViewById(R.id.Orgin_City);
		toCityView=(TextView)findViewById(R.id.Destination);
		childCountLabel=(TextView)findViewById(R.id.des_city);
		adultsCard=(CardView)findViewById(R.id.Passenger_Count);
		classCard=(CardView)findViewById(R.id.Class);
		adultCountView=(TextView)findViewById(R.id.Adult_Count);
		childCountView=(TextView)findViewById(R.id.Child_Count);
		infantCountView=(TextView)findViewById(R.id.Infant_Count);
		classLabel=(TextView)findViewById(R.id.txt_class);
		airlineCard=(CardView)findViewById(R.id.PrefferedAirlines);
		departCard=(CardView)findViewById(R.id.Depart);

		returnCard2=(CardView)findViewById(R.id.Return);
		oneWayButton=(TextView)findViewById(R.id.rd_one);
		messageText=(TextView)findViewById(R.id.rd_two);
		specialTripButton=(TextView)findViewById(R.id.rd_trip_spl);
		directFlightCheck=(CheckBox)findViewById(R.id.DirectFlight);
		returnDateLabel=(TextView)findViewById(R.id.txt_retuurn);
		departureLabel2=(TextView)findViewById(R.id.txt_dapart);


		fareTypeCard=(CardView)findViewById(R.id.FareType);
		cabinTypeText=(TextView)findViewById(R.id.txt_faretype);
		returnCard = (CardView) findViewById(R.id.swap);
		destinationIcon=(ImageView)findViewById(R.id.recent_his);

		backButton = (ImageView) findViewById(R.id.fragback);
		studentCheck =(CheckBox)findViewById(R.id.chk_Student);
		armedForceBox =(CheckBox)findViewById(R.id.chk_ArmedForce);
		baggageBox =(CheckBox)findViewById(R.id.chk_SeniorCitiaen);
		TextView tripSplText=(TextView)findViewById(R.id.txt_travell);
		TextView ideascapeText=(TextView)findViewById(R.id.txtfaretyp);
		TextView attunityText=(TextView)findViewById(R.id.txtclass);
		TextView uvcText=(TextView)findViewById(R.id.txt_preff);
		tripSplText.setTypeface(buttonFont);
		ideascapeText.setTypeface(buttonFont);
		attunityText.setTypeface(buttonFont);
		uvcText.setTypeface(buttonFont);
		returnDateLabel.setTypeface(buttonFont);
		departureLabel2.setTypeface(buttonFont);
		studentCheck.setTypeface(bodyFont);
		armedForceBox.setTypeface(bodyFont);
		baggageBox.setTypeface(bodyFont);
		// Sort preferences go back to low-to-high only, and the GST and special-fare keys are
		// cleared. Every visit then starts from the same sort and without a special fare, matching
		// the unchecked fare boxes.
		sessionStore.put("Fatest", "F");
		sessionStore.put("Early", "F");
		sessionStore.put("HighToLow", "F");
		sessionStore.put("LowToHigh", "T");
		sessionStore.put("GSTJsnObj","");
		sessionStore.put("GST-Entered","");
		sessionStore.put("IsStudent", "false");
		sessionStore.put("IsArmaedForce", "false");
		sessionStore.put("IsSeniorCitizen", "false");
		sessionStore.put("triptypesp","X");
		sessionStore.put("SectorChk","");


		// Looks up the same id, rd_trip_spl, as specialTripButton, so both fields refer to one
		// view.
		specialTripOption=(TextView)findViewById(R.id.rd_trip_spl);
		multiCityButton=(TextView)findViewById(R.id.rd_multi_city);
		busLayout=(LinearLayout)findViewById(R.id.lin_BUS);
		cancelLayout=(LinearLayout)findViewById(R.id.lin_cancel);
		formLayout=(LinearLayout)findViewById(R.id.lin_reshedule);
		adultsLayout=(LinearLayout)findViewById(R.id.lin_grpbooking);
		carLayout=(LinearLayout)findViewById(R.id.lin_car);
		infantsLayout=(LinearLayout)findViewById(R.id.lin_train);
		classLayout=(LinearLayout)findViewById(R.id.lin_hotel);
		specialTripOption.setTypeface(headerFont);
		multiCityButton.setTypeface(headerFont);


		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The drawer is locked closed so a swipe cannot open it. Code opens it from the
		// recent-search icon and toggles it when a row is tapped.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		fromDateView=(TextView)findViewById(R.id.txt_fromdate);
		toDateView=(TextView)findViewById(R.id.txt_todate);
		airlineView=(TextView)findViewById(R.id.codes);
		departureLabel =(TextView)findViewById(R.id.txt12yrs);
		age12PlusLabel =(TextView)findViewById(R.id.txt12plus);
		travellerLabel =(TextView)findViewById(R.id.txt2below);
		adultLabel=(TextView)findViewById(R.id.txt_adult);
		childLabel =(TextView)findViewById(R.id.txt_child);
		childCountText =(TextView)findViewById(R.id.txt_infant);
		classText=(TextView)findViewById(R.id.txt_header);
		fromDateView.setTypeface(headerFont);
		toDateView.setTypeface(headerFont);
		airlineView.setTypeface(headerFont);
		clearButton=(Button)findViewById(R.id.clear_but);

		navigationView=(NavigationView)findViewById(R.id.nav_view);


		bookedHistoryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Riya_Flight_Search.this,BookedHistoryActivity.class);
				overridePendingTransition(R.anim.fade_in,
						R.anim.activity_close_fadeout);
				startActivity(intent);
			}
		});



		optionsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(Riya_Flight_Search.this,ViewPNRActivity.class);
				overridePendingTransition(R.anim.fade_in,
						R.anim.activity_close_fadeout);
				startActivity(intent);
			}
		});

		menuButton=(ImageView) findViewById(R.id.menu);

		// Clears the flight and bus payment tracking keys, so a gateway id or URL from an earlier
		// booking is not reused.
		sessionStore.put("TrackID","");
		sessionStore.put("pgurl","");
		sessionStore.put("PGID","");
		sessionStore.put("BUS_TrackID","");
		sessionStore.put("Bus_pgurl","");
		sessionStore.put("BUS_PGID","");
		sessionStore.put("Bus_P_Method","");

		// Back opens the home screen and finishes, so this form is not left on the back stack.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(Riya_Flight_Search.this,Home_pelrelio.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in,
						R.anim.activity_close_fadeout);
				finish();

			}
		});

		footerLabel=(TextView)findViewById(R.id.txt_orgin);
		departureLabel2=(TextView)findViewById(R.id.txt_dest);
		searchButton.setTypeface(buttonFont);
		flightHeaderLabel =(TextView)findViewById(R.id.txt_flight_h);
		busHeaderLabel=(TextView)findViewById(R.id.txt_bus_h);
		carHeaderLabel=(TextView)findViewById(R.id.txt_car_h);
		infoLabel=(TextView)findViewById(R.id.txt_train_h);
		hintLabel=(TextView)findViewById(R.id.txt_hotel_h);

		flightHeaderLabel.setTypeface(headerFont);
		busHeaderLabel.setTypeface(headerFont);
		carHeaderLabel.setTypeface(headerFont);
		infoLabel.setTypeface(headerFont);
		hintLabel.setTypeface(headerFont);

		fromCityView.setTypeface(headerFont);
		toCityView.setTypeface(headerFont);
		classText.setTypeface(headerFont);
		adultsCountLabel.setTypeface(buttonFont);
		footerLabel.setTypeface(buttonFont);
		departureLabel.setTypeface(buttonFont);
		age12PlusLabel.setTypeface(buttonFont);
		travellerLabel.setTypeface(buttonFont);
		departureLabel2.setTypeface(buttonFont);
		returnDateLabel.setTypeface(buttonFont);
		departureLabel2.setTypeface(buttonFont);


		childCountLabel.setTypeface(buttonFont);
		adultLabel.setTypeface(buttonFont);
		childLabel.setTypeface(buttonFont);
		childCountText.setTypeface(buttonFont);
		adultCountView.setTypeface(headerFont);
		childCountView.setTypeface(headerFont);
		infantCountView.setTypeface(headerFont);
		oneWayButton.setTypeface(headerFont);
		messageText.setTypeface(headerFont);
		classLabel.setTypeface(headerFont);
		airlineView.setTypeface(headerFont);
		cabinTypeText.setTypeface(headerFont);
		directFlightCheck.setTypeface(headerFont);

		// requestFeature must run before the dialog's content is set, which is why the title is
		// removed right after construction.
		airlineClassDialog=new Dialog(Riya_Flight_Search.this);
		airlineClassDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);


		// City_search_activity writes "Orgin" and "Desti" before it returns. The codes are copied
		// into fields before parseRoute is called.
		String fromcode=sessionStore.get("Orgin");
		String tocode=sessionStore.get("Desti");

		departCityCode=fromcode;
		arriveCityCode=tocode;

		parseRoute();
		// Reads today's day, month and year, and uses them to seed the default departure and
		// return dates.
		Calendar calendar =Calendar.getInstance();
		day1= calendar.get(Calendar.DAY_OF_MONTH);
		month = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);

		Date d1 = new Date(calendar.getTimeInMillis());

		SimpleDateFormat sdf1 = new SimpleDateFormat("EEE dd MMM yyyy");

		day2= calendar.get(Calendar.DAY_OF_MONTH);
		month2 = calendar.get(Calendar.MONTH);
		year2 = calendar.get(Calendar.YEAR);


		Date d2 = new Date(year, month, day1-1);


		SimpleDateFormat sdf2 = new SimpleDateFormat("EEE");
		sdf2.format(d2);
		Date d3 = new Date(year, month, day1);

		SimpleDateFormat sdf3 = new SimpleDateFormat("MMM");
		SimpleDateFormat sdf4 = new SimpleDateFormat("dd");
		String str1=sdf2.format(d2);
		String str2=sdf3.format(d3);
		String str3=sdf4.format(d3);

		// The departure label is shaped like "EEE, MMM dd, yyyy" and the return label is the same
		// without commas. Both show the same default day.
		fromDateView.setText(str1+", "+str2+" "+str3+", "+String.valueOf(year));
        toDateView.setText(str1+" "+str2+" "+str3+" "+String.valueOf(year));

		// departDateCode joins the year with MMdd, giving yyyyMMdd. NxtDate joins the year with
		// MM-dd, giving yyyy-MM-dd.
		SimpleDateFormat sdf5 = new SimpleDateFormat("MMdd");
		SimpleDateFormat sdf6 = new SimpleDateFormat("MM-dd");
		SimpleDateFormat sdf7= new SimpleDateFormat("yyyy-MM-dd");
		String str5=sdf5.format(d3);
		String str6=sdf6.format(d3);
		String nxtdate=String.valueOf(year)+"-"+str6;
		// NxtDate is seeded only while it is empty, so a date picked on another screen survives
		// when this activity is rebuilt.
		if(sessionStore.get("NxtDate").isEmpty()) {
			sessionStore.put("NxtDate", nxtdate);
		}

		departDateCode=String.valueOf(year)+str5;
		returnDateCode=String.valueOf(year)+str5;

		// The date codes and FromDate are seeded only while FromDate is empty. Values written by
		// FareCalendar are kept across the finish-and-recreate round trip.
		if(sessionStore.get("FromDate").isEmpty()) {
			sessionStore.put("DateToFm", returnDateCode);
			sessionStore.put("DateFromFm", departDateCode);
			sessionStore.put("FromDate",  sdf1.format(d1));
		}

		Calendar c = Calendar.getInstance();


		Date date = c.getTime();
		System.out.println("Current time => " + date);


		// FromDateChk and ToDateChk hold today as dd-MM-yyyy. The search button clears them, so
		// the next time the form opens they are seeded again.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		String formattedDate = sdf.format(date);
		if(sessionStore.get("FromDateChk").isEmpty()) {
			sessionStore.put("FromDateChk", formattedDate);
			sessionStore.put("ToDateChk", formattedDate);
		}

		tripType="O";

		cabinClass= "E";
		fscLccStatus=null;
		// A stored "R" restores the round-trip state. Any other value, including an empty one, is
		// normalised to "O".
		if(sessionStore.get("Trip").equals("R")){
			roundTripOn();
		}
		else{
			sessionStore.put("Trip", "O");
		}
		resultsList=(RecyclerView) findViewById(R.id.recycleViewContainers);
		resultsList.setHasFixedSize(true);




		layoutManager =  new LinearLayoutManager(this);
		resultsList.setLayoutManager(layoutManager);
		resultsList.setFocusable(false);
		apiClient =l_2.a(this);
		resultsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));



		// adultsCountLabel and childCountLabel are the origin and destination city-name labels
		// (ids Orgin_City and des_city). Their text is mirrored into WOrgCity and WDesCity.
		sessionStore.put("WOrgCity", adultsCountLabel.getText().toString());
		sessionStore.put("WDesCity", childCountLabel.getText().toString());


		airlineNames = new ArrayList<String>();
		adultOptions = new ArrayList<String>();
		childOptions = new ArrayList<String>();
		arrivalTimes = new ArrayList<String>();
		adultCounts = new ArrayList<String>();
		childCounts = new ArrayList<String>();
		dateOptions = new ArrayList<String>();
		currencies = new ArrayList<String>();
		aircraftTypes = new ArrayList<String>();
		baggageInfos = new ArrayList<String>();
		fareBasisCodes = new ArrayList<String>();
		airportOptions = new ArrayList<String>();
		seatCounts = new ArrayList<String>();
		airlineCodes = new ArrayList<String>();
		refundPolicies = new ArrayList<String>();
		airlineOptions= new ArrayList<String>();
		destinationNames= new ArrayList<String>();
		flightItems = new ArrayList<>();
		// The three fare boxes are mutually exclusive. Unchecking the other boxes first fires
		// their own listeners, which write every flag false. Only after that does this branch set
		// its own flag true, so the cascade cannot overwrite it. For example, checking Student
		// while Senior is on ends with IsStudent "true" and the others "false".
		studentCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					baggageBox.setChecked(false);
					armedForceBox.setChecked(false);
					isStudentFare = true;
					isArmyFare = false;
					isSeniorFare = false;
					sessionStore.put("IsStudent", "true");
					sessionStore.put("IsArmaedForce", "false");
					sessionStore.put("IsSeniorCitizen", "false");
					showAlertPopup("Students above 12 years of age are eligible for Special fares and/or additional baggage allowances on certain airline bookings.\nCarrying valid student ID cards and student visas (Where applicable) is mandatory.");
				} else {
					isStudentFare = false;
					isArmyFare = false;
					isSeniorFare = false;
					sessionStore.put("IsStudent", "false");
					sessionStore.put("IsArmaedForce", "false");
					sessionStore.put("IsSeniorCitizen", "false");
				}
			}
		});

		// This box has the id chk_SeniorCitiaen and drives the senior-citizen fare flags. It
		// follows the same uncheck-first order as the student box.
		baggageBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					armedForceBox.setChecked(false);
					studentCheck.setChecked(false);
					isStudentFare = false;
					isArmyFare = false;
					isSeniorFare = true;
					sessionStore.put("IsStudent", "false");
					sessionStore.put("IsArmaedForce", "false");
					sessionStore.put("IsSeniorCitizen", "true");
					showAlertPopup("Applicable to senior citizens above the age of 60 years. \nOn producing proof of Date of Birth (mandatory), In case of failure to produce proof, prevailing fares will be charged");
				} else {
					isStudentFare = false;
					isArmyFare = false;
					isSeniorFare = false;
					sessionStore.put("IsStudent", "false");
					sessionStore.put("IsArmaedForce", "false");
					sessionStore.put("IsSeniorCitizen", "false");
				}
			}
		});

		// Same pattern for the armed-forces fare: the others are cleared first, then IsArmaedForce
		// is set to "true" and the eligibility notice is shown.
		armedForceBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					baggageBox.setChecked(false);
					studentCheck.setChecked(false);
					isStudentFare = false;
					isArmyFare = true;
					isSeniorFare = false;
					sessionStore.put("IsStudent", "false");
					sessionStore.put("IsArmaedForce", "true");
					sessionStore.put("IsSeniorCitizen", "false");
					showAlertPopup("Applicable for serving or retired personnel of the Armed Forces or Paramilitary Forces of India and war widows only. \nServing and retired personnel of the Armed or Paramilitary Forces of India, along with their respective spouses and dependent children are also eligible to avail this offer. \nProof in the form of Valid Photo ID and relevant Military ID has to be presented at the time of check-in, failing which they will be denied boarding. T&C Apply.");

				} else {
					isStudentFare = false;
					isArmyFare = false;
					isSeniorFare = false;
					sessionStore.put("IsStudent", "false");
					sessionStore.put("IsArmaedForce", "false");
					sessionStore.put("IsSeniorCitizen", "false");
				}
			}
		});




		restoreSearchForm();
		// DateCount is reset to "0" on every creation, after restoreSearchForm has run.
		sessionStore.put("DateCount", "0");
		// A tap on a recent search fills the form with it.
		resultsList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
			// The detector only confirms a single tap. Drags and flings fall through, and
			// onInterceptTouchEvent returns false, so the list keeps scrolling normally.
			GestureDetector gestureDetector = new GestureDetector(Riya_Flight_Search.this, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onSingleTapUp(MotionEvent motionEvent) {
					return true;
				}
			});
			@Override
			public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
				// findChildViewUnder returns null when the touch lands between rows, and then
				// nothing is filled in.
				dividerView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
				if (dividerView != null && gestureDetector.onTouchEvent(motionEvent)){

					// The row's adapter position indexes every parallel list. A list shorter than
					// the adapter throws IndexOutOfBoundsException here.
					pageIndex = recyclerView.getChildAdapterPosition(dividerView);
					cityCodeAPlaceholder = airlineNames.get(pageIndex).trim();
					 cityCodeB = adultOptions.get(pageIndex).trim();
					 cityCodeC = childOptions.get(pageIndex).trim();
					 cityCodeD = arrivalTimes.get(pageIndex).trim();
					 adultCountSel = adultCounts.get(pageIndex).trim();
					 childCountSel = childCounts.get(pageIndex).trim();
					 cityCodeG = dateOptions.get(pageIndex).trim();
					 cityCodeH = currencies.get(pageIndex).trim();
					 cityCodeI = aircraftTypes.get(pageIndex).trim();
					baggageInfoSel = baggageInfos.get(pageIndex).trim();
					 cityCodeK = fareBasisCodes.get(pageIndex).trim();
					 cityCodeL = airportOptions.get(pageIndex).trim();
					 cityCodeM = seatCounts.get(pageIndex).trim();
					 airlineCodeSel = airlineCodes.get(pageIndex).trim();
					 cityCodeO = airlineOptions.get(pageIndex).trim();
					 cityCodeP = refundPolicies.get(pageIndex).trim();

					// NxtDate comes from destinationNames for the tapped row. The later date
					// checks read that key.
					sessionStore.put("NxtDate", destinationNames.get(pageIndex).trim());


					fromCityView.setText(cityCodeAPlaceholder);
					toCityView.setText(cityCodeB);
					adultsCountLabel.setText(cityCodeK);
					childCountLabel.setText(cityCodeL);

					fromDateView.setText(cityCodeC);
					toDateView.setText(cityCodeD);
					adultCountView.setText(adultCountSel);
					childCountView.setText(childCountSel);
					infantCountView.setText(cityCodeG);
					classLabel.setText(cityCodeI);

					airlineView.setText(airlineCodeSel);

					// airlineOptions and refundPolicies hold the saved depart and return date
					// codes. Only the depart code is written back to DateFromFm.
					departDateCode =cityCodeO;
					returnDateCode =cityCodeP;
					sessionStore.put("DateFromFm", departDateCode);

					adultCount = adultCountSel;
					childCount = childCountSel;
					infantCount = cityCodeG;
					// The saved counts must be plain digits, for example "2" becomes 2. Anything
					// else throws NumberFormatException while the tap is being handled.
					adultNumber = Integer.parseInt(adultCount);
					childNumber = Integer.parseInt(childCountSel);
					infantNumber = Integer.parseInt(cityCodeG);
					sessionStore.put("Acount", adultCountSel);
					sessionStore.put("Ccount", childCountSel);
					sessionStore.put("Icount", cityCodeG);


					// Maps the class name to its letter: "Premium Economy" becomes P. A name
					// matching none of the four leaves the previous cabinClass in place.
					if(cityCodeI.equals("Economy")){
						cabinClass = "E";
					}else if(cityCodeI.equals("Business")){
						cabinClass = "B";
					}
					if(cityCodeI.equals("First Class")){
						cabinClass = "F";
					}
					if(cityCodeI.equals("Premium Economy")){
						cabinClass = "P";
					}
					// A saved trip code of "O" selects one-way. Any other value restores round
					// trip and shows the return card.
					if (cityCodeM.equals("O")){
						oneWayButton.setTextColor(Color.parseColor("#FFFFFF"));
						messageText.setTextColor(Color.parseColor("#A7A7A7"));
						tripType = "O";

						messageText.setBackgroundColor((Color.parseColor("#FFFFFF")));
						oneWayButton.setBackgroundResource(R.drawable.one_side_curve);
						returnDateLabel.setTextColor((Color.parseColor("#B4B4B4")));
						toDateView.setTextColor((Color.parseColor("#B4B4B4")));
						sessionStore.put("Trip", "O");
						returnCard2.setVisibility(View.GONE);
					}else{
						oneWayButton.setTextColor(Color.parseColor("#A7A7A7"));
						messageText.setTextColor((Color.parseColor("#FFFFFF")));
						tripType = "R";
						messageText.setBackgroundResource(R.drawable.trip_select);
						oneWayButton.setBackgroundResource(R.drawable.one_side_curve_w);
						returnDateLabel.setTextColor((Color.parseColor("#3B3B3B")));
						toDateView.setTextColor((Color.parseColor("#3B3B3B")));


						sessionStore.put("Trip", "R");
						returnCard2.setVisibility(View.VISIBLE);

					}
					sessionStore.put("WOrgCity", adultsCountLabel.getText().toString());
					sessionStore.put("WDesCity", childCountLabel.getText().toString());

					// The tapped row lives in the right-hand drawer, so this normally closes it.
					// If the drawer is shut, it opens instead.
					if(drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
						drawerLayout.closeDrawer(Gravity.RIGHT);
					}else{
						drawerLayout.openDrawer(Gravity.RIGHT);
					}

				}
				return false;
			}

			@Override
			public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
			}

			@Override
			public void onRequestDisallowInterceptTouchEvent(boolean b) {
			}
		});

clearButton.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View v) {
		// Deletes the stored flight searches, then binds a new adapter over a fresh empty list so
		// the drawer empties at once.
		appHelper.clearFlightSearches();
	flightItems=new ArrayList<>();
		flightAdapter = new FlightCardAdapter(flightItems,Riya_Flight_Search.this);
		resultsList.setAdapter(flightAdapter);
	}
});

		destinationIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
		});


		// This is the origin row (id Lin_Orgin). The shown dates are saved first, because finish()
		// ends this activity and the next onCreate rebuilds the form from the store. Key "1" asks
		// for the origin.
		infantsRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sessionStore.put("FromDate", fromDateView.getText().toString().trim());
				sessionStore.put("ToDate", toDateView.getText().toString().trim());
				sessionStore.put("ToDatesy", toDateView.getText().toString().trim());
				Intent intent = new Intent(Riya_Flight_Search.this, City_search_activity.class);
				intent.putExtra("key", "1");
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				finish();
			}
		});


		destinationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A destination can only be chosen once an origin code is shown. Key "2" asks for
				// the destination.
				if(fromCityView.getText().toString().trim().equals("")) {
					Toast.makeText(Riya_Flight_Search.this,"Please select Orgin",Toast.LENGTH_SHORT).show();
				}
				else {
					sessionStore.put("FromDate", fromDateView.getText().toString().trim());
					sessionStore.put("ToDate", toDateView.getText().toString().trim());
					sessionStore.put("ToDatesy", toDateView.getText().toString().trim());
					Intent intent = new Intent(Riya_Flight_Search.this, City_search_activity.class);
					intent.putExtra("key", "2");
					startActivity(intent);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					finish();
				}
			}
		});


		adultsCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showPassengerPopup();

			}
		});



		fareTypeCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The fare-type popup opens only while "Codes_Fin" is empty.
				if(sessionStore.get("Codes_Fin").equals("")) {
					showFareTypePopup();

				}
			}
		});

		classCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showClassPopup();
			}
		});


		airlineCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showAirlinePopup();
			}
		});

		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final BookingMenuSheet bookingMenuSheet = new BookingMenuSheet();
				bookingMenuSheet.show(getSupportFragmentManager(), bookingMenuSheet.getTag());
				bookingMenuSheet.setCancelable(true);

			}
		});

		departCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// FareCalendar is told to pick a date range for a round trip and a single date
				// otherwise.
				if(sessionStore.get("Trip").equals("R")) {
					sessionStore.put("CalendarSelection", "Range");
				}
				else{
					sessionStore.put("CalendarSelection", "Single");
				}
				Intent intent = new Intent(Riya_Flight_Search.this , FareCalendar.class);
				intent.putExtra("key","1");
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				finish();
			}
		});



		returnCard2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i1;
				// When "RS" is stored, the special tab stays highlighted and cabinCodeX becomes
				// "R" + "S" = "RS". Otherwise the plain round-trip tab is highlighted. Both
				// branches open the range calendar.
				if(sessionStore.get("TripRS").equals("RS")){

					oneWayButton.setTextColor(Color.parseColor("#A7A7A7"));
				messageText.setTextColor((Color.parseColor("#A7A7A7")));
				specialTripButton.setTextColor((Color.parseColor("#FFFFFF")));
				messageText.setBackgroundResource(R.drawable.one_side_curve_w);
				oneWayButton.setBackgroundResource(R.drawable.one_side_curve_w);
				specialTripButton.setBackgroundResource(R.drawable.trip_select);
				tripType = "R";
				cabinCodeX = tripType + "S";
				returnDateLabel.setTextColor((Color.parseColor("#3B3B3B")));
				toDateView.setTextColor((Color.parseColor("#3B3B3B")));
				sessionStore.put("Trip", "R");
				sessionStore.put("TripRS", cabinCodeX);
				sessionStore.put("CalendarSelection", "Range");
				i1 = new Intent(Riya_Flight_Search.this , FareCalendar.class);
			}else{
			oneWayButton.setTextColor(Color.parseColor("#A7A7A7"));
			messageText.setTextColor((Color.parseColor("#FFFFFF")));
			messageText.setBackgroundResource(R.drawable.trip_select);
			oneWayButton.setBackgroundResource(R.drawable.one_side_curve_w);
			tripType = "R";
			returnDateLabel.setTextColor((Color.parseColor("#3B3B3B")));
			toDateView.setTextColor((Color.parseColor("#3B3B3B")));
			sessionStore.put("Trip", "R");
			sessionStore.put("CalendarSelection", "Range");
			i1 = new Intent(Riya_Flight_Search.this , FareCalendar.class);

		}
			i1.putExtra("key","1");
				startActivity(i1);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				finish();
			}
		});

		specialTripOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oneWayButton.setTextColor(Color.parseColor("#A7A7A7"));
				messageText.setTextColor((Color.parseColor("#A7A7A7")));
				specialTripButton.setTextColor((Color.parseColor("#FFFFFF")));
				messageText.setBackgroundResource(R.drawable.one_side_curve_w);
				oneWayButton.setBackgroundResource(R.drawable.one_side_curve_w);
				specialTripButton.setBackgroundResource(R.drawable.trip_select);
				cabinCodeX = "RS";
				returnDateLabel.setTextColor((Color.parseColor("#3B3B3B")));
				toDateView.setTextColor((Color.parseColor("#3B3B3B")));
				sessionStore.put("Trip", "R");
				sessionStore.put("TripRS", "RS");
				sessionStore.put("ItrenTrip", "RS");
				sessionStore.put("CalendarSelection", "Range");
				Intent intent = new Intent(Riya_Flight_Search.this , FareCalendar.class);
				intent.putExtra("key","1");
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				finish();
			}
		});

		// One-way shows the special-fare panel, greys the return labels and hides the return card
		// with the left_out animation.
		oneWayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oneWayButton.setTextColor(Color.parseColor("#FFFFFF"));
				messageText.setTextColor((Color.parseColor("#A7A7A7")));
				specialTripButton.setTextColor((Color.parseColor("#A7A7A7")));
				oneWayButton.setBackgroundResource(R.drawable.one_side_curve);
				specialTripButton.setBackgroundResource(R.drawable.one_side_curve_w);
				messageText.setBackgroundColor((Color.parseColor("#FFFFFF")));
				tripType = "O";

				LinearLayout fareLinear = (LinearLayout) findViewById(R.id.lin_spl_fare);

					fareLinear.setVisibility(View.VISIBLE);
				returnDateLabel.setTextColor((Color.parseColor("#B4B4B4")));
				toDateView.setTextColor((Color.parseColor("#B4B4B4")));
				sessionStore.put("Trip", "O");
				sessionStore.put("ItrenTrip", "O");
				returnCard2.setVisibility(View.GONE);

				Animation Animslide_right_to_left = AnimationUtils.loadAnimation(Riya_Flight_Search.this, R.anim.left_out);
				returnCard2.startAnimation(Animslide_right_to_left);

			}
		});

		// Plain round trip sets cabinCodeX to "X" and clears TripRS, so the return card later
		// opens the calendar without the special highlight.
		messageText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oneWayButton.setTextColor(Color.parseColor("#A7A7A7"));
				messageText.setTextColor((Color.parseColor("#FFFFFF")));
				specialTripButton.setTextColor((Color.parseColor("#A7A7A7")));
				messageText.setBackgroundResource(R.drawable.trip_select);
				oneWayButton.setBackgroundResource(R.drawable.one_side_curve_w);
				specialTripButton.setBackgroundResource(R.drawable.one_side_curve_w);
				tripType = "R";
				cabinCodeX = "X";

				LinearLayout fareLinear = (LinearLayout) findViewById(R.id.lin_spl_fare);

				fareLinear.setVisibility(View.VISIBLE);
				returnDateLabel.setTextColor((Color.parseColor("#3B3B3B")));
				toDateView.setTextColor((Color.parseColor("#3B3B3B")));
				sessionStore.put("Trip", "R");
				sessionStore.put("TripRS","");
				sessionStore.put("ItrenTrip", "R");
				returnCard2.setVisibility(View.VISIBLE);

				Animation Animslide_right_to_left = AnimationUtils.loadAnimation(Riya_Flight_Search.this, R.anim.slide_right_to_left);
				returnCard2.startAnimation(Animslide_right_to_left);

			}
		});

		// Switching to bus or train finishes this activity, so back from there does not return to
		// the flight form.
		busLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Riya_Flight_Search.this, Bus_Search_Page.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
				finish();
					}
		});

		carLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showCustomToast();

			}
		});

		infantsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Riya_Flight_Search.this, TrainSearch.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
				finish();
			}
		});

		classLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Hotel search opens only when HotelEnable is exactly "True". Any other value
				// shows a toast.
				if(sessionStore.get("HotelEnable").equals("True")) {
					Intent intent = new Intent(Riya_Flight_Search.this, Hotel_Search.class);
					startActivity(intent);
					overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

					finish();
				}

				else{
					Toast.makeText(getApplicationContext(),"Coming Soon",Toast.LENGTH_SHORT).show();
				}
			}
		});

		cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showCustomToast();
			}
		});

		formLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomToast();
			}
		});


		adultsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomToast();
			}
		});


		// Special round trip: sets tripType "R" and cabinCodeX "RS", hides the special-fare panel
		// and stores TripRS "RS".
		specialTripOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oneWayButton.setTextColor(Color.parseColor("#A7A7A7"));
				messageText.setTextColor((Color.parseColor("#A7A7A7")));
				specialTripButton.setTextColor((Color.parseColor("#FFFFFF")));
				messageText.setBackgroundResource(R.drawable.one_side_curve_w);
				oneWayButton.setBackgroundResource(R.drawable.one_side_curve_w);
				specialTripButton.setBackgroundResource(R.drawable.trip_select);
				tripType = "R";
				cabinCodeX = tripType + "S";

				LinearLayout fareLinear = (LinearLayout) findViewById(R.id.lin_spl_fare);

				fareLinear.setVisibility(View.GONE);
				returnDateLabel.setTextColor((Color.parseColor("#3B3B3B")));
				toDateView.setTextColor((Color.parseColor("#3B3B3B")));
				sessionStore.put("Trip", "R");
				sessionStore.put("TripRS","RS");
				returnCard2.setVisibility(View.VISIBLE);

				Animation Animslide_right_to_left = AnimationUtils.loadAnimation(Riya_Flight_Search.this, R.anim.slide_right_to_left);
				returnCard2.startAnimation(Animslide_right_to_left);
			}
		});

		multiCityButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomToast();
			}
		});


		// Swaps both the codes and the city names on screen. The Orgin and Desti keys in the store
		// are left unchanged.
		returnCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tempFrom = fromCityView.getText().toString();
				fromCityView.setText(toCityView.getText().toString());
				toCityView.setText(tempFrom);

				String tempTo = adultsCountLabel.getText().toString();
				adultsCountLabel.setText(childCountLabel.getText().toString());
				childCountLabel.setText(tempTo);

				Animation Animslide_right_to_left = AnimationUtils.loadAnimation(Riya_Flight_Search.this, R.anim.rotate);
				returnCard.startAnimation(Animslide_right_to_left);
			}
		});

// These three calls run after every listener is attached.
applyTripSelection();
		loadSavedDefaults();
		reloadResults();


		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each search starts sorted low-to-high, with the other sort flags blank.
				sessionStore.put("HighToLow", "");
				sessionStore.put("LowToHigh", "T");


				sessionStore.put("Early", "");
				sessionStore.put("Fatest", "");

				trimSearchHistory();
				sessionStore.put("ToDatesy", toDateView.getText().toString().trim());
                String depart = fromCityView.getText().toString();
                String arrival = toCityView.getText().toString();

				// Checked in order: both cities present, cities different, network up. Only then
				// is anything built or stored.
				if (depart.isEmpty() || arrival.isEmpty()) {
					Toast.makeText(Riya_Flight_Search.this, "Please select the city", Toast.LENGTH_LONG).show();
				}
				else if (fromCityView.getText().toString().trim().equals(toCityView.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(),"Same cities not allowed to search.",Toast.LENGTH_LONG).show();
                } else if (isInternetAvailable()) {
					// The direct-flight box becomes "T" or "F". commit writes it synchronously, so
					// the next screen can read it at once.
					if (directFlightCheck.isChecked()) {
						directFlightOnly = true;
						directIndirectCode = "T";
					} else {
						directFlightOnly = false;
						directIndirectCode = "F";
					}
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("strDirectIndirect", directIndirectCode);
					editor.commit();
					sessionStore.put("Worgin", fromCityView.getText().toString().trim());
					sessionStore.put("Wdes", toCityView.getText().toString().trim());
					sessionStore.put("TripTyp", tripType);
					sessionStore.put("TrackID","");
					sessionStore.put("pgurl","");

					try {
						fromCity = fromCityView.getText().toString().trim();
						toCity =toCityView.getText().toString().trim();
						 fromDate = sessionStore.get("DateFromFm");
						   toDate = returnDateCode;
						adultCount = adultCountView.getText().toString().trim();
						childCount = childCountView.getText().toString().trim();
						infantCount = infantCountView.getText().toString().trim();
						cabinClass = cabinClass;

						// AGD holds agency and user details. Entries put with a null value, such
						// as AGI or IP, are dropped by org.json, and a later put under the same
						// key replaces the earlier one.
						JSONObject AGD = new JSONObject();
						AGD.put("AGI", null);
						AGD.put("CID", prefs.getString("AgencyID", null));
						AGD.put("TRI", null);
						AGD.put("UN",UserName);
						AGD.put("APP","B2B");
						AGD.put("SID", "I");
						AGD.put("VER",appVersion);
						AGD.put("ENV", "Android");
						AGD.put("BID", prefs.getString("AgencyID", null));
						AGD.put("BTID",sessionStore.get("TerminalID"));
						AGD.put("AGTYP", prefs.getString("AgentType",null));
						AGD.put("CORID", "");
						AGD.put("SID", "I");
						AGD.put("BRID", prefs.getString("BranchID",null));
						AGD.put("IBRID",prefs.getString("BranchID", null));
						AGD.put("EMID", "");
						AGD.put("CTCTR", "");
						AGD.put("IP", null);
						AGD.put("seq", null);
						AGD.put("BRG", null);
						AGD.put("PBK", null);
						AGD.put("GFL", null);
						AGD.put("Platform","B");
						AGD.put("ProjectID", prefs.getString("Product_code",null));
						AGD.put("UID",null);
						AGD.put("Group_ID","");
						AGD.put("APPCurrency",prefs.getString("Currency",null));

						// Both one-way and round trip add a single outbound segment. The return
						// date travels separately through the "todate" session key and the
						// "ToDate" preference.
						JSONArray AVR=new JSONArray();
						sessionStore.put("fromcity", fromCity);
						sessionStore.put("tocity", toCity);
						sessionStore.put("fromdate", fromDate);
						sessionStore.put("todate", toDate);
						sessionStore.put("psgclass", cabinClass);
						sessionStore.put("triptypes", tripType);
						if(tripType.equals("O")) {
							JSONObject avr = new JSONObject();

							avr.put("DSN", fromCity);
							avr.put("ASN", toCity);
							avr.put("FLD", fromDate);
							avr.put("FCO", cabinClass);
							avr.put("FTE", "N");
							avr.put("isStudentFare",isStudentFare);
							avr.put("isArmyFare",isArmyFare);
							avr.put("isSnrCitizenFare",isSeniorFare);


							AVR.put(avr);
						}
						else if(tripType.equals("R")){

							JSONObject avr = new JSONObject();
							avr.put("DSN", fromCity);
							avr.put("ASN", toCity);
							avr.put("FLD", fromDate);
							avr.put("FCO", cabinClass);
							avr.put("FTE", "N");
							avr.put("isStudentFare",isStudentFare);
							avr.put("isArmyFare",isArmyFare);
							avr.put("isSnrCitizenFare",isSeniorFare);

							AVR.put(avr);
								int result=Integer.parseInt(toDate)-Integer.parseInt(fromDate);
						}

						JSONObject PSG = new JSONObject();
						// The total passenger count is the sum of the three counts. For example, 2
						// adults, 1 child and 0 infants give PXC 3.
						int passengers = Integer.parseInt(adultCount) + Integer.parseInt(childCount) + Integer.parseInt(infantCount);
						passengerCount=passengers;

						PSG.put("PXC",  passengerCount);
						sessionStore.put("PCount", String.valueOf(passengerCount));

						JSONArray PXR = new JSONArray();

						JSONObject pxrAdult = new JSONObject();
						pxrAdult.put("PXT", "ADT");
						pxrAdult.put("PXQ", adultCount);
						PXR.put(pxrAdult);

						// Child and infant entries are added only for counts above zero. With 2, 1
						// and 0, PXR holds ADT and CHD, and "CHD" is appended to passengerTypes.
						if (Integer.parseInt(childCount) > 0) {
							passengerTypes = passengerTypes+",CHD";

							JSONObject pxrChild = new JSONObject();
							pxrChild.put("PXT", "CHD");
							pxrChild.put("PXQ", childCount);
							PXR.put(pxrChild);
						}

						if (Integer.parseInt(infantCount) > 0) {
							passengerTypes = passengerTypes+",INF";
							JSONObject pxrInfant = new JSONObject();
							pxrInfant.put("PXT", "INF");
							pxrInfant.put("PXQ", infantCount);
							PXR.put(pxrInfant);
						}

						PSG.put("PXR", PXR);

						// The Threadkey value has each "|" turned into "," before it is sent as
						// CAT. For example, "a|b" becomes "a,b".
						String sd=sessionStore.get("Threadkey").replace("|", ",");

						// "Preferred Airlines" (the placeholder) and "ALL" both mean no filter, an
						// empty JSON array. Any other text is wrapped in brackets.
						if(airlineView.getText().toString().trim().equals("Preferred Airlines")){
							preferredAirlines="[]";
						}

						else if (airlineView.getText().toString().trim().equals("ALL")){
							preferredAirlines="[]";
						}

						else{
                            preferredAirlines = ("["+airlineView.getText().toString() + "]");
                        }

						// preferredAirlines is always set by the branches above. Text that does
						// not form a JSON array once wrapped throws JSONException and ends this
						// try block.
						flightOptions =preferredAirlines != null ? new JSONArray(preferredAirlines) : new JSONArray(new ArrayList<String>());

						// Each request part is stored as JSON text, so later screens and tasks can
						// rebuild the same request.
						sessionStore.put("FLO-Length", String.valueOf(flightOptions) );

						String CAT= sd;
						sessionStore.put("CAT", CAT);
						sessionStore.put("AGD", String.valueOf(AGD));
						sessionStore.put("AVR", String.valueOf(AVR));
						sessionStore.put("PSG", String.valueOf(PSG));
						sessionStore.put("FLO", String.valueOf(flightOptions));
						sessionStore.put("TRP", tripType);
						sessionStore.put("strSendDirectFlight",String.valueOf(directFlightOnly));
						sessionStore.put("strSendFscLcc",fscLccStatus);

						// Combines the stored parts with fixed flags. FCG sends null when the
						// FSC/LCC choice is "ALL".
						JSONObject reqObject = new JSONObject();
						reqObject.put("CAT", CAT);
						reqObject.put("AGD", AGD);
						reqObject.put("AVR", AVR);
						reqObject.put("PSG", PSG);
						reqObject.put("CYC", "INR");
						reqObject.put("FLO", flightOptions);
						reqObject.put("TRP", tripType);
						reqObject.put("SEG", "I");
						reqObject.put("HOS", "false");
						reqObject.put("MRF", "false");
						reqObject.put("Stock", "1A");
						reqObject.put("WTL", "false");
						reqObject.put("DSC", "false");
						reqObject.put("DCF", "N");
						reqObject.put("CMF", "Y");


						reqObject.put("Paxfare", "false");
						reqObject.put("DFT", directFlightOnly);
						reqObject.put("FCG", fscLccStatus.equals("ALL")? null : fscLccStatus);

						// The login details are packed as a single-element array for the call.
						JSONArray reqArray=new JSONArray();
							JSONObject reqobj = new JSONObject();
							reqobj.put("UserName", prefs.getString("Username", null));
							reqobj.put("UserID", prefs.getString("Username", null));
							reqobj.put("Password", prefs.getString("Password", null));
							reqobj.put("IP", "");
							reqobj.put("SeqID", "");
							reqobj.put("TerminalType", "M");

							reqArray.put(reqobj);

						TravelApiClient ws=new TravelApiClient(getApplicationContext());
						    response =new JSONObject();
					} catch (JSONException e) {
						// A malformed value leaves the request partly built; the search still goes on.
					}

						String dayRange = sessionStore.get("NxtDate").replace("-","");
						// Persists the search choices through the same editor variable, so the
						// result screen can read them from preferences.
						editor = prefs.edit();
						editor.putString("FlightAvailability", response.toString());
						editor.putString("Adult", adultCount);
						editor.putString("Child", childCount);
						editor.putString("Infant", infantCount);
						editor.putString("ClassType", cabinClass);
						editor.putString("TripType", tripType);
						editor.putString("Fromcity", fromCity);
						editor.putString("Tocity", toCity);
						editor.putString("PAX_TYPE", passengerTypes);
						editor.putString("FromDate", fromDate);
						editor.putString("ToDate", toDate);
						editor.putString("fsclccStautus",fscLccStatus);
						editor.commit();
						// Clearing these keys makes the next onCreate reseed the date checks with
						// today.
						sessionStore.put("ToDate","");
						sessionStore.put("FromDateChk","");
						sessionStore.put("ToDateChk","");



						// The filter is rebuilt outside the first try, so the routing below sees
						// the current airline text even if that block stopped early.
						try {
                            if(airlineView.getText().toString().trim().equals("Preferred Airlines")){
                                preferredAirlines="[]";
                            }

                            else if (airlineView.getText().toString().trim().equals("ALL")){
                                preferredAirlines="[]";
                            }

                            else{
                                preferredAirlines = ("["+airlineView.getText().toString() + "]");
                            }

							flightOptions =preferredAirlines != null ? new JSONArray(preferredAirlines) : new JSONArray(new ArrayList<String>());



						} catch (JSONException e) {
							// The previous airline filter stays in place.
						}

             // With no airline filter, the route is chosen by trip type. A non-empty filter always
             // goes to SearchFlightsTask2.
             if (flightOptions.length()==0) {
                 Intent intent;
                 if(tripType.equals("O")) {
                     intent = new Intent(Riya_Flight_Search.this, FlightListActivity.class);
                 }else if(tripType.equals("R")) {
                     // A special round trip lists results directly, with SectorChk "I" and
                     // triptypesp "RS". A plain round trip runs FlightSearchTask and returns
                     // before startActivity.
                     if(cabinCodeX.equals("RS")){
                         sessionStore.put("SectorChk", "I");
                         sessionStore.put("triptypesp","RS");
                         intent = new Intent(Riya_Flight_Search.this, FlightListActivity.class);
                     }else{
                         FlightSearchTask sendDat = new FlightSearchTask();
                         sendDat.execute();
                         return;
                     }

                 }else{
                     // A tripType other than "O" or "R" leaves the screen as it is.
                     return;
                 }
                 startActivity(intent);
                 overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);


             }
             else{
							SearchFlightsTask2 sendDat = new SearchFlightsTask2();
							sendDat.execute();

						}


				}
				else {

					// Shown when isInternetAvailable reports no connection. No search keys are
					// written in that case.
					showMessageDialog("Please Check Internet Connection!");

				}

			}
		});

	}
}
