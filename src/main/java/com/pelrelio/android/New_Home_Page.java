/*
 * Runs the agent home screen. It picks one of two layouts from the APP-Name session value, binds
 * the travel tiles, utility tiles, side drawer and bottom navigation, and routes taps to search,
 * payment and account screens. Session values come from the MoneyPrefs instance and from the
 * "share" SharedPreferences file, and the ADImg value is parsed into adImageMap. A notification
 * badge added to the third bottom-navigation item is kept in step with a local database row
 * through loadNotificationCounts, updateNotificationBadge and the push and send helpers, which
 * share the badge and cursor fields. When the session still carries an airline city payload, a
 * blocking dialog stays up while CityLoadTask writes the airline codes and a city version to the
 * database, and then both payloads are cleared.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelrelio.Airline.Screens.FlightSearch;
import com.pelrelio.Bus.Bus_Search_Page;

import app.prefs.RacDatabaseHelper;
import app.prefs.FontSpan;
import app.prefs.MoneyPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class New_Home_Page extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        LocationListener, View.OnClickListener {
    /**
     * Filled in onCreate from the app_version_java string resource.
     */
    String appVersion = "";
    int timeoutMs = 3000;
    /**
     * Read in onCreate from the "share" preferences with a null default, so any missing key leaves
     * its field null. Of these, airlineAccess is the one read again, by onClick, to allow or
     * refuse the flight tile.
     */
    String terminalId = "", userName = "", mreUrl = "", mobileAccess = "", airlineAccess = "", placeholderText = "";
    /**
     * Tile containers bound in onCreate. The travel tiles, with the train tile, route through this
     * class's onClick. The utility tiles get their own listeners that open FragmentHomePage.
     * uiBusLinear and uiFlightLinear are the compact bus and flight rows, which are enabled only
     * for the RM agent type.
     */
    LinearLayout flightLinear, uiBusLinear, uiFlightLinear, busLinear, carLinear, insuranceLinear,
            hotelLinear, themeParkLinear, brillVoiceLinear, titosLinear, ancServicesLinear, trainLinear,
            mainLinear, utilityLinear, moneyTransferLinear, rechargeLinear, dthLinear, landlineLinear,
            datacardLinear, broadbandLinear, insuranceBtnLinear, gasLinear, electricityLinear,
            waterLinear, utilityMainLinear;
    /**
     * Labels bound in onCreate, most of them set to Roboto Medium. marqueeText carries the
     * Running_msg session text, and badgeView is the count view inside the badge layout attached
     * to the bottom navigation.
     */
    TextView flightTxt, busTxt, carTxt, insuranceLabel, hotelTxt, themeParkTxt, brillVoiceTxt,
            titosTxt, ancServicesTxt, uiEdtBus,uiEdtFlight, marqueeText, trainTxt, moneyTransferTxt,
            rechargeTxt, dthTxt, landlineTxt, datacardTxt, broadbandTxt, insuranceBtnLabel,
            gasTxt, electricityTxt, waterTxt, badgeView;
    ImageView uiBusImage, uiFlightImage, threeLinesImage, logoutImage;
    SharedPreferences sharedPrefs;
    MoneyPrefs appSession;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    BottomNavigationView bottomNavigationView;
    TextView agencyNameText;
    /**
     * Values from columns 0, 1 and 3 of the last notification row read by loadNotificationCounts.
     * They stay null until a row has been read.
     */
    Integer cursorRowId = null, unseenCount = null, cursorNotificationId = null;
    RacDatabaseHelper dbHelper;
    /**
     * badgeCount and notificationId are parsed in onCreate from the Not_Count and Not_ID session
     * values. totalBadgeCount holds the sum used when a new notification id arrives while the
     * stored one is still unseen.
     */
    int badgeCount, notificationId, totalBadgeCount;
    private FirebaseAnalytics analytics;
    Dialog dialog;
    /**
     * seenFlag is column 2 of the notification row. adSlot1 to adSlot10 hold the raw '~'-separated
     * pieces of ADImg, and the First, Second and Third fields hold the three '-'-separated parts
     * of each piece. cityVersion and cityVersionAlt both come from the CityVersion session value.
     */
    String seenFlag, adOneFirst, adTwoFirst, adThreeFirst, adFourFirst, adFiveFirst,
            adSixFirst, adSevenFirst, adEightFirst, adNineFirst, adTenFirst,
            adOneSecond, adTwoSecond, adThreeSecond, adFourSecond, adFiveSecond,
            adSixSecond, adSevenSecond, adEightSecond, adNineSecond, adTenSecond,
            adOneThird, adTwoThird, adThreeThird, adFourThird, adFiveThird,
            adSixThird, adSevenThird, adEightThird, adNineThird, adTenThird,
            adSlot1, adSlot2, adSlot3, adSlot4, adSlot5, adSlot6,
            adSlot7, adSlot8, adSlot9, adSlot10, cityVersion, cityVersionAlt;
    /**
     * busCity and airlineCity are the JSON payloads taken from the session. storedCityVersion is
     * set by CityLoadTask when it compares versions.
     */
    String busCity, airlineCity, storedCityVersion;
    /**
     * Maps the piece number, as a string starting at "1", to the first part of that ad piece.
     */
    HashMap<String, String> adImageMap;
    /**
     * Built once in onCreate and reused by the dialogs: robotoBold and latoRegular in the city
     * dialog, latoBold and latoRegular in the coming-soon dialog.
     */
    Typeface robotoBold, robotoThin, latoRegular, latoBold, latoHeavy, robotoMedium;

    /**
     * The lint suppression covers the fixed portrait orientation set below.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal and the fullscreen flag are requested here because window features must be
        // set before setContentView adds the content further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        robotoThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        latoBold = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        // Get MoneyPrefs instance
        appSession = MoneyPrefs.getInstance(New_Home_Page.this);

        // APP-Name must hold one of the two names checked here. For any other value no layout is
        // set, and the findViewById calls that follow find no views.
        if (appSession.getString("APP-Name").equals("Riya")) {
            setContentView(R.layout.new__home__page);
        } else if (appSession.getString("APP-Name").equals("Travrays")) {
            setContentView(R.layout.activity_home);
        }
        // The database helper is created before any badge or city work, since every notification
        // and city method below goes through it.
        dbHelper = new RacDatabaseHelper(New_Home_Page.this);
        appVersion = getResources().getString(R.string.app_version_java);
        mainLinear = findViewById(R.id.lin_main);
        utilityLinear = findViewById(R.id.lin_utility);
        marqueeText = findViewById(R.id.MarqueeText);
        trainTxt = findViewById(R.id.train_txt);
        // This is a second store, separate from appSession. The terminal, user, URL and access
        // values come from here, and the rest of the screen's settings come from appSession.
        sharedPrefs = getSharedPreferences("share", MODE_PRIVATE);
        terminalId = sharedPrefs.getString("Terminalid", null);
        userName = sharedPrefs.getString("Username", null);
        mreUrl = sharedPrefs.getString("MREURL", null);
        mobileAccess = sharedPrefs.getString("MobileAccess", null);
        airlineAccess = sharedPrefs.getString("AirlineAccess", null);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        bottomNavigationView = findViewById(R.id.bottom_layout);
        threeLinesImage = findViewById(R.id.three_lines);
        logoutImage = findViewById(R.id.logout_img);
        // An empty Running_msg removes the marquee row from the layout; any other text is shown in
        // it.
        if (appSession.getString("Running_msg").equals("") || appSession.getString("Running_msg").isEmpty() || appSession.getString("Running_msg").equals(null)) {
            marqueeText.setVisibility(View.GONE);
        } else {
            marqueeText.setText(appSession.getString("Running_msg"));
        }

        // This one dialog is shared by showLogoutPopup and showCityDialog, and each of them
        // replaces its content view before showing it. The title feature is requested on its
        // window now, before any content is set.
        dialog = new Dialog(New_Home_Page.this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        flightLinear = findViewById(R.id.flight_linear);
        busLinear = findViewById(R.id.bus_linear);
        carLinear = findViewById(R.id.car_linear);
        insuranceLinear = findViewById(R.id.insurance_linear);
        hotelLinear = findViewById(R.id.hotel_linear);
        themeParkLinear = findViewById(R.id.theme_park_linear);
        brillVoiceLinear = findViewById(R.id.brill_voice_linear);
        titosLinear = findViewById(R.id.titos_linear);
        ancServicesLinear = findViewById(R.id.anc_services_linear);
        trainLinear = findViewById(R.id.train);

        moneyTransferLinear = findViewById(R.id.btn_moneytransfer);
        rechargeLinear = findViewById(R.id.btn_recharge);
        dthLinear = findViewById(R.id.btn_dth);
        landlineLinear = findViewById(R.id.btn_landline);
        datacardLinear = findViewById(R.id.btn_datacard);
        broadbandLinear = findViewById(R.id.btn_broadband);
        insuranceBtnLinear = findViewById(R.id.btn_insurance);
        gasLinear = findViewById(R.id.btn_gas);
        electricityLinear = findViewById(R.id.btn_electricity);
        waterLinear = findViewById(R.id.btn_water);
        utilityMainLinear = findViewById(R.id.lin_utility_main);

        uiBusLinear = findViewById(R.id.ui_lin_bus);
        uiFlightLinear = findViewById(R.id.ui_lin_flight);

        flightTxt = findViewById(R.id.flight_txt);
        busTxt = findViewById(R.id.bus_txt);
        carTxt = findViewById(R.id.car_txt);
        insuranceLabel = findViewById(R.id.insurance_txt);
        hotelTxt = findViewById(R.id.hotel_txt);
        themeParkTxt = findViewById(R.id.theme_park_txt);
        brillVoiceTxt = findViewById(R.id.brill_voice_txt);
        titosTxt = findViewById(R.id.titos_txt);
        ancServicesTxt = findViewById(R.id.anc_services_txt);

        moneyTransferTxt = findViewById(R.id.txt_moneytransfer);
        rechargeTxt = findViewById(R.id.txt_recharge);
        dthTxt = findViewById(R.id.txt_dth);
        landlineTxt = findViewById(R.id.txt_landline);
        datacardTxt = findViewById(R.id.txt_datacard);
        broadbandTxt = findViewById(R.id.txt_broadband);
        insuranceBtnLabel = findViewById(R.id.txt_insurance);
        gasTxt = findViewById(R.id.txt_gas);
        electricityTxt = findViewById(R.id.txt_electricity);
        waterTxt = findViewById(R.id.txt_water);

        uiBusImage = findViewById(R.id.ui_bus);
        uiEdtBus = findViewById(R.id.ui_edt_bus);
        uiFlightImage = findViewById(R.id.ui_flight);
        uiEdtFlight = findViewById(R.id.ui_edt_flight);

        // The activity is registered as the drawer listener here, but a later step in onCreate
        // replaces it with an anonymous listener. Once onCreate has finished, the activity's own
        // onNavigationItemSelected no longer handles drawer taps.
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().getItem(0).setChecked(true);
        navigationView = findViewById(R.id.nav_view);
        navigationView.getHeaderView(0);
        // The agency name comes from the AgencyName session value.
        agencyNameText = findViewById(R.id.txt_name);
        agencyNameText.setText(appSession.getString("AgencyName"));

        flightTxt.setTypeface(robotoMedium);
        busTxt.setTypeface(robotoMedium);
        carTxt.setTypeface(robotoMedium);
        insuranceLabel.setTypeface(robotoMedium);
        hotelTxt.setTypeface(robotoMedium);
        themeParkTxt.setTypeface(robotoMedium);
        brillVoiceTxt.setTypeface(robotoMedium);
        titosTxt.setTypeface(robotoMedium);
        ancServicesTxt.setTypeface(robotoMedium);

        uiEdtBus.setTypeface(robotoMedium);
        uiEdtFlight.setTypeface(robotoMedium);

        agencyNameText.setTypeface(robotoMedium);

        moneyTransferTxt.setTypeface(robotoMedium);
        rechargeTxt.setTypeface(robotoMedium);
        dthTxt.setTypeface(robotoMedium);
        landlineTxt.setTypeface(robotoMedium);
        datacardTxt.setTypeface(robotoMedium);
        broadbandTxt.setTypeface(robotoMedium);
        insuranceBtnLabel.setTypeface(robotoMedium);
        gasTxt.setTypeface(robotoMedium);
        electricityTxt.setTypeface(robotoMedium);
        waterTxt.setTypeface(robotoMedium);

        // The travel tiles, the menu icon and the logout icon share the activity's onClick, which
        // tells them apart by view id.
        flightLinear.setOnClickListener(this);
        busLinear.setOnClickListener(this);
        carLinear.setOnClickListener(this);
        insuranceLinear.setOnClickListener(this);
        hotelLinear.setOnClickListener(this);
        themeParkLinear.setOnClickListener(this);
        brillVoiceLinear.setOnClickListener(this);
        titosLinear.setOnClickListener(this);
        ancServicesLinear.setOnClickListener(this);
        trainLinear.setOnClickListener(this);
        threeLinesImage.setOnClickListener(this);
        logoutImage.setOnClickListener(this);

        analytics = FirebaseAnalytics.getInstance(this);

        String agentType = appSession.getString("AgentType");
        String allowMultiUtility = appSession.getString("AllowMultiUtility");

        // Both compact rows start disabled so they ignore taps, and only the RM branch below turns
        // them on. For RM agents the main tile grid and the utility grid are hidden, and the
        // compact bus and flight rows are shown instead.
        uiBusLinear.setEnabled(false);
        uiFlightLinear.setEnabled(false);
        if (agentType.equals("RM")) {
            mainLinear.setVisibility(View.GONE);
            utilityLinear.setVisibility(View.GONE);
            uiBusImage.setVisibility(View.VISIBLE);
            uiEdtBus.setVisibility(View.VISIBLE);
            uiFlightImage.setVisibility(View.VISIBLE);
            uiEdtFlight.setVisibility(View.VISIBLE);
            uiBusLinear.setClickable(true);
            uiFlightLinear.setClickable(true);
            uiBusLinear.setEnabled(true);
            uiFlightLinear.setEnabled(true);
        }

        // An AllowMultiUtility value of N hides the utility sections whatever the agent type. For
        // an RM agent, utilityLinear is already gone and this step also hides utilityMainLinear.
        if (allowMultiUtility.equals("N")) {
            utilityLinear.setVisibility(View.GONE);
            utilityMainLinear.setVisibility(View.GONE);
        }
        loadAdImages();
        navigationView.setItemIconTintList(null);
        // The drawer's AppVersion item shows the AppVersion label followed by the Version session
        // value. For example, a label of "Version" and a value of "2.3" give the title "Version
        // 2.3".
        String version = appSession.getString("Version");
        String appVersionText = getResources().getString(R.string.AppVersion);
        MenuItem nav_item = navigationView.getMenu().findItem(R.id.AppVersion);
        nav_item.setTitle(appVersionText + " " + version);
        logHomePageEvent();
        // The city payloads and version are read into fields before the check below, because
        // showCityDialog and CityLoadTask read airlineCity and cityVersion from these fields
        // rather than from the session.
        busCity = appSession.getString("BusCity");
        airlineCity = appSession.getString("AirlineCity");
        cityVersion = appSession.getString("CityVersion");
        cityVersionAlt = appSession.getString("CityVersion");

        // The city dialog setup runs when either city payload is present.
        if (!airlineCity.isEmpty() || !busCity.isEmpty()) {
            showCityLoadingDialog();
        }

        bottomNavigationView = findViewById(R.id.bottom_layout);
        // Item 2 is marked here; a later step in onCreate checks item 0 again after the titles are
        // restyled.
        bottomNavigationView.getMenu().getItem(0).setChecked(false);
        bottomNavigationView.getMenu().getItem(1).setChecked(false);
        bottomNavigationView.getMenu().getItem(2).setChecked(true);
        bottomNavigationView.getMenu().getItem(3).setChecked(false);
        // Notification and support open on top of the home screen, while profile finishes it, so
        // leaving MyAccount does not return here. Every branch returns true, which lets the tapped
        // item show as selected.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                Intent intent = null;

                int id = item.getItemId();
                if (id == R.id.notification_bottom) {
                    intent = new Intent(New_Home_Page.this, Notification.class);
                    startActivity(intent);
                } else if (id == R.id.profile_bottom) {
                    intent = new Intent(New_Home_Page.this, MyAccount.class);
                    startActivity(intent);
                    finish();
                } else if (id == R.id.support_bottom) {
                    intent = new Intent(New_Home_Page.this, Agency_support.class);
                    startActivity(intent);
                }
                return true;
            }
        });

        // Each top-level drawer title is rewrapped as a SpannableString with a FontSpan covering
        // its whole length, so it renders in Lato Regular. Items inside submenus are not visited
        // by this loop.
        Menu m = navigationView.getMenu();
        Typeface font = Typeface.createFromAsset(getApplication().getAssets(), "Lato-Regular.ttf");
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);
            SpannableString mNewTitle = new SpannableString(mi.getTitle());
            mNewTitle.setSpan(new FontSpan("Lato-Regular.ttf", font), 0, mNewTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mi.setTitle(mNewTitle);
        }

        // Applies the same title rewrap to the bottom navigation items, using a separate Typeface
        // instance built from the same asset.
        Menu b = bottomNavigationView.getMenu();
        Typeface bottomFont = Typeface.createFromAsset(getApplication().getAssets(), "Lato-Regular.ttf");
        for (int i = 0; i < b.size(); i++) {
            MenuItem mi = b.getItem(i);
            SpannableString mNewTitle = new SpannableString(mi.getTitle());
            mNewTitle.setSpan(new FontSpan("Lato-Regular.ttf", bottomFont), 0, mNewTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mi.setTitle(mNewTitle);
        }

        bottomNavigationView = findViewById(R.id.bottom_layout);
        bottomNavigationView.getMenu().getItem(0).setChecked(true);
        Animation shake = AnimationUtils.loadAnimation(New_Home_Page.this, R.anim.blink);
        // The bottom navigation's first child is its menu view, and child 2 of that is the third
        // item, which receives the badge.
        BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        View v = bottomNavigationMenuView.getChildAt(2);
        BottomNavigationItemView itemView = (BottomNavigationItemView) v;

        // Inflating with the menu view as parent but attachToRoot set to false gives the badge
        // that parent's layout params without adding it there. It is then added to the item view
        // instead.
        View badge = LayoutInflater.from(this)
                .inflate(R.layout.notification_badge, bottomNavigationMenuView, false);

        itemView.addView(badge);
        // The badge text view can be found through the activity only after the badge has been
        // added to the item view, so this lookup must follow addView.
        badgeView = findViewById(R.id.notificationsbadge);
        badgeView.startAnimation(shake);

        // Not_ID and Not_Count must be integer text, because Integer.parseInt throws
        // NumberFormatException on anything else, including an empty string. The parsed values are
        // then copied to four session keys.
        notificationId = Integer.parseInt(appSession.getString("Not_ID"));
        badgeCount = Integer.parseInt(appSession.getString("Not_Count"));
        appSession.putString("BadgeUpdate", String.valueOf(badgeCount));
        appSession.putString("BadgeUpdateID", String.valueOf(notificationId));
        appSession.putString("BadgeUpdates", String.valueOf(badgeCount));
        appSession.putString("BadgeUpdateIDs", String.valueOf(notificationId));

        // Each utility tile opens FragmentHomePage with a "key" extra naming the service, here
        // MoneyTransfer. The tiles below differ only in that value.
        moneyTransferLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(New_Home_Page.this, FragmentHomePage.class);
                intent.putExtra("key", "MoneyTransfer");
                startActivity(intent);
            }
        });

        rechargeLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(New_Home_Page.this, FragmentHomePage.class);
                intent.putExtra("key", "Mobile");
                startActivity(intent);
            }
        });

        dthLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(New_Home_Page.this, FragmentHomePage.class);
                intent.putExtra("key", "DTH");
                startActivity(intent);
            }
        });

        landlineLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(New_Home_Page.this, FragmentHomePage.class);
                intent.putExtra("key", "Landline");
                startActivity(intent);
            }
        });

        datacardLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(New_Home_Page.this, FragmentHomePage.class);
                intent.putExtra("key", "DataCard");
                startActivity(intent);
            }
        });

        broadbandLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(New_Home_Page.this, FragmentHomePage.class);
                intent.putExtra("key", "BroadBand");
                startActivity(intent);
            }
        });

        gasLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(New_Home_Page.this, FragmentHomePage.class);
                intent.putExtra("key", "Gas");
                startActivity(intent);
            }
        });

        electricityLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(New_Home_Page.this, FragmentHomePage.class);
                intent.putExtra("key", "Electricity");
                startActivity(intent);
            }
        });

        // Setting a listener on gasLinear a second time replaces the first one; both send Gas.
        gasLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(New_Home_Page.this, FragmentHomePage.class);
                intent.putExtra("key", "Gas");
                startActivity(intent);
            }
        });

        insuranceBtnLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(New_Home_Page.this, FragmentHomePage.class);
                intent.putExtra("key", "Insurance");
                startActivity(intent);
            }
        });

        waterLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(New_Home_Page.this, FragmentHomePage.class);
                intent.putExtra("key", "Water");
                startActivity(intent);
            }
        });

        // The compact flight and bus rows open their search screens directly, without the internet
        // and access checks that onClick applies to the flight tile. They receive taps only when
        // the RM branch above has enabled them.
        uiFlightLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(New_Home_Page.this, FlightSearch.class);
                startActivity(intent);
            }
        });

        uiBusLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(New_Home_Page.this, Bus_Search_Page.class);
                startActivity(intent);
            }
        });

        navigationView = findViewById(R.id.nav_view);
        // Most items start their screen and finish this one, and Home starts a fresh
        // New_Home_Page. Agent_Topup opens only when TopupService is Y; otherwise it shows the
        // coming-soon dialog. AccountStatement opens without finishing this screen, and unknown
        // ids do nothing. Every path returns false, so no drawer item is shown as selected after
        // the tap.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Intent intent = null;
                switch (item.getItemId()) {
                    case R.id.Home:
                        intent = new Intent(New_Home_Page.this, New_Home_Page.class);
                        break;
                    case R.id.Agent_Topup:
                        if (appSession.getString("TopupService").equals("Y")) {
                            intent = new Intent(New_Home_Page.this, AgentTopUp_Web.class);
                        } else {
                            showComingSoonDialog(New_Home_Page.this, "Agent Topup service currently not available");
                            return false;
                        }
                        break;
                    case R.id.logout:
                        intent = new Intent(New_Home_Page.this, Login.class);
                        break;
                    case R.id.ChangePwd:
                        intent = new Intent(New_Home_Page.this, ChangePasswordActivity.class);
                        break;
                    case R.id.faq:
                        intent = new Intent(New_Home_Page.this, FAQ.class);
                        break;
                    case R.id.Aboutus:
                        intent = new Intent(New_Home_Page.this, AboutUs.class);
                        break;
                    case R.id.Bank_Detials:
                        intent = new Intent(New_Home_Page.this, Bank_Details.class);
                        break;
                    case R.id.LastTransction:
                        intent = new Intent(New_Home_Page.this, Last_Transaction.class);
                        break;
                    case R.id.TransactionHistory:
                        intent = new Intent(New_Home_Page.this, TransactionHistory.class);
                        break;
                    case R.id.CheckTopup:
                        intent = new Intent(New_Home_Page.this, CheckTopupBalance.class);
                        break;
                    case R.id.AccountStatement:
                        intent = new Intent(New_Home_Page.this, AccountStatement.class);
                        startActivity(intent);
                        return false;
                    default:
                        return false;
                }
                startActivity(intent);
                finish();
                return false;
            }
        });
        // loadNotificationCounts must run first: updateNotificationBadge compares notificationId
        // against cursorNotificationId and reads seenFlag, and loadNotificationCounts fills both
        // from the stored row.
        loadNotificationCounts();
        updateNotificationBadge();
    }

    /**
     * Inserts the first notification row from the session count and id, marked unseen with
     * "False". updateNotificationBadge calls it only when the table has no rows.
     */
    public void pushBadgeCount() {
        dbHelper.insertNotificationCount(badgeCount, "False", notificationId);
    }

    /**
     * Inserts a city version row. CityLoadTask calls it when the version table is empty, before
     * writing any airline codes.
     */
    public void resetCityCache(String cityVersion) {
        dbHelper.insertAirCityVersion(cityVersion);
    }

    /**
     * Splits the ADImg session value on '~' into slots, then splits each slot on '-' into three
     * parts, and maps the slot number to its first part. The number of '~' characters plus one
     * picks the branch: "a-1-x~b-2-y~c-3-z~d-4-w" has three tildes, so the count is 4 and four
     * slots are read. Counts from 4 to 10 have their own branches. Any other count, including 1 to
     * 3, falls to the branch that reads three slots.
     */
    public void loadAdImages() {
        adImageMap = new HashMap<String, String>();
        String adImageValue = appSession.getString("ADImg");
        int adImageCount = 1;
        for (int i = 0; i < adImageValue.length(); i++) {
            if (adImageValue.charAt(i) == '~') {
                adImageCount++;
            }
        }
        adImageValue = "" + adImageValue;
        String[] adImages = adImageValue.split("~");
        // The count is compared as text, so "10" matches only the ten-slot branch. String.split
        // drops trailing empty pieces, so a value ending in '~' counts one more slot than the
        // array holds: "a-1-x~b-2-y~" counts 3 but splits into two entries.
        String adCountSuper = String.valueOf(adImageCount);
        // An ArrayIndexOutOfBoundsException from a short array stops this block. Slots assigned
        // before it keep their new values, and the rest keep whatever they held before, which is
        // null on the first call.
        try {
            if (adCountSuper.equals("4")) {
                adSlot1 = adImages[0].trim();
                adSlot2 = adImages[1].trim();
                adSlot3 = adImages[2].trim();
                adSlot4 = adImages[3].trim();
            } else if (adCountSuper.equals("5")) {
                adSlot1 = adImages[0].trim();
                adSlot2 = adImages[1].trim();
                adSlot3 = adImages[2].trim();
                adSlot4 = adImages[3].trim();
                adSlot5 = adImages[4].trim();
            } else if (adCountSuper.equals("6")) {
                adSlot1 = adImages[0].trim();
                adSlot2 = adImages[1].trim();
                adSlot3 = adImages[2].trim();
                adSlot4 = adImages[3].trim();
                adSlot5 = adImages[4].trim();
                adSlot6 = adImages[5].trim();
            } else if (adCountSuper.equals("7")) {
                adSlot1 = adImages[0].trim();
                adSlot2 = adImages[1].trim();
                adSlot3 = adImages[2].trim();
                adSlot4 = adImages[3].trim();
                adSlot5 = adImages[4].trim();
                adSlot6 = adImages[5].trim();
                adSlot7 = adImages[6].trim();
            } else if (adCountSuper.equals("8")) {
                adSlot1 = adImages[0].trim();
                adSlot2 = adImages[1].trim();
                adSlot3 = adImages[2].trim();
                adSlot4 = adImages[3].trim();
                adSlot5 = adImages[4].trim();
                adSlot6 = adImages[5].trim();
                adSlot7 = adImages[6].trim();
                adSlot8 = adImages[7].trim();
            } else if (adCountSuper.equals("9")) {
                adSlot1 = adImages[0].trim();
                adSlot2 = adImages[1].trim();
                adSlot3 = adImages[2].trim();
                adSlot4 = adImages[3].trim();
                adSlot5 = adImages[4].trim();
                adSlot6 = adImages[5].trim();
                adSlot7 = adImages[6].trim();
                adSlot8 = adImages[7].trim();
                adSlot9 = adImages[8].trim();
            } else if (adCountSuper.equals("10")) {
                adSlot1 = adImages[0].trim();
                adSlot2 = adImages[1].trim();
                adSlot3 = adImages[2].trim();
                adSlot4 = adImages[3].trim();
                adSlot5 = adImages[4].trim();
                adSlot6 = adImages[5].trim();
                adSlot7 = adImages[6].trim();
                adSlot8 = adImages[7].trim();
                adSlot9 = adImages[8].trim();
                adSlot10 = adImages[9].trim();
            } else {
                adSlot1 = adImages[0].trim();
                adSlot2 = adImages[1].trim();
                adSlot3 = adImages[2].trim();
            }
        } catch (Exception e) {
        }

        // Each slot is expected to hold three '-'-separated parts, and only the first part goes
        // into adImageMap. Outside the fallback branch this parsing is unguarded, so for counts 4
        // to 10 a slot with fewer than three parts throws out of loadAdImages and so out of
        // onCreate. Because of the "" + prefix, a null slot becomes the text "null", which has one
        // part.
        if (adCountSuper.equals("4")) {
            // only the first part of the first slot is read, so that slot may have fewer parts
            String slot1Text = "" + adSlot1;
            String[] parts1 = slot1Text.split("-");
            adOneFirst = parts1[0].trim();

            String slot2Text = "" + adSlot2;
            String[] parts2 = slot2Text.split("-");
            adTwoFirst = parts2[0].trim();
            adTwoSecond = parts2[1].trim();
            adTwoThird = parts2[2].trim();

            String slot3Text = "" + adSlot3;
            String[] parts3 = slot3Text.split("-");
            adThreeFirst = parts3[0].trim();
            adThreeSecond = parts3[1].trim();
            adThreeThird = parts3[2].trim();

            String slot4Text = "" + adSlot4;
            String[] parts4 = slot4Text.split("-");
            adFourFirst = parts4[0].trim();
            adFourSecond = parts4[1].trim();
            adFourThird = parts4[2].trim();

            adImageMap.put("1", adOneFirst);
            adImageMap.put("2", adTwoFirst);
            adImageMap.put("3", adThreeFirst);
            adImageMap.put("4", adFourFirst);
        } else if (adCountSuper.equals("5")) {
            String slot1Text = "" + adSlot1;
            String[] parts1 = slot1Text.split("-");
            adOneFirst = parts1[0].trim();
            adOneSecond = parts1[1].trim();
            adOneThird = parts1[2].trim();

            String slot2Text = "" + adSlot2;
            String[] parts2 = slot2Text.split("-");
            adTwoFirst = parts2[0].trim();
            adTwoSecond = parts2[1].trim();
            adTwoThird = parts2[2].trim();

            String slot3Text = "" + adSlot3;
            String[] parts3 = slot3Text.split("-");
            adThreeFirst = parts3[0].trim();
            adThreeSecond = parts3[1].trim();
            adThreeThird = parts3[2].trim();

            String slot4Text = "" + adSlot4;
            String[] parts4 = slot4Text.split("-");
            adFourFirst = parts4[0].trim();
            adFourSecond = parts4[1].trim();
            adFourThird = parts4[2].trim();

            String slot5Text = "" + adSlot5;
            String[] parts5 = slot5Text.split("-");
            adFiveFirst = parts5[0].trim();
            adFiveSecond = parts5[1].trim();
            adFiveThird = parts5[2].trim();

            adImageMap.put("1", adOneFirst);
            adImageMap.put("2", adTwoFirst);
            adImageMap.put("3", adThreeFirst);
            adImageMap.put("4", adFourFirst);
            adImageMap.put("5", adFiveFirst);
        } else if (adCountSuper.equals("6")) {
            String slot1Text = "" + adSlot1;
            String[] parts1 = slot1Text.split("-");
            adOneFirst = parts1[0].trim();
            adOneSecond = parts1[1].trim();
            adOneThird = parts1[2].trim();
            String slot2Text = "" + adSlot2;

            String[] parts2 = slot2Text.split("-");
            adTwoFirst = parts2[0].trim();
            adTwoSecond = parts2[1].trim();
            adTwoThird = parts2[2].trim();

            String slot3Text = "" + adSlot3;
            String[] parts3 = slot3Text.split("-");
            adThreeFirst = parts3[0].trim();
            adThreeSecond = parts3[1].trim();
            adThreeThird = parts3[2].trim();
            String slot4Text = "" + adSlot4;

            String[] parts4 = slot4Text.split("-");
            adFourFirst = parts4[0].trim();
            adFourSecond = parts4[1].trim();
            adFourThird = parts4[2].trim();
            String slot5Text = "" + adSlot5;

            String[] parts5 = slot5Text.split("-");
            adFiveFirst = parts5[0].trim();
            adFiveSecond = parts5[1].trim();
            adFiveThird = parts5[2].trim();
            String slot6Text = "" + adSlot6;

            String[] parts6 = slot6Text.split("-");
            adSixFirst = parts6[0].trim();
            adSixSecond = parts6[1].trim();
            adSixThird = parts6[2].trim();

            adImageMap.put("1", adOneFirst);
            adImageMap.put("2", adTwoFirst);
            adImageMap.put("3", adThreeFirst);
            adImageMap.put("4", adFourFirst);
            adImageMap.put("5", adFiveFirst);
            adImageMap.put("6", adSixFirst);
        } else if (adCountSuper.equals("7")) {
            String slot1Text = "" + adSlot1;
            String[] parts1 = slot1Text.split("-");
            adOneFirst = parts1[0].trim();
            adOneSecond = parts1[1].trim();
            adOneThird = parts1[2].trim();

            String slot2Text = "" + adSlot2;
            String[] parts2 = slot2Text.split("-");
            adTwoFirst = parts2[0].trim();
            adTwoSecond = parts2[1].trim();
            adTwoThird = parts2[2].trim();

            String slot3Text = "" + adSlot3;
            String[] parts3 = slot3Text.split("-");
            adThreeFirst = parts3[0].trim();
            adThreeSecond = parts3[1].trim();
            adThreeThird = parts3[2].trim();

            String slot4Text = "" + adSlot4;
            String[] parts4 = slot4Text.split("-");
            adFourFirst = parts4[0].trim();
            adFourSecond = parts4[1].trim();
            adFourThird = parts4[2].trim();

            String slot5Text = "" + adSlot5;
            String[] parts5 = slot5Text.split("-");
            adFiveFirst = parts5[0].trim();
            adFiveSecond = parts5[1].trim();
            adFiveThird = parts5[2].trim();

            String slot6Text = "" + adSlot6;
            String[] parts6 = slot6Text.split("-");
            adSixFirst = parts6[0].trim();
            adSixSecond = parts6[1].trim();
            adSixThird = parts6[2].trim();

            String slot7Text = "" + adSlot7;
            String[] parts7 = slot7Text.split("-");
            adSevenFirst = parts7[0].trim();
            adSevenSecond = parts7[1].trim();
            adSevenThird = parts7[2].trim();

            adImageMap.put("1", adOneFirst);
            adImageMap.put("2", adTwoFirst);
            adImageMap.put("3", adThreeFirst);
            adImageMap.put("4", adFourFirst);
            adImageMap.put("5", adFiveFirst);
            adImageMap.put("6", adSixFirst);
            adImageMap.put("7", adSevenFirst);
        } else if (adCountSuper.equals("8")) {
            String slot1Text = "" + adSlot1;
            String[] parts1 = slot1Text.split("-");
            adOneFirst = parts1[0].trim();
            adOneSecond = parts1[1].trim();
            adOneThird = parts1[2].trim();

            String slot2Text = "" + adSlot2;
            String[] parts2 = slot2Text.split("-");
            adTwoFirst = parts2[0].trim();
            adTwoSecond = parts2[1].trim();
            adTwoThird = parts2[2].trim();

            String slot3Text = "" + adSlot3;
            String[] parts3 = slot3Text.split("-");
            adThreeFirst = parts3[0].trim();
            adThreeSecond = parts3[1].trim();
            adThreeThird = parts3[2].trim();

            String slot4Text = "" + adSlot4;
            String[] parts4 = slot4Text.split("-");
            adFourFirst = parts4[0].trim();
            adFourSecond = parts4[1].trim();
            adFourThird = parts4[2].trim();

            String slot5Text = "" + adSlot5;
            String[] parts5 = slot5Text.split("-");
            adFiveFirst = parts5[0].trim();
            adFiveSecond = parts5[1].trim();
            adFiveThird = parts5[2].trim();

            String slot6Text = "" + adSlot6;
            String[] parts6 = slot6Text.split("-");
            adSixFirst = parts6[0].trim();
            adSixSecond = parts6[1].trim();
            adSixThird = parts6[2].trim();

            String slot7Text = "" + adSlot7;
            String[] parts7 = slot7Text.split("-");
            adSevenFirst = parts7[0].trim();
            adSevenSecond = parts7[1].trim();
            adSevenThird = parts7[2].trim();

            String slot8Text = "" + adSlot8;
            String[] parts8 = slot8Text.split("-");
            adEightFirst = parts8[0].trim();
            adEightSecond = parts8[1].trim();
            adEightThird = parts8[2].trim();

            adImageMap.put("1", adOneFirst);
            adImageMap.put("2", adTwoFirst);
            adImageMap.put("3", adThreeFirst);
            adImageMap.put("4", adFourFirst);
            adImageMap.put("5", adFiveFirst);
            adImageMap.put("6", adSixFirst);
            adImageMap.put("7", adSevenFirst);
            adImageMap.put("8", adEightFirst);
        } else if (adCountSuper.equals("9")) {

            String slot1Text = "" + adSlot1;
            String[] parts1 = slot1Text.split("-");
            adOneFirst = parts1[0].trim();
            adOneSecond = parts1[1].trim();
            adOneThird = parts1[2].trim();

            String slot2Text = "" + adSlot2;
            String[] parts2 = slot2Text.split("-");
            adTwoFirst = parts2[0].trim();
            adTwoSecond = parts2[1].trim();
            adTwoThird = parts2[2].trim();

            String slot3Text = "" + adSlot3;
            String[] parts3 = slot3Text.split("-");
            adThreeFirst = parts3[0].trim();
            adThreeSecond = parts3[1].trim();
            adThreeThird = parts3[2].trim();

            String slot4Text = "" + adSlot4;
            String[] parts4 = slot4Text.split("-");
            adFourFirst = parts4[0].trim();
            adFourSecond = parts4[1].trim();
            adFourThird = parts4[2].trim();

            String slot5Text = "" + adSlot5;
            String[] parts5 = slot5Text.split("-");
            adFiveFirst = parts5[0].trim();
            adFiveSecond = parts5[1].trim();
            adFiveThird = parts5[2].trim();

            String slot6Text = "" + adSlot6;
            String[] parts6 = slot6Text.split("-");
            adSixFirst = parts6[0].trim();
            adSixSecond = parts6[1].trim();
            adSixThird = parts6[2].trim();

            String slot7Text = "" + adSlot7;
            String[] parts7 = slot7Text.split("-");
            adSevenFirst = parts7[0].trim();
            adSevenSecond = parts7[1].trim();
            adSevenThird = parts7[2].trim();

            String slot8Text = "" + adSlot8;
            String[] parts8 = slot8Text.split("-");
            adEightFirst = parts8[0].trim();
            adEightSecond = parts8[1].trim();
            adEightThird = parts8[2].trim();

            String slot9Text = "" + adSlot9;
            String[] parts9 = slot9Text.split("-");
            adNineFirst = parts9[0].trim();
            adNineSecond = parts9[1].trim();
            adNineThird = parts9[2].trim();

            adImageMap.put("1", adOneFirst);
            adImageMap.put("2", adTwoFirst);
            adImageMap.put("3", adThreeFirst);
            adImageMap.put("4", adFourFirst);
            adImageMap.put("5", adFiveFirst);
            adImageMap.put("6", adSixFirst);
            adImageMap.put("7", adSevenFirst);
            adImageMap.put("8", adEightFirst);
            adImageMap.put("9", adNineFirst);
        } else if (adCountSuper.equals("10")) {

            String slot1Text = "" + adSlot1;
            String[] parts1 = slot1Text.split("-");
            adOneFirst = parts1[0].trim();
            adOneSecond = parts1[1].trim();
            adOneThird = parts1[2].trim();

            String slot2Text = "" + adSlot2;
            String[] parts2 = slot2Text.split("-");
            adTwoFirst = parts2[0].trim();
            adTwoSecond = parts2[1].trim();
            adTwoThird = parts2[2].trim();

            String slot3Text = "" + adSlot3;
            String[] parts3 = slot3Text.split("-");
            adThreeFirst = parts3[0].trim();
            adThreeSecond = parts3[1].trim();
            adThreeThird = parts3[2].trim();

            String slot4Text = "" + adSlot4;
            String[] parts4 = slot4Text.split("-");
            adFourFirst = parts4[0].trim();
            adFourSecond = parts4[1].trim();
            adFourThird = parts4[2].trim();

            String slot5Text = "" + adSlot5;
            String[] parts5 = slot5Text.split("-");
            adFiveFirst = parts5[0].trim();
            adFiveSecond = parts5[1].trim();
            adFiveThird = parts5[2].trim();

            String slot6Text = "" + adSlot6;
            String[] parts6 = slot6Text.split("-");
            adSixFirst = parts6[0].trim();
            adSixSecond = parts6[1].trim();
            adSixThird = parts6[2].trim();

            String slot7Text = "" + adSlot7;
            String[] parts7 = slot7Text.split("-");
            adSevenFirst = parts7[0].trim();
            adSevenSecond = parts7[1].trim();
            adSevenThird = parts7[2].trim();

            String slot8Text = "" + adSlot8;
            String[] parts8 = slot8Text.split("-");
            adEightFirst = parts8[0].trim();
            adEightSecond = parts8[1].trim();
            adEightThird = parts8[2].trim();

            String slot9Text = "" + adSlot9;
            String[] parts9 = slot9Text.split("-");
            adNineFirst = parts9[0].trim();
            adNineSecond = parts9[1].trim();
            adNineThird = parts9[2].trim();

            String slot10Text = "" + adSlot10;
            String[] parts10 = slot10Text.split("-");
            adTenFirst = parts10[0].trim();
            adTenSecond = parts10[1].trim();
            adTenThird = parts10[2].trim();

            adImageMap.put("1", adOneFirst);
            adImageMap.put("2", adTwoFirst);
            adImageMap.put("3", adThreeFirst);
            adImageMap.put("4", adFourFirst);
            adImageMap.put("5", adFiveFirst);
            adImageMap.put("6", adSixFirst);
            adImageMap.put("7", adSevenFirst);
            adImageMap.put("8", adEightFirst);
            adImageMap.put("9", adNineFirst);
            adImageMap.put("10", adTenFirst);
        } else {
            // Fallback for every other count. A slot with fewer than three parts throws here after
            // its First field is set, and the catch skips the slots after it. Example: ADImg
            // "x-1-2" has no tilde, so the count is 1, adSlot1 is "x-1-2" and slots 2 and 3 stay
            // null. Slot 1 parses fully, while slot 2 becomes "null", so adTwoFirst is set to
            // "null" before the throw. On a first call the map gets "x", "null" and null for keys
            // 1 to 3.
            try {
            String slot1Text = "" + adSlot1;
            String[] parts1 = slot1Text.split("-");
            adOneFirst = parts1[0].trim();
            adOneSecond = parts1[1].trim();
            adOneThird = parts1[2].trim();

            String slot2Text = "" + adSlot2;
            String[] parts2 = slot2Text.split("-");
            adTwoFirst = parts2[0].trim();
            adTwoSecond = parts2[1].trim();
            adTwoThird = parts2[2].trim();

            String slot3Text = "" + adSlot3;
            String[] parts3 = slot3Text.split("-");
            adThreeFirst = parts3[0].trim();
            adThreeSecond = parts3[1].trim();
            adThreeThird = parts3[2].trim();
            } catch (ArrayIndexOutOfBoundsException e) {
            }

            adImageMap.put("1", adOneFirst);
            adImageMap.put("2", adTwoFirst);
            adImageMap.put("3", adThreeFirst);
        }
    }

    /**
     * Logs a HomePage event with a single HomePage_url parameter. The analytics field must already
     * be set, which onCreate does before calling this.
     */
    public void logHomePageEvent() {

        Bundle bundle = new Bundle();
        bundle.putString("HomePage_url", "HomePage");
        this.analytics.logEvent("HomePage", bundle);
    }

    /**
     * Opens the city dialog with empty title and url arguments.
     */
    public void showCityLoadingDialog() {
        showCityDialog(New_Home_Page.this, "", "");
    }

    /**
     * Stores one airline code. CityLoadTask calls it once for each element of the airline city
     * array.
     */
    public void saveAirlineCode(String airlineCode) {
        dbHelper.insertAirCity(airlineCode);
    }

    /**
     * Shown when back is pressed with the drawer closed. It fills the shared dialog with the
     * logout layout and makes it non-cancelable, so only its two buttons close it. Confirming
     * starts Login with CLEAR_TASK and NEW_TASK, which clears the existing task so Login becomes
     * its root. Cancel only dismisses the dialog.
     */
    public void showLogoutPopup() {
        dialog.setContentView(R.layout.popup_logout);
        dialog.setCancelable(false);
        final Button btnsend = dialog.findViewById(R.id.but_Send);
        final Button btncancel = dialog.findViewById(R.id.but_CANCEL);
        btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(New_Home_Page.this, Login.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    /**
     * Reconciles the session's notification with the stored row in three cases. An empty table is
     * the first run: the session count is inserted and shown. If the stored id equals
     * notificationId, the badge hides when the row is seen and otherwise shows the stored unseen
     * count. A different id means a new notification: if the old one is unseen the counts add, so
     * a session count of 3 and a stored count of 2 show 5 and write 5 with the new id. If the old
     * one was seen, the session count replaces it.
     */
    public void updateNotificationBadge() {
        Cursor countCursor = dbHelper.getNotificationCount();
        // Only the row count is needed here, so the cursor is closed at once. The row values come
        // from the fields that loadNotificationCounts filled.
        int CursorCount = countCursor.getCount();
        countCursor.close();

        if (CursorCount == 0) {
            pushBadgeCount();
            badgeView.setText("" + badgeCount);
            appSession.putString("BadgeUpdate", String.valueOf(badgeCount));
        } else if (notificationId == cursorNotificationId) {
            if (notificationId == cursorNotificationId && seenFlag.equals("True")) {
                badgeView.setVisibility(View.GONE);
            } else {
                // The rows are reread before the unseen count is shown, and that count also goes
                // to the BadgeUpdate session key.
                loadNotificationCounts();
                badgeView.setText("" + unseenCount);
                appSession.putString("BadgeUpdate", String.valueOf(unseenCount));
                Toast.makeText(New_Home_Page.this, "Message" + appSession.getString("BadgeCount"), Toast.LENGTH_SHORT);
            }
        } else {
            if (seenFlag.equals("False")) {
                totalBadgeCount = badgeCount + unseenCount;
                badgeView.setText("" + totalBadgeCount);
                badgeCount = totalBadgeCount;
                sendBadgeUpdate();
            } else {
                sendBadgeUpdate();
                badgeView.setText("" + badgeCount);
                appSession.putString("BadgeUpdate", String.valueOf(badgeCount));
            }
        }
    }

    /**
     * Overwrites the row whose first column is "1" with the current badgeCount and notificationId,
     * and resets its seen flag to "False".
     */
    public void sendBadgeUpdate() {
        dbHelper.updateNotificationCount("1", badgeCount, "False", notificationId);
    }

    /**
     * Sets the city version in the given column. CityLoadTask passes "1" when the stored version
     * no longer matches the session.
     */
    public void saveCityData(String column, String cityVersion) {
        dbHelper.updateAirCityVersion(column, cityVersion);
    }

    /**
     * Shows a non-cancelable alert with a title row built in code: the app-specific title text
     * sits on the left and an 80 by 80 pixel logo on the right, with strMsg below. All sizes are
     * raw pixels, not density-scaled. OK sends the user to the home screen, finishes this activity
     * and ends the process with System.exit(0). onClick uses this alert when the flight tile is
     * tapped without a connection.
     */
    protected void showErrorAndExit(String strMsg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        LinearLayout outerLayout = new LinearLayout(this);
        outerLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setGravity(Gravity.CENTER);

        TextView textView = new TextView(this);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        textView.setLayoutParams(textParams);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        TextView imageTextView = new TextView(this);
        if (appSession.getString("APP-Name").equals("Riya")) {
            textView.setText("Trip Portal");
            textView.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            imageTextView.setBackgroundResource(R.drawable.ic_riya_logo);
        } else if (appSession.getString("APP-Name").equals("Travrays")) {
            textView.setText(getString(R.string.popup_title));
            textView.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            imageTextView.setBackgroundResource(R.drawable.travrays);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        textView.setPadding(40, 5, 10, 5);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams imageTextParams = new RelativeLayout.LayoutParams(80, 80);
        imageTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        imageTextView.setLayoutParams(imageTextParams);

        relativeLayout.addView(textView);
        relativeLayout.addView(imageTextView);
        outerLayout.addView(relativeLayout);

        TextView TV_message = new TextView(this);
        TV_message.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TV_message.setPadding(40, 10, 40, 10);
        TV_message.setGravity(Gravity.CENTER);
        TV_message.setText(strMsg);
        outerLayout.addView(TV_message);

        builder.setView(outerLayout);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                // The second setFlags replaces the first, so the intent carries NEW_TASK and
                // CLEAR_WHEN_TASK_RESET.
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(startMain);
                finish();
                System.exit(0);
            }
        });
        builder.create().show();
    }

    /**
     * Confirmation shown from the logout icon. It uses the same code-built title row as
     * showErrorAndExit, with a logo chosen by APP-Name.
     */
    protected void showLogoutConfirm() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        LinearLayout outerLayout = new LinearLayout(this);
        outerLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setGravity(Gravity.CENTER);

        TextView textView = new TextView(this);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        textView.setLayoutParams(textParams);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        TextView imageTextView = new TextView(this);
        if (appSession.getString("APP-Name").equals("Riya")) {
            textView.setText("Logout");
            textView.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            imageTextView.setBackgroundResource(R.drawable.ic_riya_logo);
        } else if (appSession.getString("APP-Name").equals("Travrays")) {
            textView.setText("Logout");
            textView.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            imageTextView.setBackgroundResource(R.drawable.reallogo);
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        textView.setPadding(40, 5, 10, 5);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams imageTextParams = new RelativeLayout.LayoutParams(80, 80);
        imageTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageTextView.setLayoutParams(imageTextParams);

        relativeLayout.addView(textView);
        relativeLayout.addView(imageTextView);
        outerLayout.addView(relativeLayout);

        TextView TV_message = new TextView(this);
        TV_message.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TV_message.setPadding(40, 10, 40, 10);
        TV_message.setGravity(Gravity.CENTER);
        TV_message.setText("Do you want to Logout");
        outerLayout.addView(TV_message);

        builder.setView(outerLayout);

        // The positive slot carries "No" and the negative slot carries "Yes", so button placement
        // follows the slots, not the labels. Yes starts Login with CLEAR_TASK and NEW_TASK, which
        // removes this activity along with the rest of the task.
        builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent(New_Home_Page.this, Login.class);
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
     * Returns true as soon as any network reports CONNECTED or CONNECTING, so a link that is still
     * coming up counts as online. It returns false when there is no ConnectivityManager or when no
     * network is in either state. getAllNetworkInfo is a deprecated platform call.
     */
    protected Boolean isInternetConnected() {
        System.out.println("INTERNET");
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isInternetPresent = false;
        if (connMgr == null) {
            return false;
        }

        NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();
        if (networkInfo != null) {
            for (int i = 0; i < networkInfo.length; i++) {
                if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED
                        || networkInfo[i].getState() == NetworkInfo.State.CONNECTING) {
                    return isInternetPresent = true;
                }
            }
        }
        return isInternetPresent;
    }


    /**
     * Builds a new non-cancelable dialog on each call, sized to 85% of screen width and 45% of
     * screen height; on a 1080 by 1920 screen that is 918 by 864 pixels. OK dismisses it, restarts
     * this home screen with a fade and finishes the current instance, so onCreate runs again.
     */
    public void showComingSoonDialog(Context mContext, String message) {
        final Dialog showTapCashDialog = new Dialog(mContext);
        showTapCashDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        showTapCashDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        showTapCashDialog.setContentView(R.layout.popup_messagesoon);
        showTapCashDialog.setCancelable(false);
        TextView TXT_message = showTapCashDialog.findViewById(R.id.txt_oops);
        Button BTN_ok = showTapCashDialog.findViewById(R.id.btn_ok);

        ImageView imageView = (ImageView) findViewById(R.id.img_simle);

        TXT_message.setText(message);
        BTN_ok.setTypeface(latoBold);
        TXT_message.setTypeface(latoRegular);
        BTN_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTapCashDialog.dismiss();
                Intent intent = new Intent(New_Home_Page.this, New_Home_Page.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                finish();
            }
        });
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85);
        int height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.45);
        showTapCashDialog.getWindow().setLayout(width, height);
        showTapCashDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        showTapCashDialog.show();
    }

    /**
     * Only a non-empty airlineCity starts CityLoadTask and shows the dialog. With only a bus
     * payload, BusCity is cleared and the method returns without showing anything.
     */
    public void showCityDialog(Context context, String title, String url) {
        dialog.setContentView(R.layout.flight_city_dialog);
        dialog.setCancelable(false);
        TextView popup_header = dialog.findViewById(R.id.popup_header);
        ProgressBar progressBar = dialog.findViewById(R.id.pop_progressbar);
        TextView txt_sub = dialog.findViewById(R.id.txt_sub);
        TextView add_sub = dialog.findViewById(R.id.add_sub);
        popup_header.setTypeface(robotoBold);
        txt_sub.setTypeface(robotoBold);
        add_sub.setTypeface(latoRegular);
        if (!airlineCity.isEmpty()) {
            // The task is started before show(), but onPostExecute runs later on the main thread,
            // after this method returns. The dialog is therefore already showing when the task
            // dismisses it.
            new CityLoadTask().execute();
        } else {
            appSession.putString("BusCity", "");
            return;
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    /**
     * Loads airline codes into the database off the main thread, guided by the city version table.
     * An empty table is filled from scratch. A single row whose version differs from the session
     * CityVersion causes the cities to be cleared and reloaded. A matching version, or more than
     * one row, leaves the data alone. onPostExecute then clears both payloads and closes the
     * dialog.
     */
    private class CityLoadTask extends AsyncTask<String, Void, String> {
        List<String> list;

        private CityLoadTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // moveToFirst positions the cursor so that the single-row branch can read column 1,
            // the saved version.
            Cursor airCityData_to_check_empty = New_Home_Page.this.dbHelper.getAirCityVersions();
            airCityData_to_check_empty.moveToFirst();
            int testing_cursor_count = airCityData_to_check_empty.getCount();
            JSONArray array;
            if (testing_cursor_count == 0) {
                // The version is stored before the codes, using cityVersion as read in onCreate.
                New_Home_Page.this.resetCityCache(New_Home_Page.this.cityVersion);
                this.list = new ArrayList();
                array = null;
                try {
                    // airlineCity must be a JSON array. A parse failure is printed, and array
                    // stays null.
                    array = new JSONArray(New_Home_Page.this.airlineCity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < array.length(); i++) {
                    try {
                        // Each element must be an object with an Airlinecode string. An element
                        // without one throws JSONException, which is printed, and that element is
                        // skipped.
                        this.list.add(array.getJSONObject(i).getString("Airlinecode"));
                        // When no earlier element was skipped, the list holds i + 1 codes after
                        // the add, so toArray fills a new array of that size and index i is the
                        // code just added. At i = 0 the array has one slot and yields the first
                        // code.
                        String airlineCode = this.list.toArray(new String[i])[i];
                        New_Home_Page.this.saveAirlineCode(airlineCode);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else if (airCityData_to_check_empty.getCount() == 1) {
                // Column 1 of the single row is the version saved by the last load.
                String savedCityVersion = airCityData_to_check_empty.getString(1);
                New_Home_Page.this.storedCityVersion = New_Home_Page.this.appSession.getString("CityVersion");
                if (!savedCityVersion.equals(New_Home_Page.this.storedCityVersion)) {
                    // On a version change, the old cities are cleared and the version row is
                    // updated before the new codes are written.
                    New_Home_Page.this.dbHelper.clearAirCities();
                    New_Home_Page.this.saveCityData("1", New_Home_Page.this.storedCityVersion);
                    this.list = new ArrayList();
                    array = null;
                    try {
                        array = new JSONArray(New_Home_Page.this.airlineCity);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    for (int i = 0; i < array.length(); i++) {
                        try {
                            this.list.add(array.getJSONObject(i).getString("Airlinecode"));
                            // Uses the same indexing as the empty-table branch to pick the code
                            // just added.
                            String airlineCode = this.list.toArray(new String[i])[i];
                            New_Home_Page.this.saveAirlineCode(airlineCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
            // The cursor is closed on every path, and the result passed on is always null.
            airCityData_to_check_empty.close();
            return null;
        }

        @Override
        protected void onPostExecute(String url) {
            // Runs on the main thread after the load. Clearing both payloads means the next
            // onCreate finds them empty and skips the city dialog. The shared dialog is dismissed
            // only if it is still up.
            New_Home_Page.this.appSession.putString("BusCity", "");
            New_Home_Page.this.appSession.putString("AirlineCity", "");
            if (New_Home_Page.this.dialog.isShowing()) {
                New_Home_Page.this.dialog.dismiss();
            }
        }
    }


    /**
     * Reads every notification row. Each pass overwrites the fields, so the last row wins, and its
     * seen flag is copied to the SEEN session key. Columns 0 to 3 hold the row id, unseen count,
     * seen flag and notification id. With no rows, the fields keep their previous values, which
     * are null on first use.
     */
    public void loadNotificationCounts() {
        Cursor cursor = dbHelper.getNotificationCount();
        if (cursor.getCount() == 0) {
            cursor.close();
            return;
        }
        while (cursor.moveToNext()) {
            cursorRowId = cursor.getInt(0);
            unseenCount = cursor.getInt(1);
            seenFlag = cursor.getString(2);
            cursorNotificationId = cursor.getInt(3);
            appSession.putString("SEEN", seenFlag);
        }
        cursor.close();
    }

    /**
     * Back never leaves the screen by itself, since super is not called. It closes an open drawer;
     * otherwise it shows the logout popup.
     */
    @Override
    public void onBackPressed() {
        System.out.println("dialog");
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            showLogoutPopup();
        }
    }

    /**
     * Handles the tiles and icons registered with this activity, told apart by view id. The flight
     * tile checks connectivity first and then the AirlineAccess value. Bus opens its search
     * directly. Car, insurance, hotel, theme park, brillVoice, titos, anc services and train only
     * show a Coming Soon toast.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.flight_linear) {

            // With no connection, showErrorAndExit is shown, and its OK ends the whole app, not
            // just this screen.
            if (isInternetConnected()) {
                // Access is granted only for Y or y after trimming. Any other value shows the
                // denial dialog below, which is built like the one in showErrorAndExit.
                if (airlineAccess.trim().equals("Y") || airlineAccess.trim().equals("y")) {
                    startActivity(new Intent(New_Home_Page.this, FlightSearch.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(New_Home_Page.this);
                    builder.setCancelable(false);

                    LinearLayout outerLayout = new LinearLayout(New_Home_Page.this);
                    outerLayout.setOrientation(LinearLayout.VERTICAL);

                    RelativeLayout relativeLayout = new RelativeLayout(New_Home_Page.this);
                    relativeLayout.setGravity(Gravity.CENTER);

                    // TextView 1
                    TextView textView = new TextView(New_Home_Page.this);
                    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
                    textView.setLayoutParams(textParams);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                    textView.setText(getString(R.string.popup_title));
                    textView.setTextColor(getResources().getColor(R.color.popup_title_text_color));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
                    textView.setPadding(40, 5, 10, 5);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);

                    // TextView 2
                    TextView imageView = new TextView(New_Home_Page.this);
                    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(80, 80);
                    imageView.setBackgroundResource(R.drawable.travrays);
                    imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    imageView.setLayoutParams(imageParams);


                    relativeLayout.addView(textView);
                    relativeLayout.addView(imageView);

                    outerLayout.addView(relativeLayout);

                    TextView TV_message = new TextView(New_Home_Page.this);
                    TV_message.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    TV_message.setPadding(40, 10, 40, 10);
                    TV_message.setGravity(Gravity.CENTER);
                    TV_message.setText("You don't have rights to access this page.");

                    outerLayout.addView(TV_message);
                    builder.setView(outerLayout);

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();

                }

            } else {
                showErrorAndExit("Please Check Internet Connection");
            }
        } else if (view.getId() == R.id.bus_linear) {
            startActivity(new Intent(New_Home_Page.this, Bus_Search_Page.class));
        } else if (view.getId() == R.id.car_linear || view.getId() == R.id.insurance_linear || view.getId() == R.id.hotel_linear ||
                view.getId() == R.id.theme_park_linear || view.getId() == R.id.brill_voice_linear || view.getId() == R.id.titos_linear ||
                view.getId() == R.id.anc_services_linear || view.getId() == R.id.train) {
            Toast.makeText(New_Home_Page.this, "Coming Soon", Toast.LENGTH_SHORT).show();
        } else if (view.getId() == R.id.three_lines) {
            drawerLayout.openDrawer(GravityCompat.START);
        } else if (view.getId() == R.id.logout_img) {
            showLogoutConfirm();
        }
    }

    /**
     * Returns false without acting. onCreate replaces this listener on the drawer, so drawer taps
     * go to the anonymous listener instead.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        return false;
    }

    /**
     * The location callbacks do nothing here.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Any exception thrown by super.onStop is swallowed.
     */
    @Override
    protected void onStop() {
        try {
            super.onStop();
        } catch (Exception ex) {
        }
    }

}
