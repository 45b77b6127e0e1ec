/*
 * Sets up a screen that lists outbound and return flight options in two RecyclerViews, with an
 * older ExpandableListView still wired in. It resets the filter, sort and GST values kept in
 * MoneyPrefs, and reads the search's cities, dates and traveller count back out of those
 * preferences for the headers. onCreate wires every view and listener and then calls
 * startBackgroundTasks to fill the lists. Tapping a row in either list parses that row's JSON from
 * arrivalTimes or flightJsonList, stores the leg's reference number, fare and time in fields, and
 * calls updateTotalFare. MoneyPrefs, RacDatabaseHelper and the static FlightSelection collections
 * are the state shared with the rest of the app.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import core.FlightAvailabilityAdapter;
import app.prefs.FlightListAdapter;
import app.prefs.FlightRecord;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import views.EmptyStateView;

import java.text.DateFormat;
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

/**
 * One activity handles both legs. Its View.OnClickListener role serves the floating buttons,
 * filter tabs, proceed button and footer buttons registered in onCreate, all of which route to
 * this activity's own onClick.
 */
@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity implements View.OnClickListener {
    int retryCount;
    ImageView airlineImage, resultsIcon, backImage, logoImage, flagImage, progressImage;
    ProgressDialog loadingDialog;
    /**
     * Adapter position of the last tapped row in either list. Each tap also copies it into
     * selectedGroupIndex.
     */
    int pageIndex;
    RecyclerView.LayoutManager outboundLayoutManager, returnLayoutManager;
    /**
     * adapter drives the outbound list and adapter2 the return list. Both are replaced with new
     * instances whenever the direct-flight checkbox changes state.
     */
    RecyclerView.Adapter adapter, adapter2;
    View childView;
    LinearLayout mainFilterLayout, mainFilterLayout1, fscLccLayout;
    ArrayList<ArrayList<HashMap<String, String>>> groupedResults;
    /**
     * existingFlights feeds the outbound adapter and returnFlights feeds the return adapter. Both
     * are created empty in onCreate before startBackgroundTasks runs.
     */
    List<FlightRecord> existingFlights;
    List<BookedFlight> flights;
    List<FlightRecord> returnFlights;
    String destinationLabel;
    /**
     * Created empty in onCreate just before startBackgroundTasks.
     */
    ArrayList<HashMap<String, String>> flightMaps;
    /**
     * onwardAirlines, returnAirlines and flightIds start as empty lists in onCreate.
     */
    ArrayList<String> onwardAirlines, flightIds, returnAirlines;
    /**
     * Each entry is one row's segments as a JSON array string, indexed by adapter position.
     * arrivalTimes belongs to the outbound list and flightJsonList to the return list, so row N of
     * a list must match entry N here.
     */
    ArrayList<String> arrivalTimes, flightJsonList;
    /**
     * Filled in onCreate from the Threadreturn1, Threadreturn2 and Threadreturn3 preferences, one
     * trimmed token per entry.
     */
    ArrayList<String> airlineNames2, airlineFilterList, connectingTokens;
    LinearLayout priceFilterLayout, stopsContainer, airlineFilterLayout, airlineContainer, priceContainer;
    LinearLayout filterLayout, emailLayout, refundContainer;
    LinearLayout bottomBar, createLayout, baggageContainer, dateContainer;
    LinearLayout gifLayout, listLayout, emptyLayout, titleLayout;
    RelativeLayout contentLayout;
    Button searchButton;
    Button applyButton, resetButton, clearButton, doneButton;
    Button homeButton, bookedHistoryButton, accountBalanceButton, supportButton;
    FloatingActionButton fabOutboundMain, createFab, baseFab, fabRefresh, fabMap, baseFabNp;
    RacDatabaseHelper airlineDb;
    CheckBox directFlightCheckBox;
    CheckBox earningsCheckBoxHolder, zeroStopCheckBox, oneStopCheckBox, premiumCheck, refundableCheck;
    TextView outOrigin, outDestination, outDate, overDate, overDestination, arriveDate;
    JSONObject flightJson;
    ExpandableListView exp_lstviw;
    TextView originView, destinationView, travellerView, flightCountText, aircraftLabel, baggageLabel;
    TextView commission_text, commText, routeView, dateDetailText, messageText, layoverLabel;
    /**
     * Shared by the expandable list's child-click handler and both RecyclerView tap handlers, so
     * it always holds whichever index was set last.
     */
    int selectedGroupIndex;
    Typeface boldFont, typeface, headerTypeface, typeface2, typeface3, iconFont;
    ProgressBar mProgress;
    /**
     * Today's date in yyyy-MM-dd form. It is captured before calendar is moved to the NxtDate
     * preference.
     */
    String pendingMessage;
    /**
     * Rebuilt on every email-button press as an array of {"Token": refNumber} objects, one per
     * selected reference number.
     */
    JSONArray flightList;
    SimpleDateFormat dateFormat;
    /**
     * RefNumber of the last segment in the tapped outbound option (fareSummary) and in the tapped
     * return option (fareSummaryNext).
     */
    String fareSummary, fareSummaryNext;
    Date nextDate2;
    RecyclerView outboundRecycler, flightList2;
    /**
     * Boxed Booleans, so they are null until onCreate sets each one to false.
     */
    Boolean outboundLoaded, inboundLoaded, returnLoaded, airlineFilterApplied, directFilterApplied,
            airlinesLoaded, dataPrepared, fscFilterApplied, isSelected;
    EmptyStateView emptyStateView;
    int requestCount;
    /**
     * progress is handed to both list adapters. All three dialogs have their title feature removed
     * when they are created.
     */
    Dialog progress, filterDialog, sortDialog;
    SharedPreferences preferences;
    MoneyPrefs moneyPrefs;
    AssetManager assetManager;
    String appVersion = "";
    String childrenQuery = "";
    String infantsQuery = "";
    /**
     * Both fares start at "0" and are replaced by the tapped row's GrossFare. The first
     * updateTotalFare call in onCreate therefore sees these defaults.
     */
    String returnGrossFare = "0";
    String grossFare = "0";
    /**
     * After a tap, depatureTimeNext and arrivalTime hold only the last five characters of the
     * tapped leg's time string.
     */
    String depatureTimeNext = "";
    String arrivalTime = "";
    String sessionId = "";
    /**
     * Set true when an expandable-list group opens and false when it closes. clickCount is reset
     * to 0 on each expand.
     */
    boolean clickedOnGroup = false;
    int clickCount = 0;
    /**
     * Read from the strDirectIndirect shared preference in onCreate.
     */
    String tripFlag = "";
    JSONObject flightJsonValue = new JSONObject();
    String flightNumberKey = "FlightNumber";
    /**
     * Starts at the current time and is moved to the parsed NxtDate preference when that value
     * parses.
     */
    Calendar calendar = Calendar.getInstance();
    String grossFareOutboundValue = "";
    String returnGrossFareValue = "";
    /**
     * For the tapped outbound option, durationLabels holds each segment's Origin and
     * outboundDestinations holds each segment's Destination. Both lists are cleared on every tap.
     */
    ArrayList<String> outboundDestinations = new ArrayList<String>();
    ArrayList<String> durationLabels = new ArrayList<String>();
    /**
     * The return-list counterparts, cleared and refilled on each tap in the return list.
     */
    ArrayList<String> returnDestinations = new ArrayList<String>();
    ArrayList<String> returnOrigins = new ArrayList<String>();

    /**
     * The order of steps matters here. Window features are requested before setContentView,
     * preferences and database checks are reset before the lists load, and every listener is
     * registered after the views and fields it reads have been assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Android only accepts window feature requests before the content view is set, which
        // happens a few lines further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide the title

        Window window = this.getWindow();
        // Drawing the system bar background is required for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        moneyPrefs = MoneyPrefs.getInstance(FlightListRoundTrip.this);
        // This value is read back below to choose which filter layout the EmptyStateView inflates.
        moneyPrefs.putString("APP-Name", "Northwind");

        setContentView(R.layout.flight_list_round_trip);

        airlineDb = new RacDatabaseHelper(FlightListRoundTrip.this);
        // Font path
        typeface3 = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        typeface2 = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        typeface = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        headerTypeface = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        iconFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        outboundLoaded = false;
        inboundLoaded = false;
        returnLoaded = false;
        airlineFilterApplied = false;
        directFilterApplied = false;
        airlinesLoaded = false;
        dataPrepared = false;
        fscFilterApplied = false;
        isSelected = false;
        appVersion = getResources().getString(R.string.app_version_java);
        groupedResults = new ArrayList<ArrayList<HashMap<String, String>>>();

        // Keeps the display awake for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The loader views are bound here so the Glide calls below can fill them before the rest
        // of the screen is set up.
        loadingDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        gifLayout = (LinearLayout) findViewById(R.id.gif);
        progressImage = (ImageView) findViewById(R.id.comm_loader);

        // Clears every stored filter bound so a new search starts unfiltered. Each key has a
        // suffixed twin ending in 1 that is reset the same way.
        moneyPrefs.putString("PO", "");
        moneyPrefs.putString("PO1", "");
        moneyPrefs.putString("TimeMin", "");
        moneyPrefs.putString("TimeMax", "");
        moneyPrefs.putString("TimeMin1", "");
        moneyPrefs.putString("TimeMax1", "");
        moneyPrefs.putString("ZeroStp", "");
        moneyPrefs.putString("OneStp", "");
        moneyPrefs.putString("TwoStp", "");
        moneyPrefs.putString("TwoPlusStp", "");
        moneyPrefs.putString("ZeroStp1", "");
        moneyPrefs.putString("OneStp1", "");
        moneyPrefs.putString("TwoStp1", "");
        moneyPrefs.putString("TwoPlusStp1", "");
        moneyPrefs.putString("PriceMax", "");
        moneyPrefs.putString("PriceMin", "");
        moneyPrefs.putString("PriceMax1", "");
        moneyPrefs.putString("PriceMin1", "");
        // Sort flags use "T" and "F". Only LowToHigh and LowToHighr start as "T", so both sort
        // sets default to ascending price.
        moneyPrefs.putString("Fatest", "F");
        moneyPrefs.putString("Early", "F");
        moneyPrefs.putString("HighToLow", "F");
        moneyPrefs.putString("LowToHigh", "T");
        moneyPrefs.putString("Fatestr", "F");
        moneyPrefs.putString("Earlyr", "F");
        moneyPrefs.putString("HighToLowr", "F");
        moneyPrefs.putString("LowToHighr", "T");
        // Clears the stored flight selections for both legs so earlier picks do not carry into
        // this result set.
        airlineDb.clearFlightChecks();
        airlineDb.clearFlightCheckReturns();
        emptyStateView = new EmptyStateView(this);

        onwardAirlines = new ArrayList<>();
        returnAirlines = new ArrayList<>();
        flightIds = new ArrayList<>();

        // Reports the availability screen to the tracking helper with fixed category, action and
        // label strings.
        SplashscreenActivity.sendTrackingEvent("Airline RoundTrip Availability", "Availability", "Search", "Airline RoundTrip Availability", this);
        exp_lstviw = (ExpandableListView) findViewById(R.id.exp_lstviw);


        // This view is looked up inside the expandable list, not the activity layout.
        TextView t_comm = (TextView) exp_lstviw.findViewById(R.id.txt_comm);

        commText = t_comm;
        listLayout = (LinearLayout) findViewById(R.id.gif_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.no_flight_layout);
        outOrigin = (TextView) findViewById(R.id.rdt_org);
        outDestination = (TextView) findViewById(R.id.rdt_des);
        outDate = (TextView) findViewById(R.id.rdt_date);
        overDate = (TextView) findViewById(R.id.rdt_org1);
        overDestination = (TextView) findViewById(R.id.rdt_des1);
        arriveDate = (TextView) findViewById(R.id.rdt_date2);
        searchButton = (Button) findViewById(R.id.btn_modify_search);
        messageText = (TextView) findViewById(R.id.no_flightd_lwr);
        layoverLabel = (TextView) findViewById(R.id.no_flightd_hdr);
        messageText.setTypeface(headerTypeface);

        layoverLabel.setTypeface(typeface3);

        searchButton.setTypeface(iconFont);


        airlineImage = (ImageView) findViewById(R.id.imgloader);
        resultsIcon = (ImageView) findViewById(R.id.shreimg);
        // Glide plays the animated loader drawables into the two loader ImageViews.
        Glide.with(FlightListRoundTrip.this).load(R.drawable.loader_main).into(progressImage);
        Glide.with(FlightListRoundTrip.this).load(R.drawable.white_loader).into(airlineImage);


        routeView = (TextView) findViewById(R.id.txt_segment);
        dateDetailText = (TextView) findViewById(R.id.txt_d_date);


        contentLayout = (RelativeLayout) findViewById(R.id.rel_1);
        titleLayout = (LinearLayout) findViewById(R.id.lnr_title);

        priceFilterLayout = (LinearLayout) findViewById(R.id.fil_price);
        stopsContainer = (LinearLayout) findViewById(R.id.fil_stops);
        airlineFilterLayout = (LinearLayout) findViewById(R.id.fil_airline);
        airlineContainer = (LinearLayout) findViewById(R.id.fil_time);
        priceContainer = (LinearLayout) findViewById(R.id.lin_sort);


        emailLayout = (LinearLayout) findViewById(R.id.but_email);
        refundContainer = (LinearLayout) findViewById(R.id.but_whtsapp);


        routeView.setTypeface(iconFont);
        dateDetailText.setTypeface(headerTypeface);

        // Picks between two filter layouts based on the app-name preference. Any other value
        // leaves the filter layout unset.
        if (moneyPrefs.getString("APP-Name").equals("Southwind")) {
            emptyStateView.setFilterLayout(R.layout.activity_flightfilter);
        } else if (moneyPrefs.getString("APP-Name").equals("Northwind")) {
            emptyStateView.setFilterLayout(R.layout.riya_flight_filter);

        }


        // Clears stored GST details so a new booking does not reuse them.
        moneyPrefs.putString("GSTJsnObj", "");
        moneyPrefs.putString("GST-Entered", "");

        moneyPrefs.putString("GSTNumber", "");
        moneyPrefs.putString("GSTCompanyName", "");
        moneyPrefs.putString("GSTAddress", "");
        moneyPrefs.putString("GSTEmailID", "");
        moneyPrefs.putString("GSTMobileNumber", "");


        mProgress = (ProgressBar) findViewById(R.id.progressBar);


        TextView dateNew = (TextView) findViewById(R.id.txt_d_dategif);
        // fromdate and todate are stored as yyyyMMdd and shown as "dd MMM". If either value fails
        // to parse, the catch leaves all three date labels with their layout text.
        String datePrefDep1 = moneyPrefs.getString("fromdate");
        String datePrefDep2 = moneyPrefs.getString("todate");

        TextView dateNew1 = (TextView) findViewById(R.id.txt_d_dates);
        dateNew1.setTypeface(headerTypeface);


        final DateFormat df = new SimpleDateFormat("yyyyMMdd");

        try {
            Date d0 = df.parse(datePrefDep1);
            Date d1 = df.parse(datePrefDep2);
            System.out.println(d0);
            SimpleDateFormat s1 = new SimpleDateFormat("dd MMM");

            String outboundDate = s1.format(d0);
            destinationLabel = s1.format(d1);
            dateNew.setText(outboundDate);
            dateNew1.setText(destinationLabel);
            dateDetailText.setText(outboundDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        TextView origin = (TextView) findViewById(R.id.txt_orgs_gif);
        TextView destination = (TextView) findViewById(R.id.txt_dess_gif);
        TextView travellerText = (TextView) findViewById(R.id.passenger);
        TextView travellerTextgif = (TextView) findViewById(R.id.passengergif);

        // Header text comes straight from preferences, with " Traveller(s)" appended to the PCount
        // value.
        origin.setText(moneyPrefs.getString("fromcity"));

        destination.setText(moneyPrefs.getString("tocity"));
        travellerText.setText(moneyPrefs.getString("PCount") + " Traveller(s)");
        travellerTextgif.setText(moneyPrefs.getString("PCount") + " Traveller(s)");

        origin.setTypeface(iconFont);
        destination.setTypeface(iconFont);
        travellerText.setTypeface(headerTypeface);
        travellerTextgif.setTypeface(headerTypeface);
        dateNew.setTypeface(headerTypeface);


        // These controls belong to the filter layout inside emptyStateView, not to the activity
        // layout, so they are looked up through that view.
        earningsCheckBoxHolder = (CheckBox) emptyStateView.findViewById(R.id.chk_commission);
        earningsCheckBoxHolder.setText("Earnings");
        commission_text = (TextView) findViewById(R.id.txt_commission);
        // Hidden from the start and not made visible anywhere in onCreate.
        commission_text.setVisibility(View.GONE);
        mainFilterLayout = (LinearLayout) findViewById(R.id.mainFilterLayout);

        applyButton = (Button) emptyStateView.findViewById(R.id.selectAll_filter);
        resetButton = (Button) emptyStateView.findViewById(R.id.selectFSC_filter);
        clearButton = (Button) emptyStateView.findViewById(R.id.selectLCC_filter);
        doneButton = (Button) emptyStateView.findViewById(R.id.btn_proceed);
        backImage = (ImageView) findViewById(R.id.frag_back);

        originView = (TextView) findViewById(R.id.txt_orgs);
        destinationView = (TextView) findViewById(R.id.txt_dess);
        travellerView = (TextView) findViewById(R.id.passenger);

        flightCountText = (TextView) findViewById(R.id.flightscount);
        aircraftLabel = (TextView) findViewById(R.id.flightscount1);
        baggageLabel = (TextView) findViewById(R.id.txt_FareTotal);
        destinationView = (TextView) findViewById(R.id.txt_dess);
        logoImage = (ImageView) findViewById(R.id.warrow);
        flagImage = (ImageView) findViewById(R.id.warrows);
        originView.setTypeface(iconFont);
        destinationView.setTypeface(iconFont);
        baggageLabel.setTypeface(iconFont);
        outOrigin.setTypeface(iconFont);
        outDestination.setTypeface(iconFont);
        outDate.setTypeface(boldFont);
        overDate.setTypeface(iconFont);
        overDestination.setTypeface(iconFont);
        arriveDate.setTypeface(boldFont);
        // The second route row swaps Worgin and Wdes to show the return direction.
        outOrigin.setText(moneyPrefs.getString("Worgin"));
        outDestination.setText(moneyPrefs.getString("Wdes"));
        overDate.setText(moneyPrefs.getString("Wdes"));
        overDestination.setText(moneyPrefs.getString("Worgin"));

        travellerView.setTypeface(headerTypeface);
        flightCountText.setTypeface(headerTypeface);
        aircraftLabel.setTypeface(headerTypeface);


        // The four stop checkboxes come from the filter layout. Their fields are named
        // premiumCheck and refundableCheck even though their ids are for two and two-plus stops.
        zeroStopCheckBox = (CheckBox) emptyStateView.findViewById(R.id.zero_stops);
        oneStopCheckBox = (CheckBox) emptyStateView.findViewById(R.id.one_stops);
        premiumCheck = (CheckBox) emptyStateView.findViewById(R.id.two_stops);
        refundableCheck = (CheckBox) emptyStateView.findViewById(R.id.two_plus_stops);


        outboundRecycler = (RecyclerView) findViewById(R.id.recycleViewContainer);
        // Tells each RecyclerView that adapter changes do not change its size, which lets it skip
        // relayout of its own bounds.
        outboundRecycler.setHasFixedSize(true);
        flightList2 = (RecyclerView) findViewById(R.id.recycleViewContainer1);
        flightList2.setHasFixedSize(true);
        // setting layout preferences
        outboundLayoutManager = new LinearLayoutManager(this);
        returnLayoutManager = new LinearLayoutManager(this);

        outboundRecycler.setLayoutManager(outboundLayoutManager);
        // Disabling focus stops the lists from taking focus and scrolling the screen to
        // themselves.
        outboundRecycler.setFocusable(false);

        flightList2.setLayoutManager(returnLayoutManager);
        flightList2.setFocusable(false);


        arrivalTimes = new ArrayList<String>();
        flightJsonList = new ArrayList<String>();


        logoImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mobile_arrow));
        flagImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mobile_arrow));

        assetManager = getAssets();
        mainFilterLayout1 = (LinearLayout) findViewById(R.id.mainFilterLayout1);

        // preferences
        preferences = getSharedPreferences("share", Context.MODE_PRIVATE);
        String fsclccStautus = preferences.getString("fsclccStautus", null);
        tripFlag = preferences.getString("strDirectIndirect", null);
        progress = new Dialog(this);
        // Window features must be requested before a dialog's content is set, so this is done
        // right after each dialog is built.
        progress.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        filterDialog = new Dialog(this);
        filterDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        sortDialog = new Dialog(this);
        sortDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);


        fscLccLayout = (LinearLayout) emptyStateView.findViewById(R.id.fscLccLayout);

        // The FSC/LCC filter row appears only when the stored status, trimmed, equals "ALL". The
        // value is dereferenced without a null check.
        if (fsclccStautus.trim().equals("ALL")) {
            fscLccLayout.setVisibility(View.VISIBLE);
        } else {
            fscLccLayout.setVisibility(View.GONE);
        }


        // Floating-button animations load before the buttons are bound and given this activity as
        // their click listener.
        loadFabAnimations();
        fabOutboundMain = (FloatingActionButton) findViewById(R.id.shareFab);
        createFab = (FloatingActionButton) findViewById(R.id.createFab);
        baseFab = (FloatingActionButton) findViewById(R.id.baseFloatingActionButton);
        fabRefresh = (FloatingActionButton) findViewById(R.id.Next);
        fabMap = (FloatingActionButton) findViewById(R.id.Previous);
        baseFabNp = (FloatingActionButton) findViewById(R.id.baseFloatingActionButtonNP);
        bottomBar = (LinearLayout) findViewById(R.id.shareLayout);
        createLayout = (LinearLayout) findViewById(R.id.createLayout);
        baggageContainer = (LinearLayout) findViewById(R.id.NextLayout);
        dateContainer = (LinearLayout) findViewById(R.id.PreviousLayout);

        fabOutboundMain.setOnClickListener(this);
        createFab.setOnClickListener(this);
        baseFab.setOnClickListener(this);
        fabRefresh.setOnClickListener(this);
        fabMap.setOnClickListener(this);
        baseFabNp.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        priceFilterLayout.setOnClickListener(this);
        stopsContainer.setOnClickListener(this);
        airlineFilterLayout.setOnClickListener(this);
        airlineContainer.setOnClickListener(this);
        priceContainer.setOnClickListener(this);

        // Next and Previous button

        String disDate = moneyPrefs.getString("NxtDate");
        // NxtDate is parsed as yyyy-MM-dd. If it fails to parse, calendar keeps the current time
        // and nextDate2 stays null.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        pendingMessage = dateFormat.format(calendar.getTime());
        ImageView next = (ImageView) findViewById(R.id.next);
        ImageView previous = (ImageView) findViewById(R.id.previous);
        try {
            nextDate2 = dateFormat.parse(disDate);

            calendar.setTime(nextDate2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The date range runs from today (adding 0 days) to 365 days ahead.
        Calendar calendar_Previous = Calendar.getInstance();
        calendar_Previous.add(Calendar.DATE, 0);

        Calendar calenr_Next = Calendar.getInstance();
        calenr_Next.add(Calendar.DATE, 365);


        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(dateFormat.parse(disDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        AppBarLayout mCollapsingToolbarLayout = (AppBarLayout) findViewById(R.id.appBar);

        // These layout parameters are read but none of them is changed in onCreate.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) outboundRecycler
                .getLayoutParams();
        ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) flightList2
                .getLayoutParams();


        LinearLayout ll = (LinearLayout) findViewById(R.id.round_detals);

        ViewGroup.MarginLayoutParams lp32 = (ViewGroup.MarginLayoutParams) ll
                .getLayoutParams();

        filterLayout = (LinearLayout) findViewById(R.id.filter);
        ll.setVisibility(View.VISIBLE);

        // The AIRURL preference is stored as sessionId. It is null when the key is missing.
        sessionId = preferences.getString("AIRURL", null);


        // Runs once before any row is tapped, so it sees the default "0" fares and empty time
        // strings.
        updateTotalFare();

        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }


        });
        refundContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog opens only when FlightSelection.selectedFlightsJson has at least one
                // entry. Otherwise a toast asks for a selection.
                if (FlightSelection.selectedFlightsJson.length() < 1) {
                    Toast.makeText(FlightListRoundTrip.this, "Select Atleast one Flight", Toast.LENGTH_SHORT).show();
                } else {
                    showWhatsAppDialog();
                }
            }
        });
        // Set to checked before the listener is attached, so this initial setChecked does not
        // rebuild the adapters.
        directFlightCheckBox = (CheckBox) findViewById(R.id.txt_nafare_earnings);
        directFlightCheckBox.setTypeface(headerTypeface);
        directFlightCheckBox.setChecked(true);
        directFlightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                // Each toggle rebuilds both adapters with the same flight lists, passing "Y" when
                // checked and "N" when not. The two adapters share one fresh reference list and
                // one fresh JSON array, so any earlier selection state in the old adapters is
                // dropped.
                if (isChecked) {
                    ArrayList<String> refList = new ArrayList<String>();
                    JSONArray refArray = new JSONArray();
                    adapter = new FlightListAdapter(existingFlights, FlightListRoundTrip.this, assetManager, earningsCheckBoxHolder, "Y", progress, refList, refArray);
                    outboundRecycler.setAdapter(adapter);
                    adapter2 = new FlightAvailabilityAdapter(returnFlights, FlightListRoundTrip.this, assetManager, earningsCheckBoxHolder, "Y", progress, refList, refArray);
                } else {
                    ArrayList<String> refList = new ArrayList<String>();
                    JSONArray refArray = new JSONArray();
                    adapter = new FlightListAdapter(existingFlights, FlightListRoundTrip.this, assetManager, earningsCheckBoxHolder, "N", progress, refList, refArray);
                    outboundRecycler.setAdapter(adapter);
                    adapter2 = new FlightAvailabilityAdapter(returnFlights, FlightListRoundTrip.this, assetManager, earningsCheckBoxHolder, "N", progress, refList, refArray);
                }

                // The return list gets its adapter after the branch because both branches build
                // adapter2 the same way.
                flightList2.setAdapter(adapter2);
            }
        });


        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Requires at least one entry in FlightSelection.selectedRefNumbers before
                // building tokens or opening the email dialog.
                if (FlightSelection.selectedRefNumbers.size() < 1) {
                    Toast.makeText(FlightListRoundTrip.this, "Select Atleast one Flight", Toast.LENGTH_SHORT).show();
                } else {
                    int j;
                    String aA = FlightSelection.selectedRefNumbers.toString();
                    // For a selection printing as "[R1, R2]", the bracket and space removal turns
                    // this into "R1,R2", which is used only to count tokens.
                    String nf = aA.replace("[", "").replace("]", " ").replace(" ", "").toString().trim();


                    // one token per comma-separated reference number
                    int count1 = 1;

                    // One comma means two tokens, so count1 becomes 2 for "R1,R2". An empty string
                    // still counts as one token.
                    for (int k = 0; k < nf.length(); k++) {
                        if (nf.charAt(k) == ',') {
                            count1++;
                        }
                    }


                    String nfs = "" + aA;

                    // The split runs on the raw string, giving "[R1" and " R2]". Each piece is
                    // stripped of brackets and spaces below, so flightList becomes
                    // [{"Token":"R1"},{"Token":"R2"}].
                    String[] splitStr = nfs.split(",");

                    flightList = new JSONArray();

                    for (j = 0; j < count1; j++) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("Token", (splitStr[j].trim().replace("[", "").replace("]", " ").replace(" ", "").trim()));
                            flightList.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    showEmailDialog();
                }
            }
        });

        // Only tracks whether a group is open. Group position is ignored, and any expand resets
        // clickCount.
        exp_lstviw.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                clickedOnGroup = true;
                System.out.println("ON Expand" + clickedOnGroup);

                clickCount = 0;

            }
        });
        exp_lstviw.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                clickedOnGroup = false;
                System.out.println("ON Expand" + clickedOnGroup);

            }
        });
        // Returns to the previous screen without touching the DateCount preference, unlike the
        // back image below.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Resets DateCount to "0" before leaving.
                moneyPrefs.putString("DateCount", "0");
                onBackPressed();
            }
        });

        homeButton = (Button) findViewById(R.id.btn_home);
        bookedHistoryButton = (Button) findViewById(R.id.btn_bookedhistory);
        accountBalanceButton = (Button) findViewById(R.id.btn_accountbalance);
        supportButton = (Button) findViewById(R.id.btn_support);

        // The footer buttons share the activity's onClick. Home starts with its selected
        // background.
        homeButton.setOnClickListener(this);
        bookedHistoryButton.setOnClickListener(this);
        accountBalanceButton.setOnClickListener(this);
        supportButton.setOnClickListener(this);
        // Setting icons for footer buttons
        homeButton.setBackgroundResource(R.drawable.selhome);
        requestCount = 0;

        // Each Threadreturn preference may separate values with "|" or ",". "|" is turned into ","
        // so a single split covers both. For example, "A|B, C" becomes the entries "A", "B" and
        // "C" after trimming.
        String threadReturn1 = moneyPrefs.getString("Threadreturn1");
        threadReturn1 = threadReturn1.replace("|", ",");

        String threadReturn2 = moneyPrefs.getString("Threadreturn2");
        threadReturn2 = threadReturn2.replace("|", ",");
        String threadReturn3 = moneyPrefs.getString("Threadreturn3");
        threadReturn3 = threadReturn3.replace("|", ",");

        airlineNames2 = new ArrayList<String>();
        airlineFilterList = new ArrayList<String>();
        connectingTokens = new ArrayList<>();
        String[] s1 = threadReturn1.split(",");
        String[] s2 = threadReturn2.split(",");
        String[] s3 = threadReturn3.split(",");
        for (int i = 0; i < s1.length; i++) {
            airlineNames2.add(s1[i].trim());
        }
        for (int i = 0; i < s2.length; i++) {
            airlineFilterList.add(s2[i].trim());
        }
        for (int i = 0; i < s3.length; i++) {
            connectingTokens.add(s3[i].trim());
        }

        existingFlights = new ArrayList<>();
        returnFlights = new ArrayList<>();
        flights = new ArrayList<>();

        arrivalTimes.clear();
        existingFlights.clear();
        flights.clear();
        groupedResults.clear();
        flightMaps = new ArrayList<>();
        // Starts filling the lists once every collection above exists and is empty.
        startBackgroundTasks();

        // Records the tapped child's group position, not its child position. Details are fetched
        // only when a network connection is available. Returning false lets the list apply its
        // default child-click handling.
        exp_lstviw.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView arg0, View arg1,
                                        int arg2, int arg3, long arg4) {
                selectedGroupIndex = arg2;
                if (isNetworkAvailable()) {
                    new FlightDetailsTask().execute();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Internet connection has been disconnected",
                            Toast.LENGTH_LONG).show();
                }
                return false;
            }

        });

        // Checked right after startBackgroundTasks is called. The empty state appears if the
        // expandable list has no items at that moment.
        if (exp_lstviw.getCount() == 0) {
            emptyStateView.showEmptyState();
        }

        outboundRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // The gesture detector reports true only on a single tap-up, so scrolls and flings
            // never select a row.
            GestureDetector gestureDetector = new GestureDetector(FlightListRoundTrip.this, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

            });


            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Finds the row under the touch point. A touch on empty space gives null and is
                // ignored.
                childView = rv.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && gestureDetector.onTouchEvent(e)) {

                    String flightJsonList = null;
                    try {
                        pageIndex = rv.getChildAdapterPosition(childView);
                        selectedGroupIndex = pageIndex;
                        // Reads the outbound row's segment JSON by adapter position. If the lookup
                        // fails, the exception is printed and the string stays null.
                        flightJsonList = arrivalTimes.get(selectedGroupIndex).trim();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    try {
                        durationLabels.clear();
                        outboundDestinations.clear();
                        String loc1;
                        JSONArray jsonArray = new JSONArray(flightJsonList);
                        // Walks every segment of the tapped option. RefNumber, GrossFare,
                        // ArrivalDateTime, baggage and fare type end up holding the last segment's
                        // values, while every segment's origin and destination is collected.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject travelObj = jsonArray.getJSONObject(i);
                            fareSummary = travelObj.getString("RefNumber");
                            grossFare = travelObj.getString("GrossFare");
                            arrivalTime = travelObj.getString("ArrivalDateTime");

                            // The outbound leg's baggage and fare type go into preferences under
                            // keys ending in _1. The return leg uses _2.
                            moneyPrefs.putString("CheckinBag_1", travelObj.getString("Baggage"));
                            moneyPrefs.putString("FareTypeDescription_1", travelObj.getString("FareTypeDescription"));
                            grossFareOutboundValue = travelObj.getString("GrossFare");

                            loc1 = travelObj.getString("Origin").trim();
                            String loc2 = travelObj.getString("Destination").trim();

                            durationLabels.add(loc1);
                            outboundDestinations.add(loc2);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    // keep only the trailing HH:mm part
                    String timnew1 = arrivalTime;
                    // Keeps the last five characters, so a value ending "14:35" becomes "14:35".
                    // Math.max keeps a shorter string, such as "abc", whole instead of throwing.
                    arrivalTime = timnew1.substring(Math.max(timnew1.length() - 5, 0));
                    // Recomputes the total with the new outbound fare and the current return fare.
                    updateTotalFare();

                }

                // Returning false means the touch is never consumed here, so the row's own views
                // still receive it.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        flightList2.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(FlightListRoundTrip.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                childView = rv.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && gestureDetector.onTouchEvent(e)) {
                    String flightJsonList = null;
                    try {
                        pageIndex = rv.getChildAdapterPosition(childView);
                        selectedGroupIndex = pageIndex;
                        // The local variable shadows the field of the same name, so the
                        // outbound-style lookup here must name the field through
                        // FlightListRoundTrip.this to read the return list's JSON.
                        flightJsonList = FlightListRoundTrip.this.flightJsonList.get(selectedGroupIndex).trim();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    try {
                        returnOrigins.clear();
                        returnDestinations.clear();
                        String loc1;

                        JSONArray jsonArray = new JSONArray(flightJsonList);
                        // Same walk as the outbound list. The return leg keeps DepartureDateTime
                        // rather than arrival time, and the last segment's RefNumber and fare win.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject travelObj = jsonArray.getJSONObject(i);
                            fareSummaryNext = travelObj.getString("RefNumber");
                            returnGrossFare = travelObj.getString("GrossFare");
                            depatureTimeNext = travelObj.getString("DepartureDateTime");

                            moneyPrefs.putString("CheckinBag_2", travelObj.getString("Baggage"));
                            moneyPrefs.putString("FareTypeDescription_2", travelObj.getString("FareTypeDescription"));
                            returnGrossFareValue = travelObj.getString("GrossFare");


                            loc1 = travelObj.getString("Origin").trim();
                            String loc2 = travelObj.getString("Destination").trim();

                            returnOrigins.add(loc1);
                            returnDestinations.add(loc2);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    // keep only the trailing HH:mm part
                    String timnew1 = depatureTimeNext;
                    // Same trailing five-character cut as the outbound time, applied to the
                    // departure time.
                    depatureTimeNext = timnew1.substring(Math.max(timnew1.length() - 5, 0));
                    // Recomputes the total with the new return fare and the current outbound fare.
                    updateTotalFare();

                }

                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });


    }


}
