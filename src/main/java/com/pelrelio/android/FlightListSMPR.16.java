package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.prefs.BookedFlight;
import app.prefs.RacDatabaseHelper;
import helpers.FlightAvailabilityAdapter;
import app.prefs.FlightListAdapter;
import app.prefs.FlightRecord;
import app.prefs.MoneyPrefs;

import views.EmptyStateView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListSMPR extends FragmentActivity implements View.OnClickListener {

    LinearLayout fareLayout;
    RecyclerView.LayoutManager firstLayoutManager;
    LinearLayout checkBoxContainer;
    RecyclerView.LayoutManager returnLayoutManager;
    ArrayList<ArrayList<HashMap<String, String>>> flightGroups;
    LinearLayout flightListLayout;
    RecyclerView.Adapter adapter;
    ArrayList<HashMap<String, String>> flightMaps;
    ArrayList<String> onwardAirlines;
    RecyclerView.Adapter adapter2;
    ArrayList<String> pendingAirlines;
    List<FlightRecord> flights;
    LinearLayout filterLayout;
    ArrayList<String> returnAirlines;
    List<BookedFlight> filteredFlights;
    LinearLayout stopsFilterLayout;
    List<FlightRecord> otherFlights;
    LinearLayout airlineFilterLayout;
    ArrayList<String> firstFlightJsons;
    View rootView;
    LinearLayout sortOptionsLayout;
    LinearLayout filterLayout2;
    ArrayList<String> departureTimes;
    LinearLayout headerLayout;
    Button searchButton;
    FloatingActionButton addFab;
    RacDatabaseHelper database;
    Button filterButton;
    FloatingActionButton createFab;
    TextView originText;
    Button applyButton;
    FloatingActionButton baseFab;
    TextView destinationText;
    Button proceedButton;
    FloatingActionButton bookFab;
    TextView dateText;
    FloatingActionButton mapFab;
    TextView originText1;
    LinearLayout emailLayout;
    FloatingActionButton baseNavFab;
    TextView airlineText;
    LinearLayout airlineLayout;
    LinearLayout priceLayout;
    TextView titleView;
    TextView dateText2;
    ExpandableListView fareListView;
    LinearLayout createLayout;
    TextView noFlightHeaderText;
    TextView originLabel;
    LinearLayout bottomLayout;
    CheckBox checkBox;
    TextView destinationLabel;
    LinearLayout previousLayout;
    Button applyButton2;
    int selectedPosition;
    Typeface boldFont;
    JSONObject responseJson2;
    Typeface regularFont;
    Typeface headingFont;
    ArrayList<String> flightIds;
    Typeface lightFont;
    ArrayList<String> allStops;
    Typeface boldFont2;
    ProgressBar progressBar;
    ArrayList<String> airlineOptions;
    JSONArray flightsArray;
    Button homeButton;
    Typeface mediumFont;
    ImageView backImage;
    Button bookedHistoryButton;
    String todayDate;
    Button accountBalanceButton;
    RecyclerView recyclerView;
    SimpleDateFormat dateFormat;
    LinearLayout bannerLayout;
    Button backButton;
    RecyclerView flightRecyclerView;
    Date departureDate;
    ImageView arrowImage;
    EmptyStateView emptyView;
    String onwardRefNumber;
    CheckBox checkBox2;
    String returnRefNumber;
    RelativeLayout relLayout;
    CheckBox directBox;
    Boolean isReturnTrip;
    LinearLayout titleLayout;
    CheckBox oneStopCheckBox;
    Boolean isFiltered;
    int selectedMenuIndex;
    CheckBox fareTypeBox3;
    Boolean isSorted;
    CheckBox airlineBox;
    Boolean isExpanded;
    TextView commissionText;
    Boolean departSelectedFlag;
    TextView listCommissionText;
    Dialog progressDialog;
    Boolean isChecked;
    TextView flightCount;
    Dialog createDialog;
    Boolean fscFlag;
    TextView departDateText;
    Boolean detailsLoaded;
    Dialog progressDialog2;
    TextView passengerText;
    Boolean isDirty;
    SharedPreferences prefs;
    TextView flightCountText;
    MoneyPrefs prefs2;
    TextView fareSummaryText;
    TextView fareTotalText;
    String fareType;
    AssetManager assetManager;
    ImageView returnArrowImage;
    ImageView returnArrowImage12;
    String sortKey;
    int pageIndex;
    ImageView loaderImage;
    ImageView imageView;
    LinearLayout gifLayout;
    String currentPage;
    LinearLayout noFlightLayout;
    ProgressDialog progressDialog3;
    int childCount;

    // App version
    String appVersion = "";
    String flightList = "";
    String returnGrossFare = "0";
    String onwardGrossFare = "0";
    String returnDepartureTime = "";
    String onwardArrivalTime = "";
    String resultCode = "";
    String resultCode2 = "";
    String searchUrl = "";
    boolean hasResults = false;
    int filterCount = 0;
    String directIndirectStatus = "";
    JSONArray resultArray = new JSONArray();
    String flightNumberKey = "FlightNumber";
    Calendar calendar = Calendar.getInstance();
    String onwardFare = "";
    String returnFare = "";
    ArrayList<String> onwardDestinations = new ArrayList<String>();
    ArrayList<String> onwardOrigins = new ArrayList<String>();
    ArrayList<String> returnDestinations = new ArrayList<String>();
    ArrayList<String> returnOrigins = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView further down, or the
        // window can no longer honour it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //set Statusbar Color
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.top_color));


        prefs2 = MoneyPrefs.getInstance(this);
        // The app name is written before anything reads it. The layout choice further down depends
        // on this key.
        prefs2.putString("APP-Name", "Riya");

        setContentView(R.layout.activity_flight_list_smpr);
        database = new RacDatabaseHelper(this);

        // Initialize the Typeface
        boldFont2 = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        lightFont = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        regularFont = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        headingFont = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        mediumFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        // Every state flag starts as Boolean.FALSE. Each assignment in the chain returns the same
        // value, so all nine fields end up referring to it.
        isReturnTrip = isFiltered = isSorted = isExpanded = departSelectedFlag = isChecked = fscFlag = detailsLoaded = isDirty = Boolean.FALSE;

        // Set Version
        appVersion = getResources().getString(R.string.app_version_java);
        flightGroups = new ArrayList<ArrayList<HashMap<String, String>>>();

        // Keeps the screen on while results load and the list is in use.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog3 = new ProgressDialog(FlightListSMPR.this, R.style.Theme_MyDialog);

        bannerLayout = findViewById(R.id.gif);
        arrowImage = findViewById(R.id.comm_loader);
        // Clears every price, time and stop filter key from any earlier search, so a new results
        // screen starts unfiltered.
        prefs2.putString("PO", "");
        prefs2.putString("PO1", "");
        prefs2.putString("TimeMin", "");
        prefs2.putString("TimeMax", "");
        // Keys ending in "1" hold a second, parallel set of the same filter values.
        prefs2.putString("TimeMin1","");
        prefs2.putString("TimeMax1","");
        prefs2.putString("ZeroStp","");
        prefs2.putString("OneStp","");
        prefs2.putString("TwoStp","");
        prefs2.putString("TwoPlusStp","");
        prefs2.putString("ZeroStp1","");
        prefs2.putString("OneStp1","");
        prefs2.putString("TwoStp1","");
        prefs2.putString("TwoPlusStp1","");
        prefs2.putString("PriceMax","");
        prefs2.putString("PriceMin","");
        prefs2.putString("PriceMax1","");
        prefs2.putString("PriceMin1","");
        // Sort defaults: only LowToHigh starts as "T", so results open sorted by ascending price.
        // The keys ending in "r" repeat the same defaults for their own list.
        prefs2.putString("Fatest","F");
        prefs2.putString("Early","F");
        prefs2.putString("HighToLow","F");
        prefs2.putString("LowToHigh","T");
        prefs2.putString("Fatestr","F");
        prefs2.putString("Earlyr","F");
        prefs2.putString("HighToLowr","F");
        prefs2.putString("LowToHighr","T");
        // Stored flight check marks from any earlier search are cleared for both lists, matching
        // the reset filter keys above.
        database.clearFlightChecks();
        database.clearFlightCheckReturns();
        emptyView = new EmptyStateView(this);
        onwardAirlines = new ArrayList<String>();
        returnAirlines = new ArrayList<String>();
        pendingAirlines = new ArrayList<String>();
        fareListView = (ExpandableListView) this.findViewById(R.id.exp_lstviw);
        listCommissionText = fareListView.findViewById(R.id.txt_comm);
        originText = (TextView) this.findViewById(R.id.rdt_org);
        destinationText = (TextView) this.findViewById(R.id.rdt_des);
        dateText = (TextView) this.findViewById(R.id.rdt_date);
        originText1 = (TextView) this.findViewById(R.id.rdt_org1);
        airlineText = (TextView) this.findViewById(R.id.rdt_des1);
        dateText2 = (TextView) this.findViewById(R.id.rdt_date2);
        loaderImage = (ImageView) findViewById(R.id.imgloader);
        imageView = (ImageView) findViewById(R.id.shreimg);

        Glide.with(this).load(R.drawable.loader_main).into(arrowImage);
        Glide.with(this).load(R.drawable.white_loader).into(loaderImage);
        flightCount = (TextView) this.findViewById(R.id.txt_segment);
        departDateText = (TextView) this.findViewById(R.id.txt_d_date);

        relLayout = (RelativeLayout) this.findViewById(R.id.rel_1);
        titleLayout = (LinearLayout) this.findViewById(R.id.lnr_title);
        filterLayout = findViewById(R.id.fil_price);
        stopsFilterLayout = findViewById(R.id.fil_stops);
        airlineFilterLayout = findViewById(R.id.fil_airline);
        sortOptionsLayout = findViewById(R.id.fil_time);
        headerLayout = findViewById(R.id.lin_sort);
        emailLayout = findViewById(R.id.but_email);
        airlineLayout = findViewById(R.id.but_whtsapp);

        flightCount.setTypeface(mediumFont);
        departDateText.setTypeface(headingFont);


        // The key was set to "Riya" just above, so the riya_flight_filter layout is the branch
        // taken here. The "Travrays" branch applies only if that value changes.
        if(prefs2.getString("APP-Name").equals("Travrays")){
            emptyView.setFilterLayout(R.layout.activity_flightfilter);}
        else if(prefs2.getString("APP-Name").equals("Riya")){
            emptyView.setFilterLayout(R.layout.riya_flight_filter);
        }


        // GST details entered for an earlier booking are wiped, so they don't carry over into this
        // search.
        prefs2.putString("GSTJsnObj","");
        prefs2.putString("GST-Entered","");
        prefs2.putString("GSTNumber","");
        prefs2.putString("GSTCompanyName","");
        prefs2.putString("GSTAddress","");
        prefs2.putString("GSTEmailID","");
        prefs2.putString("GSTMobileNumber","");
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        // A tracking event for the round-trip special availability screen is sent once, on
        // creation.
        SplashscreenActivity.sendTrackingEvent("Airline RoundTrip Spl Availability","Availability","Search","Airline RoundTrip Spl Availability", FlightListSMPR.this);
        TextView dateTextView = (TextView) this.findViewById(R.id.txt_d_dategif);
        String date = prefs2.getString("fromdate");
        String date1 = prefs2.getString("todate");

        TextView dateTextView1 = (TextView) this.findViewById(R.id.txt_d_dates);


        dateTextView1.setTypeface(headingFont);
        // Search dates are stored as yyyyMMdd and displayed as "dd MMM". For example, 20240105 is
        // shown as "05 Jan".
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            Date inputDate = inputFormat.parse(date);
            Date inputDate2 = inputFormat.parse(date1);
            System.out.println(inputDate);
            SimpleDateFormat desiredDateFormat = new SimpleDateFormat("dd MMM");
            String formattedDate = desiredDateFormat.format(inputDate);
            String formattedDate2 = desiredDateFormat.format(inputDate2);

            dateTextView.setText(formattedDate);
            dateTextView1.setText(formattedDate2);
            departDateText.setText(formattedDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        TextView txt_orgs_gif = (TextView) this.findViewById(R.id.txt_orgs_gif);
        TextView txt_dess_gif = (TextView) this.findViewById(R.id.txt_dess_gif);
        TextView passengertext = (TextView) this.findViewById(R.id.passenger);
        TextView passengergiftext = (TextView) this.findViewById(R.id.passengergif);
        txt_orgs_gif.setText(prefs2.getString("fromcity"));
        txt_dess_gif.setText(prefs2.getString("tocity"));
        // The traveller count is shown as stored, followed by " Traveller(s)". No number
        // formatting is applied.
        passengertext.setText(prefs2.getString("PCount") + " " + "Traveller(s)");
        passengergiftext.setText(prefs2.getString("PCount") + " " + "Traveller(s)");

        txt_orgs_gif.setTypeface(mediumFont);
        txt_dess_gif.setTypeface(mediumFont);
        passengertext.setTypeface(headingFont);
        passengergiftext.setTypeface(headingFont);
        dateTextView.setTypeface(headingFont);
        gifLayout = (LinearLayout) this.findViewById(R.id.gif_layout);
        noFlightLayout = (LinearLayout) this.findViewById(R.id.no_flight_layout);
        applyButton2 = (Button) this.findViewById(R.id.btn_modify_search);
        titleView = (TextView) this.findViewById(R.id.no_flightd_lwr);
        noFlightHeaderText = (TextView) this.findViewById(R.id.no_flightd_hdr);
        titleView.setTypeface(headingFont);
        noFlightHeaderText.setTypeface(boldFont2);
        applyButton2.setTypeface(mediumFont);
        applyButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        checkBox2 = emptyView.findViewById(R.id.chk_commission);
        checkBox2.setText("Earnings");
        commissionText = this.findViewById(R.id.txt_commission);
        commissionText.setVisibility(View.GONE);
        fareLayout = findViewById(R.id.mainFilterLayout);
        searchButton = emptyView.findViewById(R.id.selectAll_filter);
        filterButton = emptyView.findViewById(R.id.selectFSC_filter);
        applyButton = emptyView.findViewById(R.id.selectLCC_filter);
        proceedButton = emptyView.findViewById(R.id.btn_proceed);
        backImage = findViewById(R.id.frag_back);
        originLabel = this.findViewById(R.id.txt_orgs);
        destinationLabel = this.findViewById(R.id.txt_dess);
        passengerText = this.findViewById(R.id.passenger);
        flightCountText = findViewById(R.id.flightscount);
        fareSummaryText = findViewById(R.id.flightscount1);
        fareTotalText = findViewById(R.id.txt_FareTotal);
        destinationLabel = this.findViewById(R.id.txt_dess);
        returnArrowImage = findViewById(R.id.warrow);
        returnArrowImage12 = findViewById(R.id.warrows);
        originLabel.setTypeface(mediumFont);
        destinationLabel.setTypeface(mediumFont);
        fareTotalText.setTypeface(mediumFont);
        originText.setTypeface(mediumFont);
        destinationText.setTypeface(mediumFont);
        dateText.setTypeface(boldFont);
        originText1.setTypeface(mediumFont);
        airlineText.setTypeface(mediumFont);
        dateText2.setTypeface(boldFont);

        originText.setText(prefs2.getString("Worgin"));
        destinationText.setText(prefs2.getString("Wdes"));
        originText1.setText(prefs2.getString("Wdes"));
        airlineText.setText(prefs2.getString("Worgin"));
        passengerText.setTypeface(headingFont);
        flightCountText.setTypeface(headingFont);
        fareSummaryText.setTypeface(headingFont);
        directBox = emptyView.findViewById(R.id.zero_stops);
        oneStopCheckBox = emptyView.findViewById(R.id.one_stops);
        fareTypeBox3 = emptyView.findViewById(R.id.two_stops);
        airlineBox = emptyView.findViewById(R.id.two_plus_stops);
        recyclerView = findViewById(R.id.recycleViewContainer);
        // Fixed-size lists let the RecyclerView skip a relayout of itself whenever adapter
        // contents change.
        recyclerView.setHasFixedSize(true);

        flightRecyclerView = findViewById(R.id.recycleViewContainer1);
        flightRecyclerView.setHasFixedSize(true);

        firstLayoutManager = new LinearLayoutManager(this);
        returnLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(firstLayoutManager);
        // Neither list takes focus, so focus doesn't jump into a list when the screen opens.
        recyclerView.setFocusable(false);

        flightRecyclerView.setLayoutManager(returnLayoutManager);
        flightRecyclerView.setFocusable(false);

        firstFlightJsons = new ArrayList<String>();
        departureTimes = new ArrayList<String>();

        returnArrowImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mobile_arrow));
        returnArrowImage12.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mobile_arrow));
        assetManager = getAssets();
        flightListLayout = findViewById(R.id.mainFilterLayout1);
        prefs = this.getSharedPreferences("share", Context.MODE_PRIVATE);
        String fsclccStatus = prefs.getString("fsclccStautus", null);
        directIndirectStatus = prefs.getString("strDirectIndirect", null);
        progressDialog2 = new Dialog(FlightListSMPR.this);
        // requestFeature must run on each dialog's window before content is set, or the no-title
        // request has no effect.
        progressDialog2.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        progressDialog = new Dialog(FlightListSMPR.this);
        progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        createDialog = new Dialog(FlightListSMPR.this);
        createDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        checkBoxContainer = emptyView.findViewById(R.id.fscLccLayout);
        // The FSC/LCC checkbox row is shown only when the stored status is exactly "ALL" after
        // trimming. Any other value hides it. The key must already be stored, since its default
        // here is null.
        if (fsclccStatus.trim().equals("ALL")) {
            checkBoxContainer.setVisibility(View.VISIBLE);
        } else {
            checkBoxContainer.setVisibility(View.GONE);
        }


        // Runs after the filter views inside emptyView have been looked up, because the setup
        // works on that state.
        setupFilterState();




        addFab = findViewById(R.id.shareFab);
        createFab = findViewById(R.id.createFab);
        baseFab = findViewById(R.id.baseFloatingActionButton);
        bookFab = findViewById(R.id.Next);
        mapFab = findViewById(R.id.Previous);
        baseNavFab = findViewById(R.id.baseFloatingActionButtonNP);
        priceLayout = findViewById(R.id.shareLayout);
        createLayout = findViewById(R.id.createLayout);
        bottomLayout = findViewById(R.id.NextLayout);
        previousLayout = findViewById(R.id.PreviousLayout);


        addFab.setOnClickListener(this);
        createFab.setOnClickListener(this);
        baseFab.setOnClickListener(this);
        bookFab.setOnClickListener(this);
        mapFab.setOnClickListener(this);
        baseNavFab.setOnClickListener(this);



        proceedButton.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        stopsFilterLayout.setOnClickListener(this);
        airlineFilterLayout.setOnClickListener(this);
        sortOptionsLayout.setOnClickListener(this);
        headerLayout.setOnClickListener(this);


        checkBox = findViewById(R.id.txt_nafare_earnings);
        checkBox.setTypeface(headingFont);
        // Starts checked, so the earnings ("Y") variant is the default display. The listener only
        // fires on later changes.
        checkBox.setChecked(true);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling rebuilds both adapters with the "Y" or "N" flag over the same flight
                // lists. The return list gets its new adapter after the if/else, so both branches
                // share that step.
                if (isChecked) {
                    // A fresh empty halt-station list and bus array are passed on every rebuild.
                    // No state carries across toggles.
                    ArrayList<String> haltstation = new ArrayList<String>();
                    JSONArray busArray = new JSONArray();
                    adapter = new FlightListAdapter(flights, FlightListSMPR.this, assetManager, checkBox2,
                            "Y", progressDialog2, haltstation, busArray);
                    recyclerView.setAdapter(adapter);
                    adapter2 = new FlightAvailabilityAdapter(otherFlights, FlightListSMPR.this, assetManager, checkBox2,
                            "Y", progressDialog2, haltstation, busArray);
                } else {

                    ArrayList<String> haltstation = new ArrayList<String>();
                    JSONArray busArray = new JSONArray();
                    adapter = new FlightListAdapter(flights, FlightListSMPR.this, assetManager, checkBox2,
                            "N", progressDialog2, haltstation, busArray);
                    recyclerView.setAdapter(adapter);
                    adapter2 = new FlightAvailabilityAdapter(otherFlights, FlightListSMPR.this, assetManager, checkBox2,
                            "N", progressDialog2, haltstation, busArray);
                }

                flightRecyclerView.setAdapter(adapter2);
            }
        });


        String adddate = prefs2.getString("NxtDate");

        // Next/previous dates use yyyy-MM-dd, a different format from the yyyyMMdd search dates
        // above.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        todayDate = dateFormat.format(calendar.getTime());

        ImageView next = findViewById(R.id.next);
        ImageView prev = findViewById(R.id.previous);
        try {
            // If NxtDate doesn't parse, the calendar keeps the current time, so date navigation
            // starts from today.
            departureDate = dateFormat.parse(adddate);
            calendar.setTime(departureDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar minDateCalendar = Calendar.getInstance();
        // Adding 0 days leaves this at today, which is the earliest allowed date.
        minDateCalendar.add(Calendar.DATE, 0);

        Calendar maxDateCalendar = Calendar.getInstance();
        // The latest allowed date is 365 days from today.
        maxDateCalendar.add(Calendar.DATE, 365);

        Calendar departureCalendar = Calendar.getInstance();
        try {
            departureCalendar.setTime(dateFormat.parse(adddate));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBar);
        ViewGroup.MarginLayoutParams recyclerParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        ViewGroup.MarginLayoutParams returnRecyclerParams = (ViewGroup.MarginLayoutParams) flightRecyclerView.getLayoutParams();
        LinearLayout roundDetailsLayout = (LinearLayout) findViewById(R.id.round_detals);

        ViewGroup.MarginLayoutParams roundDetailsParams = (ViewGroup.MarginLayoutParams) roundDetailsLayout.getLayoutParams();
        filterLayout2 = (LinearLayout) findViewById(R.id.filter);
        roundDetailsLayout.setVisibility(View.VISIBLE);
        // The search URL comes from the "share" preferences and is null when it has never been
        // stored.
        searchUrl = prefs.getString("AIRURL", null);


        // Called once here on startup, and again after each onward or return row tap, to refresh
        // with the current selection.
        loadFlightDetails();

        // An empty listener still makes the filter bar consume taps, so they don't fall through to
        // views underneath.
        filterLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        airlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WhatsApp sharing is blocked until the shared selection JSON holds at least one
                // flight.
                if (FlightSelection.selectedFlightsJson.length() < 1) {
                    Toast.makeText(FlightListSMPR.this, "Select Atleast one Flight", Toast.LENGTH_SHORT).show();
                } else {
                    showWhatsappDialog();
                }
            }

        });


        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email sharing needs at least one selected ref number. With none, only a toast is
                // shown.
                if (FlightSelection.selectedRefNumbers.size() < 1) {
                    Toast.makeText(FlightListSMPR.this, "Select Atleast one Flight", Toast.LENGTH_SHORT).show();
                } else {
                    String yrStr = FlightSelection.selectedRefNumbers.toString();
                    String stTimes = yrStr.replace("[", "").replace("]", " ").replace(" ", "").toString().trim();
                    // count the selected tokens by their separating commas
                    int text2 = 0, text2A = 0;
                    text2 = stTimes.length(); // total length of the string
                    for (int i = 0; i < text2; i++) {
                        char ch = stTimes.charAt(i);
                        if (ch == ',') {
                            text2A++;
                        }
                    }
                    // The final token has no trailing comma, hence the extra one. This runs only
                    // when at least one ref number is selected, thanks to the size check above.
                    text2A++;


                    String stTimes_4 = yrStr;
                    // The raw toString form is split here, so each piece still carries brackets
                    // and spaces. They are stripped again per token below.
                    String[] bh1 = stTimes_4.split(",");
                    JSONArray flightsArrays = new JSONArray();
                    for (int m = 0; m < text2A; m++) {
                        try {
                            JSONObject refNoObject = new JSONObject();
                            // Strips leftover brackets and spaces, so "[A" becomes "A" and " C]"
                            // becomes "C", before each ref number is wrapped as a {"Token": ...}
                            // object.
                            refNoObject.put("Token", bh1[m].trim().replace("[", "").replace("]", " ").replace(" ", "").trim());
                            flightsArrays.put(refNoObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The built array is stored in the field before submitSelectedFlights runs,
                    // and the submission reads it from there.
                    flightsArray = flightsArrays;
                    submitSelectedFlights();

                }


            }
        });



        fareListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding a group marks results as present and resets filterCount to 0.
                // Collapsing only clears the flag.
                hasResults = true;
                System.out.println("ON Expand"+hasResults);
                filterCount = 0;
            }
        });

        fareListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                hasResults = false;
                System.out.println("ON Expand"+hasResults);
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving by the back image resets DateCount to "0". The bottom "modify search"
                // button goes back without doing this.
                prefs2.putString("DateCount","0");
                onBackPressed();
            }
        });


        homeButton = (Button) findViewById(R.id.btn_home);
        bookedHistoryButton = (Button) findViewById(R.id.btn_bookedhistory);
        accountBalanceButton = (Button) findViewById(R.id.btn_accountbalance);
        backButton = (Button) findViewById(R.id.btn_support);

        homeButton.setOnClickListener(this);
        bookedHistoryButton.setOnClickListener(this);
        accountBalanceButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        homeButton.setBackgroundResource(R.drawable.selhome);
        // Home is marked as the selected bottom menu item, with its highlighted background and
        // index 0.
        selectedMenuIndex = 0;


        // FLO is stored like a list's toString, so the brackets are removed before splitting on
        // commas. Threadreturn2 and Threadreturn3 use "|" as their separator, which is converted
        // to commas first.
        String flightOptionsString = prefs2.getString("FLO").replace("[", "").replace("]", "");
        String allStopsString = prefs2.getString("Threadreturn2").replace("|", ",");
        String airlineOptionsString = prefs2.getString("Threadreturn3").replace("|", ",");
        flightIds = new ArrayList<String>();
        allStops = new ArrayList<String>();
        airlineOptions = new ArrayList<String>();

        // An empty stored string still splits into one element, so each list holds at least one
        // entry, possibly "".
        String[] flightOptionsArray = flightOptionsString.split(",");
        String[] allStopsArray = allStopsString.split(",");
        String[] airlineOptionsArray = airlineOptionsString.split(",");

        for (int i = 0; i < flightOptionsArray.length; i++) {
            flightIds.add(flightOptionsArray[i].trim());
        }
        for (int i = 0; i < allStopsArray.length; i++) {
            allStops.add(allStopsArray[i].trim());
        }

        for (int i = 0; i < airlineOptionsArray.length; i++) {
            airlineOptions.add(airlineOptionsArray[i].trim());

        }

        // The lists are created fresh and then cleared before resetFlightLists runs, so it always
        // starts from empty collections.
        flights = new ArrayList<>();
        otherFlights = new ArrayList<>();
        filteredFlights = new ArrayList<>();
        firstFlightJsons.clear();
        flights.clear();
        filteredFlights.clear();
        flightGroups.clear();
        flightMaps = new ArrayList<>();
        resetFlightLists();


        fareListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                // The tapped group index is stored before the task starts, because the task reads
                // selectedPosition.
                selectedPosition = groupPosition;
                // The filter task is started only when a connection is present. Otherwise a long
                // toast is shown.
                if (isInternetConnected()) {
                    new FlightFilterTask().execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Internet connection has been disconnected", Toast.LENGTH_LONG).show();
                }
                // Returning false leaves the child click unhandled here, so the list's default
                // handling still runs.
                return false;
            }

        });

        // When the fare list has no rows, the empty state is shown straight away.
        if (fareListView.getCount() == 0) {
            emptyView.showEmptyState();
        }

        // Tapping an onward flight row stores its fare details
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // The detector only reports a completed single tap. Drags and flings over the list
            // therefore don't count as selecting a row.
            GestureDetector gestureDetector = new GestureDetector(FlightListSMPR.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                rootView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

                if (rootView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    String firstdata = null;
                    try {
                        // The row's adapter position is used as an index into firstFlightJsons.
                        // That list must stay in the same order as the onward adapter's rows, or
                        // the wrong option's JSON is read.
                        childCount = recyclerView.getChildAdapterPosition(rootView);
                        selectedPosition = childCount;
                        firstdata = firstFlightJsons.get(selectedPosition).trim();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        int sCount ;
                        // Both lists are cleared before refilling, so a new tap replaces the
                        // earlier selection's segments instead of appending to them.
                        onwardOrigins.clear();


                        onwardDestinations.clear();
                        JSONArray jsonArraysf = new JSONArray(firstdata);
                        sCount = jsonArraysf.length();
                        // Every segment of the chosen option is walked. The ref number, fares,
                        // times, baggage and fare description are overwritten on each pass, so the
                        // last segment's values are the ones kept. Origins and destinations are
                        // collected for all segments, in order.
                        for (int firstIndex = 0; firstIndex < sCount; firstIndex++) {
                            JSONObject flightObjectf = jsonArraysf.getJSONObject(firstIndex);
                            onwardRefNumber = flightObjectf.getString("RefNumber");
                            onwardGrossFare = flightObjectf.getString("GrossFare");
                            onwardArrivalTime = flightObjectf.getString("ArrivalDateTime");
                            // Baggage and fare description for the onward choice go to the "_1"
                            // keys. The return handler uses the "_2" keys.
                            prefs2.putString("CheckinBag_1",flightObjectf.getString("Baggage"));
                            prefs2.putString("FareTypeDescription_1",flightObjectf.getString("FareTypeDescription"));
                            onwardFare = flightObjectf.getString("GrossFare");
                            String firstOrigin = flightObjectf.getString("Origin").trim();
                            String firstDestination = flightObjectf.getString("Destination").trim();
                            onwardOrigins.add(firstOrigin);
                            onwardDestinations.add(firstDestination);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    // Keeps only the last five characters of the arrival time, so a value ending
                    // in "14:30" becomes "14:30". A value shorter than five characters is kept
                    // whole because the start index is clamped at 0.
                    onwardArrivalTime = onwardArrivalTime.substring(Math.max(onwardArrivalTime.length() - 5, 0));


                    loadFlightDetails();
                }

                // Returning false means the touch is never consumed here, so the list still
                // scrolls and row views still get their own clicks.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

        // Tapping a return flight row stores its fare details
        flightRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(FlightListSMPR.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                rootView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (rootView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    String secondData = null;
                    try {
                        childCount = recyclerView.getChildAdapterPosition(rootView);
                        selectedPosition = childCount;
                        // The return row position indexes departureTimes, so that list must be
                        // ordered like the return adapter's rows.
                        secondData = departureTimes.get(selectedPosition).trim();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        int sCount2 ;
                        // Cleared first so the return origin and destination lists only ever
                        // describe the most recent tap.
                        returnOrigins.clear();


                        returnDestinations.clear();
                        JSONArray jsonArraysr = new JSONArray(secondData);
                        sCount2 = jsonArraysr.length();
                        // Same as the onward loop. The last segment wins for the scalar fields,
                        // and the origin and destination lists hold one entry per segment.
                        for (int firstIndex = 0; firstIndex < sCount2; firstIndex++) {
                            JSONObject flightObjectr = jsonArraysr.getJSONObject(firstIndex);
                            returnRefNumber = flightObjectr.getString("RefNumber");
                            returnGrossFare = flightObjectr.getString("GrossFare");
                            returnDepartureTime = flightObjectr.getString("DepartureDateTime");
                            prefs2.putString("CheckinBag_2",flightObjectr.getString("Baggage"));
                            prefs2.putString("FareTypeDescription_2",flightObjectr.getString("FareTypeDescription"));
                            returnFare = flightObjectr.getString("GrossFare");
                            String firstOrigin = flightObjectr.getString("Origin").trim();
                            String firstDestination = flightObjectr.getString("Destination").trim();
                            returnOrigins.add(firstOrigin);
                            returnDestinations.add(firstDestination);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    // Keeps only the last five characters of the return departure time. A value
                    // ending in "06:05" becomes "06:05", and Math.max keeps shorter values whole
                    // instead of throwing.
                    returnDepartureTime = returnDepartureTime.substring(Math.max(returnDepartureTime.length() - 5, 0));

                    loadFlightDetails();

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


    }

}
