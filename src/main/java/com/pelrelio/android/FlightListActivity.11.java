package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.http.RequestQueue;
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
import app.prefs.FlightRecord;
import app.prefs.MoneyPrefs;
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

public class FlightListActivity extends FragmentActivity implements View.OnClickListener {

    MoneyPrefs sessionStore;
    RacDatabaseHelper dbHelper;
    SharedPreferences prefs;
    Typeface robotoBold, robotoThin, latoBold, latoHeavy, appTypeface, robotoMedium;

    FloatingActionButton createFab, shareFab, baseFab, nextFab, previousFab, baseFabNextPrevious;
    Boolean flightsLoaded, airlinesLoaded, fareCheckedFlag, fareLoaded, dataReady;
    int retryCount;

    LinearLayout filterAirlineLayout;
    ExpandableListView expandableFlightList;
    TextView noFlightFooterText;
    LinearLayout filterTimeLayout;
    TextView originText;
    TextView noFlightHeaderText;
    LinearLayout sortLayout;
    TextView destText;
    int selectedChildIndex;
    String formattedDate;
    TextView originText2;
    SimpleDateFormat dateFormatter;
    TextView destinationText;
    Date parsedDate;
    TextView dateText;
    TextView returnOriginText;
    View touchedView;
    TextView returnDestinationText;
    Button homeButton;
    TextView returnDateText;
    Button bookedHistoryButton;
    Button accountBalanceButton;
    RecyclerView flightRecycler;
    Button supportButton;
    EmptyStateView emptyView;
    AppBarLayout appBar;
    CheckBox checkBox;
    CheckBox commissionCheckBox;
    JSONArray flights;
    CheckBox firstStopCheckBox;
    ImageView backImageView;
    CheckBox oneStopCheckBox;
    CheckBox thirdStopCheckBox;
    ArrayList<String> airlineNames;
    CheckBox fourthStopCheckBox;
    ArrayList<String> flightList2;
    JSONObject selectedJson;
    TextView commissionText;
    ArrayList<String> departureTimes;
    TextView listCommissionText;
    ArrayList<String> arrivalTimes;
    TextView routeText;
    ArrayList<String> airlineFilterItems;
    RelativeLayout bottomLayout;
    TextView departDateText;
    String selectedKey;
    LinearLayout headerLayout;
    TextView travellerText;
    TextView flightCountText;
    ImageView leftArrowImage;
    LinearLayout resultsLayout;
    ImageView rightArrowImage;
    ImageView commLoaderImage;
    LinearLayout gifLayout;
    Dialog dialog;
    ProgressBar progressBar;
    LinearLayout noFlightLayout;
    Dialog sortDialog;
    ProgressDialog progressDialog;
    int selectedPosition;
    RecyclerView.LayoutManager layoutManager;
    AssetManager assets;
    LinearLayout mainFilterLayout;
    RecyclerView.Adapter flightAdapter;
    LinearLayout fscLccLayout;
    List<FlightRecord> flightItems;
    LinearLayout checkBoxContainer;
    List<BookedFlight> fareItems;
    ArrayList<String> airlineCodes;
    ArrayList<String> flightJsonList;
    ArrayList<String> airlineList;
    int errorCount;
    ImageView loadingImage;
    LinearLayout filterLayout;
    ImageView doneIcon;
    Button selectAllButton;
    String responseString;
    ArrayList<ArrayList<HashMap<String, String>>> flightGroups;
    Button selectFscButton;
    ArrayList<HashMap<String, String>> flightMaps;
    Button selectLccButton;
    String requestString;
    LinearLayout shareLayout;
    LinearLayout emailLayout;
    LinearLayout createLayout;
    LinearLayout whatsappLayout;
    LinearLayout nextLayout;
    String fromCity;
    LinearLayout previousLayout;
    Button applyButton;
    String destinationCity;
    String resultString;
    String departDate;
    LinearLayout filterPriceLayout;
    LinearLayout containerLayout;
    ProgressBar loadingBar;
    String appVersion = "";
    JSONObject requestJson = new JSONObject();
    JSONObject resultJson = new JSONObject();
    JSONObject detailJson = new JSONObject();
    String flagValue = "1";
    String airUrl = "";
    boolean groupExpanded = false;
    int groupCounter = 0;
    String directIndirectStatus = "";
    int requestCount = 0;
    RequestQueue requestQueue = null;
    Calendar calendar = Calendar.getInstance();

    @Override
    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception from here on lands in the outer catch, which only builds a string. The
        // rest of the setup is then skipped silently, leaving later fields null for the click
        // handlers.
        try {
            super.onCreate(savedInstanceState);
            // Window features must be requested before setContentView, or the call throws, so
            // these stay ahead of the layout selection below.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.setStatusBarColor(getResources().getColor(R.color.top_color));

            sessionStore = MoneyPrefs.getInstance(this);
            // The app name is written just above the check, so the Riya layout is the one loaded
            // here. The same holds for the filter layout chosen further down.
            sessionStore.putString("APP-Name", "Riya");

            if (sessionStore.getString("APP-Name").equals("Travrays")) {
                setContentView(R.layout.activity_flightlist);
            } else if (sessionStore.getString("APP-Name").equals("Riya")) {
                setContentView(R.layout.riya_flight_list);
            }

            dbHelper = new RacDatabaseHelper(this);
            robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
            robotoThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
            latoBold = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
            latoHeavy = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
            appTypeface = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
            robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
            flightsLoaded = false;
            airlinesLoaded = false;
            fareCheckedFlag = false;
            fareLoaded = false;
            dataReady = false;
            appVersion = getResources().getString(R.string.app_version_java);
            flightGroups = new ArrayList<>();

            // The screen is kept on while results stream in, so a long search is not cut off by
            // the device sleeping.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            progressDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
            progressBar = (ProgressBar) findViewById(R.id.inter_progress);
            resultsLayout = (LinearLayout) findViewById(R.id.gif);
            commLoaderImage = (ImageView) findViewById(R.id.comm_loader);

            // The onward filter keys (PO, time, stops, price) are blanked so no filter from a
            // previous search carries over into this result list.
            sessionStore.putString("PO", "");
            sessionStore.putString("TimeMin", "");
            sessionStore.putString("TimeMax", "");
            sessionStore.putString("ZeroStp", "");
            sessionStore.putString("OneStp", "");
            sessionStore.putString("TwoStp", "");
            sessionStore.putString("TwoPlusStp", "");
            sessionStore.putString("PriceMax", "");
            sessionStore.putString("PriceMin", "");

            // The keys with the "1" suffix are the second set of filter keys. They are blanked the
            // same way so both sets start empty.
            sessionStore.putString("PO1", "");
            sessionStore.putString("TimeMin1", "");
            sessionStore.putString("TimeMax1", "");
            sessionStore.putString("ZeroStp1", "");
            sessionStore.putString("OneStp1", "");
            sessionStore.putString("TwoStp1", "");
            sessionStore.putString("TwoPlusStp1", "");
            sessionStore.putString("PriceMax1", "");
            sessionStore.putString("PriceMin1", "");

            // The sort flags default to low-to-high price only. Exactly one of the four is "T".
            sessionStore.putString("Fatest", "F");
            sessionStore.putString("Early", "F");
            sessionStore.putString("HighToLow", "F");
            sessionStore.putString("LowToHigh", "T");

            // Flight checks stored in RacDatabaseHelper are cleared so selections from an earlier list are
            // not counted again.
            dbHelper.clearFlightChecks();

            emptyView = new EmptyStateView(this);
            airlineCodes = new ArrayList<>();
            airlineList = new ArrayList<>();

            expandableFlightList = (ExpandableListView) findViewById(R.id.exp_lstviw);
            listCommissionText = (TextView) expandableFlightList.findViewById(R.id.txt_comm);
            originText2 = (TextView) findViewById(R.id.rdt_org);
            destinationText = (TextView) findViewById(R.id.rdt_des);
            dateText = (TextView) findViewById(R.id.rdt_date);

            returnOriginText = (TextView) findViewById(R.id.rdt_org1);
            returnDestinationText = (TextView) findViewById(R.id.rdt_des1);
            returnDateText = (TextView) findViewById(R.id.rdt_date2);


            loadingImage = (ImageView) findViewById(R.id.imgloader);
            doneIcon = (ImageView) findViewById(R.id.shreimg);

            Glide.with(this).load(R.drawable.loader_main).into(commLoaderImage);
            Glide.with(this).load(R.drawable.white_loader).into(loadingImage);

            SplashscreenActivity.sendTrackingEvent("Airline Oneway Availability", "Availability", "Search", "Airline Oneway Availability", FlightListActivity.this);
            routeText = (TextView) findViewById(R.id.txt_segment);
            departDateText = (TextView) findViewById(R.id.txt_d_date);
            bottomLayout = (RelativeLayout) findViewById(R.id.rel_1);
            headerLayout = (LinearLayout) findViewById(R.id.lnr_title);
            filterPriceLayout = (LinearLayout) findViewById(R.id.fil_price);
            containerLayout = (LinearLayout) findViewById(R.id.fil_stops);
            filterAirlineLayout = (LinearLayout) findViewById(R.id.fil_airline);
            filterTimeLayout = (LinearLayout) findViewById(R.id.fil_time);
            sortLayout = (LinearLayout) findViewById(R.id.lin_sort);
            emailLayout = (LinearLayout) findViewById(R.id.but_email);
            whatsappLayout = (LinearLayout) findViewById(R.id.but_whtsapp);
            gifLayout = (LinearLayout) findViewById(R.id.gif_layout);
            noFlightLayout = (LinearLayout) findViewById(R.id.no_flight_layout);
            applyButton = (Button) findViewById(R.id.btn_modify_search);
            routeText.setTypeface(robotoMedium);
            departDateText.setTypeface(appTypeface);
            noFlightFooterText = (TextView) findViewById(R.id.no_flightd_lwr);
            noFlightHeaderText = (TextView) findViewById(R.id.no_flightd_hdr);
            noFlightFooterText.setTypeface(appTypeface);
            noFlightHeaderText.setTypeface(robotoBold);
            applyButton.setTypeface(robotoMedium);

            // apply filter page //
            if (sessionStore.getString("APP-Name").equals("Travrays")) {
                emptyView.setLayoutResource(R.layout.activity_flightfilter);
            } else if (sessionStore.getString("APP-Name").equals("Riya")) {
                emptyView.setLayoutResource(R.layout.riya_flight_filter);
            }
            // The GST fields are reset per search, so GST details entered earlier do not reach a
            // new booking.
            sessionStore.putString("GSTJsnObj", "");
            sessionStore.putString("GST-Entered", "");
            sessionStore.putString("GSTNumber", "");
            sessionStore.putString("GSTCompanyName", "");
            sessionStore.putString("GSTAddress", "");
            sessionStore.putString("GSTEmailID", "");
            sessionStore.putString("GSTMobileNumber", "");

            loadingBar = (ProgressBar) findViewById(R.id.progressBar);
            TextView departDateGifText = (TextView) findViewById(R.id.txt_d_dategif);
            String date = sessionStore.getString("fromdate");
            // "fromdate" is expected as yyyyMMdd and is shown as dd-MMM-yyyy, for example
            // "01-Jan-2000". If parsing fails, both labels keep their layout text.
            SimpleDateFormat inFormat = new SimpleDateFormat("yyyyMMdd");
            Date date21;
            try {
                date21 = inFormat.parse(date);
                System.out.println(date21);
                DateFormat outFormat = new SimpleDateFormat("dd-MMM-yyyy");
                String goal = outFormat.format(date21);
                departDateGifText.setText(goal);
                departDateText.setText(goal);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            // The date is parsed a second time to fill departDate. If parsing fails, departDate
            // stays null and "depdate" is not written.
            try {
                date21 = inFormat.parse(date);
                System.out.println(date21);
                DateFormat outFormat = new SimpleDateFormat("dd-MMM-yyyy");
                departDate = outFormat.format(date21);
                // dd-MMM-yyyy yields 11 characters with a three-letter month, so substring(0, 11)
                // keeps the whole string. A longer month name would be cut.
                sessionStore.putString("depdate", departDate.substring(0, 11));
                new StringBuilder().append("*******").append(date);
                new StringBuilder().append("*******").append(departDate);
                new StringBuilder().append("*******").append(departDate.substring(0, 11));
            } catch (ParseException e) {
                e.printStackTrace();
                new StringBuilder().append("**depdate*****").append(e);
            }
            TextView oginGifText = (TextView) findViewById(R.id.txt_orgs_gif);
            TextView destGifText = (TextView) findViewById(R.id.txt_dess_gif);
            TextView paxText = (TextView) findViewById(R.id.passenger);
            TextView paxGifText = (TextView) findViewById(R.id.passengergif);
            oginGifText.setText(sessionStore.getString("fromcity"));
            destGifText.setText(sessionStore.getString("tocity"));
            paxText.setText(sessionStore.getString("PCount") + " Traveller(s)");
            paxGifText.setText(sessionStore.getString("PCount") + " Traveller(s)");

            oginGifText.setTypeface(robotoMedium);
            destGifText.setTypeface(robotoMedium);
            paxText.setTypeface(appTypeface);
            departDateGifText.setTypeface(appTypeface);

            // The filter controls belong to the EmptyStateView layout, so they are looked up
            // through emptyView and not through the activity.
            commissionCheckBox = (CheckBox) emptyView.findViewById(R.id.chk_commission);
            checkBox = (CheckBox) findViewById(R.id.txt_nafare_earnings);
            // The earnings box starts checked. The listener below only runs on later changes, so
            // the first adapter is not built here.
            checkBox.setChecked(true);
            commissionCheckBox.setText("Earnings");
            commissionCheckBox.setTextColor(R.color.psg_header_text_color);
            commissionText = (TextView) findViewById(R.id.txt_commission);
            commissionText.setVisibility(View.GONE);
            mainFilterLayout = (LinearLayout) findViewById(R.id.mainFilterLayout);
            checkBox.setTypeface(appTypeface);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // Each toggle builds a fresh adapter with empty lists and a "Y" or "N" flag.
                    // Any selection held in those lists is dropped on every toggle.
                    if (checked) {
                        ArrayList<String> cmpAl = new ArrayList<>();
                        JSONArray jsonarray = new JSONArray();
                        flightAdapter = new FlightAvailabilityAdapter(flightItems, FlightListActivity.this, assets, commissionCheckBox, "Y", dialog, cmpAl, jsonarray);

                    } else {
                        ArrayList<String> cmpAl = new ArrayList<>();
                        JSONArray jsonarray = new JSONArray();
                        flightAdapter = new FlightAvailabilityAdapter(flightItems, FlightListActivity.this, assets, commissionCheckBox, "N", dialog, cmpAl, jsonarray);

                    }

                    // flightRecycler is assigned further down in onCreate. It is set by the time
                    // the user can toggle the box.
                    flightRecycler.setAdapter(flightAdapter);
                }
            });
            selectAllButton = (Button) emptyView.findViewById(R.id.selectAll_filter);
            selectFscButton = (Button) emptyView.findViewById(R.id.selectFSC_filter);
            selectLccButton = (Button) emptyView.findViewById(R.id.selectLCC_filter);

            backImageView = (ImageView) findViewById(R.id.frag_back);
            originText = (TextView) findViewById(R.id.txt_orgs);
            destText = (TextView) findViewById(R.id.txt_dess);
            travellerText = (TextView) findViewById(R.id.passenger);
            flightCountText = (TextView) findViewById(R.id.flightscount);
            destText = (TextView) findViewById(R.id.txt_dess);
            leftArrowImage = (ImageView) findViewById(R.id.warrow);
            rightArrowImage = (ImageView) findViewById(R.id.warrows);
            rightArrowImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_right_arrow_8));
            leftArrowImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_right_arrow_8));
            originText.setTypeface(robotoMedium);
            destText.setTypeface(robotoMedium);

            originText2.setTypeface(robotoMedium);
            destinationText.setTypeface(robotoMedium);
            dateText.setTypeface(robotoMedium);
            dateText.setTypeface(appTypeface);

            returnOriginText.setTypeface(robotoMedium);
            returnDestinationText.setTypeface(robotoMedium);
            returnDateText.setTypeface(appTypeface);

            originText2.setText(sessionStore.getString("Worgin"));
            destinationText.setText(sessionStore.getString("Wdes"));

            returnOriginText.setText(sessionStore.getString("Wdes"));
            returnDestinationText.setText(sessionStore.getString("Worgin"));


            originText.setText(sessionStore.getString("fromcity"));
            destText.setText(sessionStore.getString("tocity"));
            travellerText.setTypeface(appTypeface);
            flightCountText.setTypeface(appTypeface);

            firstStopCheckBox = (CheckBox) emptyView.findViewById(R.id.zero_stops);
            oneStopCheckBox = (CheckBox) emptyView.findViewById(R.id.one_stops);
            thirdStopCheckBox = (CheckBox) emptyView.findViewById(R.id.two_stops);
            fourthStopCheckBox = (CheckBox) emptyView.findViewById(R.id.two_plus_stops);
            flightRecycler = (RecyclerView) findViewById(R.id.recycleViewContainer);
            flightRecycler.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this);
            flightRecycler.setLayoutManager(layoutManager);
            flightRecycler.setFocusable(false);
            flightJsonList = new ArrayList<>();

            assets = this.getAssets();

            checkBoxContainer = (LinearLayout) findViewById(R.id.mainFilterLayout1);
            prefs = this.getSharedPreferences("share", Context.MODE_PRIVATE);
            // Both values default to null. fscLccStatus is trimmed at the FSC/LCC check, so a
            // missing key throws there and the outer catch ends setup.
            String fscLccStatus = prefs.getString("fsclccStautus", null);
            directIndirectStatus = prefs.getString("strDirectIndirect", null);

            dialog = new Dialog(this);
            // requestFeature must run before the dialog gets content, so the title is removed
            // right after construction.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            sortDialog = new Dialog(this);
            sortDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            fscLccLayout = (LinearLayout) emptyView.findViewById(R.id.fscLccLayout);
            // The FSC/LCC selector is shown only when the stored carrier type is "ALL".
            if (fscLccStatus.trim().equals("ALL")) {
                fscLccLayout.setVisibility(View.VISIBLE);
            } else {
                fscLccLayout.setVisibility(View.GONE);
            }
            loadAnimations();

            //fab buttons overlay screen
            shareFab = (FloatingActionButton) findViewById(R.id.shareFab);
            createFab = (FloatingActionButton) findViewById(R.id.createFab);
            baseFab = (FloatingActionButton) findViewById(R.id.baseFloatingActionButton);
            nextFab = (FloatingActionButton) findViewById(R.id.Next);
            previousFab = (FloatingActionButton) findViewById(R.id.Previous);
            baseFabNextPrevious = (FloatingActionButton) findViewById(R.id.baseFloatingActionButtonNP);
            shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
            createLayout = (LinearLayout) findViewById(R.id.createLayout);
            nextLayout = (LinearLayout) findViewById(R.id.NextLayout);
            previousLayout = (LinearLayout) findViewById(R.id.PreviousLayout);

            shareFab.setOnClickListener(this);
            createFab.setOnClickListener(this);
            baseFab.setOnClickListener(this);
            nextFab.setOnClickListener(this);
            previousFab.setOnClickListener(this);
            baseFabNextPrevious.setOnClickListener(this);

            filterPriceLayout.setOnClickListener(this);
            containerLayout.setOnClickListener(this);
            filterAirlineLayout.setOnClickListener(this);
            filterTimeLayout.setOnClickListener(this);
            sortLayout.setOnClickListener(this);

            String nd = sessionStore.getString("NxtDate");
            new StringBuilder().append("---").append(nd);
            dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
            // formattedDate holds today's date in yyyy-MM-dd. The shared calendar is moved to
            // "NxtDate" only afterwards.
            formattedDate = dateFormatter.format(calendar.getTime());
            try {
                parsedDate = dateFormatter.parse(nd);
                new StringBuilder().append("---").append(parsedDate);
                // On a parse failure the calendar stays at the current time.
                calendar.setTime(parsedDate);

            } catch (ParseException e) {
                e.printStackTrace();
                new StringBuilder().append("*******").append(e);
            }

            Calendar sixmonth = Calendar.getInstance();
            // Adding 0 days leaves this at today. It is the lower bound paired with the one-year
            // upper bound below.
            sixmonth.add(Calendar.DAY_OF_MONTH, 0);
            Calendar oneyr = Calendar.getInstance();
            // The upper bound is 365 days from now.
            oneyr.add(Calendar.DAY_OF_MONTH, 365);

            Date startDate;
            Calendar newDate = Calendar.getInstance();
            try {
                new StringBuilder().append("").append(nd);
                startDate = dateFormatter.parse(nd);

                newDate.setTime(startDate);
                // Adding 0 days leaves newDate at "NxtDate", or at now if the parse failed.
                newDate.add(Calendar.DAY_OF_YEAR, 0);
                new StringBuilder().append("").append(newDate);
            } catch (ParseException e) {
                e.printStackTrace();
                new StringBuilder().append("*******").append(e);
            }


            ImageView nextImage = (ImageView) findViewById(R.id.next);
            ImageView previousImage = (ImageView) findViewById(R.id.previous);

            final String s = sessionStore.getString("triptypes");
            appBar = (AppBarLayout) findViewById(R.id.appBar);

            ViewGroup.MarginLayoutParams p1 = (ViewGroup.MarginLayoutParams) flightRecycler.getLayoutParams();

            LinearLayout RoundLayout = (LinearLayout) findViewById(R.id.round_detals);
            ViewGroup.MarginLayoutParams p2 = (ViewGroup.MarginLayoutParams) RoundLayout.getLayoutParams();

            filterLayout = (LinearLayout) findViewById(R.id.filter);
            // Trip type "R" hides the app bar and switches both route arrows to the mobile arrow
            // icon.
            if (s.equals("R")) {
                appBar.setVisibility(View.GONE);
                rightArrowImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mobile_arrow));
                leftArrowImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mobile_arrow));

            }
            // This runs after the trip-type branch, so the app bar ends up INVISIBLE for every
            // trip type.
            appBar.setVisibility(View.INVISIBLE);

            airUrl = prefs.getString("AIRURL", null);
            new StringBuilder().append("-------Flight List Page page-------").append(airUrl);

            filterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StringBuilder().append("--").append(groupCounter);
                    // The non-short-circuit & evaluates all three flags. The sheet opens only once
                    // flights, airlines and the fare check are all true. All three start false in
                    // this method.
                    if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true)) {
                        showShareSheet();
                    } else {
                        showToast("Please wait for the search to complete");
                    }
                }
            });

            whatsappLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The WhatsApp path checks the adapter's selected flight JSON, while the email
                    // path checks its selected reference numbers. The two are separate static
                    // collections.
                    if (FlightAvailabilityAdapter.selectedFlightsJson.length() < 1) {
                        Toast.makeText(FlightListActivity.this, "Select Atleast one Flight", Toast.LENGTH_SHORT).show();
                    } else {
                        showWhatsAppPopup();
                    }
                }
            });
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            emailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (FlightAvailabilityAdapter.selectedRefNumbers.size() < 1) {
                        Toast.makeText(FlightListActivity.this, "Select Atleast one Flight", Toast.LENGTH_SHORT).show();
                    } else {

                        // A list prints as "[A, B]". Stripping the brackets and spaces gives
                        // "A,B", and the token count is the number of commas plus one.
                        String text = FlightAvailabilityAdapter.selectedRefNumbers.toString();
                        String v4 = text.replace("[", "").replace("]", " ").replace(" ", "");
                        String Token = v4.toString().trim();
                        new StringBuilder().append("").append(Token);
                        int count5 = 1;
                        for (int i1 = 0; i1 < Token.length(); i1++) {
                            if (Token.charAt(i1) == ',') {
                                count5++;
                            }
                        }
                        new StringBuilder().append("").append(count5);
                        // The split runs on the raw text, so each piece still holds brackets or
                        // spaces and is cleaned again below. With "[A, B]" the pieces are "[A" and
                        // " B]".
                        String[] Tok = ("" + text).split(",");

                        flights = new JSONArray();
                        // count5 must equal Tok.length. A reference that itself contains a comma
                        // would make the two differ.
                        for (int i = 0; i < count5; i++) {

                            try {
                                JSONObject values = new JSONObject();

                                // Each selected reference becomes an object holding one "Token"
                                // field in the flights array, which the email popup is opened
                                // after.
                                values.put("Token", Tok[i].trim().replace("[", "").replace("]", " ").replace(" ", "").trim());


                                new StringBuilder().append("*******").append(Tok[i].trim().replace("[", "").replace("]", " ").replace(" ", "").trim());

                                flights.put(values);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                new StringBuilder().append("*******").append(e);
                            }

                        }
                        showEmailPopup();
                    }
                }
            });
            expandableFlightList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    // Expanding a group resets groupCounter to 0. Collapsing only clears the flag.
                    groupExpanded = true;
                    System.out.println("ON Expand" + groupExpanded);
                    groupCounter = 0;
                }
            });

            expandableFlightList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                    groupExpanded = false;
                    System.out.println("ON Expand" + groupExpanded);
                }
            });


            backImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The date offset is reset to "0" before leaving, so the next search starts
                    // from the chosen date.
                    sessionStore.putString("DateCount", "0");

                    onBackPressed();
                }
            });

            homeButton = (Button) findViewById(R.id.btn_home);
            bookedHistoryButton = (Button) findViewById(R.id.btn_bookedhistory);
            accountBalanceButton = (Button) findViewById(R.id.btn_accountbalance);
            supportButton = (Button) findViewById(R.id.btn_support);


            homeButton.setOnClickListener(this);
            bookedHistoryButton.setOnClickListener(this);
            accountBalanceButton.setOnClickListener(this);
            supportButton.setOnClickListener(this);

            homeButton.setBackgroundResource(R.drawable.selhome);
            retryCount = 0;

            String fQueue = sessionStore.getString("Threadonward1");
            String flQueue = sessionStore.getString("Threadonward2");
            String fTime = sessionStore.getString("Threadonward3");
            String lTime = sessionStore.getString("Threadonward4");
            String dTime = sessionStore.getString("Threadonward5");

            // The "Threadonward" values are pipe-separated and are turned into commas before
            // splitting. An empty value still yields one empty entry after the split.
            fQueue = fQueue.replace("|", ",");
            flQueue = flQueue.replace("|", ",");
            fTime = fTime.replace("|", ",");
            lTime = lTime.replace("|", ",");
            dTime = dTime.replace("|", ",");

            new StringBuilder().append("==").append(fQueue);
            new StringBuilder().append("==").append(flQueue);
            new StringBuilder().append("==").append(fTime);
            new StringBuilder().append("==").append(lTime);
            new StringBuilder().append("==").append(dTime);
            new StringBuilder().append("==").append(errorCount);

            airlineNames = new ArrayList<>();
            flightList2 = new ArrayList<>();
            departureTimes = new ArrayList<>();
            arrivalTimes = new ArrayList<>();
            airlineFilterItems = new ArrayList<>();
            String[] fQueueArray = fQueue.split(",");
            String[] flQueueArray = flQueue.split(",");
            String[] fTimeArray = fTime.split(",");
            String[] lTimeArray = lTime.split(",");
            String[] dTimeArray = dTime.split(",");


            // Each list keeps the order of its stored string. Entries at the same index describe
            // the same item only if the stored strings line up.
            for (int k = 0; k < fQueueArray.length; k++) {


                new StringBuilder().append("=1=").append(fQueueArray[k].trim());

                airlineNames.add(fQueueArray[k].trim());
            }

            for (int k = 0; k < flQueueArray.length; k++) {


                new StringBuilder().append("=1=").append(flQueueArray[k].trim());
                flightList2.add(flQueueArray[k].trim());

            }
            for (int j = 0; j < fTimeArray.length; j++) {


                new StringBuilder().append("=1=").append(fTimeArray[j].trim());
                departureTimes.add(fTimeArray[j].trim());

            }
            for (int j = 0; j < lTimeArray.length; j++) {


                new StringBuilder().append("=1=").append(lTimeArray[j].trim());
                arrivalTimes.add(lTimeArray[j].trim());

            }
            for (int j = 0; j < dTimeArray.length; j++) {


                new StringBuilder().append("=1=").append(dTimeArray[j].trim());
                airlineFilterItems.add(dTimeArray[j].trim());

            }


            // The lists are created right before the clears, so the clears leave them empty either
            // way.
            flightItems = new ArrayList<>();
            fareItems = new ArrayList<>();

            flightJsonList.clear();
            flightItems.clear();
            fareItems.clear();

            flightGroups.clear();
            flightMaps = new ArrayList<>();


            prefs = this.getSharedPreferences("share", Context.MODE_PRIVATE);

            fromCity = prefs.getString("Fromcity", null);
            destinationCity = prefs.getString("Tocity", null);
            new StringBuilder().append("-----------------").append(destinationCity);
            new StringBuilder().append("-----------------").append(fromCity);
            new StringBuilder().append("-----------------").append(departDate);
            // The background work starts only after every list and the airline data above are
            // initialised, since the tasks fill them.
            runBackgroundTasks();
            expandableFlightList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int gPosition, int cPosition, long id) {

                    // The group position is stored in selectedChildIndex before the refresh task
                    // runs, so the task reads the tapped group.
                    selectedChildIndex = gPosition;

                    if (isInternetConnected()) {
                        new FlightRefreshTask().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Internet connection has been disconnected", Toast.LENGTH_LONG).show();
                    }
                    // Returning false leaves the click unconsumed, so the list's default handling
                    // still runs.
                    return false;

                }
            });
            // This runs right after the background work starts, so the list is usually still empty
            // here and the empty state is shown until results arrive.
            if (expandableFlightList.getCount() == 0) {
                emptyView.showEmptyState();
            }
            flightRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                // The detector reports true only on a single tap-up, so scrolls and flings through
                // the list do not open flight details.
                GestureDetector gestureDetector = new GestureDetector(FlightListActivity.this, new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }

                });

                @Override
                public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
                    // Handle touch events
                    touchedView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (touchedView != null && gestureDetector.onTouchEvent(e)) {
                        String value = null;
                        try {
                            // The adapter position indexes flightJsonList, so that list must stay
                            // in the adapter's item order.
                            selectedPosition = recyclerView.getChildAdapterPosition(touchedView);
                            selectedChildIndex = selectedPosition;
                            int position = selectedChildIndex;
                            // If the lookup fails, value stays null and the exception is only
                            // printed.
                            value = flightJsonList.get(position).trim();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            new StringBuilder().append("------------").append(ex);
                        }
                        new StringBuilder().append("------------").append(value);

                        try {
                            // Each entry of flightJsonList holds a JSON array as text, and that
                            // array is what the details view receives.
                            JSONArray jsonArray = new JSONArray(value);

                            showFlightDetails(jsonArray);

                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            new StringBuilder().append("*******").append(ex);
                        }
                    }

                    // "false" to allow the event to be forwarded to the view and its children
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            });
        } catch (Exception ex) {
            new StringBuilder().append("----EXC------").append(ex);
        }
    }

}
