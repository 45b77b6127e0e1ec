/*
 * The home dashboard screen for an agent: it resets search-related preference keys and wires
 * service tiles, drawer items and bottom-navigation items to their screens. It builds an
 * auto-scrolling ad carousel from a delimited preference string and shows the account balance,
 * either from a cached amount or through a background fetch. A one-time timed popup, an optional
 * in-app review prompt and a notification badge backed by a local database row are also driven
 * from onCreate. MoneyPrefs sessionPrefs is the state shared by nearly every method. The two
 * AsyncTasks hand their results to onPostExecute through activity fields rather than return
 * values. The flight thread lookup runs only after FlightUtils reports a loaded agency session,
 * and its results are written both to FlightUtils statics and to prefs.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelrelio.Airline.Screens.FlightSearch;
import com.pelrelio.Bus.Bus_Search_Page;
import com.pelrelio.Hotel.Hotel_Search;
import com.pelrelio.TrainNu.Screens.TrainSearchNu;

import adapter.AdPagerAdapter;
import base.BaseActivity;
import app.util.FlightUtils;
import model.AdSlide;
import app.net2.TravelApiClient;
import payment.PaymentFragment;
import app.prefs.FontSpan;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class Home_pelrelio extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, LocationListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	Typeface robotoMediumFont;
	LinearLayout dthLayout, datacardLayout, electricityLayout, gasLayout, waterLayout, flightLayout, trainLayout, hotelLayout, railTourismLayout, creativeLayout, cabsLayout, profileLayout, insuranceLayout,
			mainLayout, moneyTransferLayout, broadbandLayout, mobileLayout, landlineLayout, utilityLayout, utilityMainLayout, busLayout;

	TextView topText, topAmountText, flightText, hotelText, busText, cabsText, trainText, insuranceText, railText, creativeText, mobileText, datacardText, dthText, electricityText, moneyTransferText, broadbandText,
			gasText, waterText, insuranceFText, baggageText, mealsText, webCheckinText, loungeText, priorityText, seatText, landlineText, agencyNameText, utilityServicesText;
	DrawerLayout drawerLayout;
	Dialog topupDialog;
	NavigationView navigationView;
	Dialog dialog;
	HorizontalScrollView utilityScroll;
	CardView loungeCard, priorityCheckinCard, webCheckinCard, baggageCard, mealsCard, seatMapCard, moneyTransferCard, rechargeCard, dthCard, landlineCard, dataCardView, broadbandCard, insuranceCard, gasCard,
			electricityCard, waterCard;
	BottomNavigationView bottomNavigation;
	JSONObject threadResponse;
	/**
	 * Registered as a field initializer because AndroidX only allows registerForActivityResult
	 * before the activity reaches STARTED; onCreate later launches it for the notification
	 * permission.
	 */
	public ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> handlePermissionResult(granted));

	private ReviewManager reviewManager;
	String appVersion = "", busCity, airlineCity, trainCity, hotelCity, cityVersionBus, cityVersionAirline, cityVersionTrain, cityVersionHotel;

	private static void handlePermissionResult(Boolean granted) {
		granted.booleanValue();
	}

	private FirebaseAnalytics analytics;

	/**
	 * Casts the first child of the BottomNavigationView to its menu view and sets label visibility
	 * mode 1, the Material constant for always-labelled items, so every tab shows its title
	 * instead of only the selected one; updateMenuView applies the change at once.
	 */
	public static void disableBottomNavShiftMode(BottomNavigationView view) {
		BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
		menuView.setLabelVisibilityMode(1);
		menuView.updateMenuView();
	}

	/* Ad Banner Variable */
	private ViewPager adPager;
	/**
	 * Backing list for AdPagerAdapter, filled by loadAdSlides; CarouselTask reads its size to
	 * decide when to wrap back to the first page.
	 */
	private List<AdSlide> adItems;
	int slideDelay = 3000;
	/* Ad Banner Variable */

	private TabLayout adTabs;
	private SwipeRefreshLayout swipeRefresh;
	private Timer carouselTimer;

	/* Notification */
	RacDatabaseHelper notificationDb;
	/**
	 * notificationId and notificationCount are parsed from the Not_ID and Not_Count prefs in
	 * onCreate; updatedCount holds their sum with the stored badge count when a new notification
	 * id arrives.
	 */
	int notificationId, notificationCount, updatedCount;
	/**
	 * Filled from the last badge row by loadNotificationRecord (columns 0 to 3) and left null
	 * while the table is empty, so updateNotificationBadge reads them only on the branch where
	 * rows exist.
	 */
	Integer badgeRowId = null, badgeCountValue = null, badgeTotal = null;
	String seenFlag;
	TextView badgeText;
	/* Notification */

	/* Load Ad Image local variable */
	String adConfigPart1, ad1Code, ad1Type, ad1Label, adConfigPart2, adTitle2, ad2Type, ad2Label, adConfigPart3, adTitle3, ad3Type, ad3Label,
			adConfigPart4, adTitle4, ad4Type, ad4Label, adConfigPart5, ad5Code, ad5Type, ad5Label, adConfigPart6, ad6Code, ad6Type, ad6Label,
			adConfigPart7, ad7Code, ad7Type, ad7Label, adConfigPart8, ad8Code, ad8Type, ad8Label, adConfigPart9, ad9Code,
			ad9Type, ad9Label, adConfigPart10, ad10Code, ad10Type, ad10Label;
	/**
	 * Maps slide position "1", "2", … to the first '-'-separated field of that slide; created
	 * fresh on every parseAdImages call and read in onCreate to build the carousel image list.
	 */
	HashMap<String, String> popupValues;
	/*****Load Ad Image local variable*****/

	boolean backPressed = false, balanceCheckEnabled = false, balanceLoaded = false, dataLoaded = false, refreshEnabled = true, bannerEnabled = true;

	MoneyPrefs sessionPrefs;
	SharedPreferences sharedPrefs;
	/**
	 * Written on the BalanceFetchTask worker thread and read in its onPostExecute; a null response
	 * from the API client surfaces there as a NullPointerException, which shows the
	 * connection-error dialog.
	 */
	JSONObject balanceResponse = new JSONObject();
	Typeface robotoBoldFont, robotoThinFont, latoBoldFont, latoHeavyFont, latoRegularFont;
	/**
	 * Overwritten in onCreate from the "share" SharedPreferences with a null default, so each can
	 * be null when the key was never stored; onClick calls trim on airlineAccess and so needs it
	 * present.
	 */
	String terminalId = "", username = "", mreUrl = "", mobileAccess = "", airlineAccess = "", pendingValue = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, which is why these
		// calls come ahead of setContentView.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		int currentApiVersion = Build.VERSION.SDK_INT;
		Window window = getWindow();
		// The status-bar colour set on the next line is drawn only when the window owns the
		// system-bar backgrounds, which this flag requests.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.top_color));

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Typefaces are created once per onCreate and reused by the tile labels, the topup dialog,
		// the unavailable dialog and the notification timer.
		robotoBoldFont = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		robotoThinFont = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
		latoBoldFont = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
		latoHeavyFont = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
		latoRegularFont = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
		robotoMediumFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

		sessionPrefs = MoneyPrefs.getInstance(this);

		/* Dynamic setContentView*/
		if (sessionPrefs.getString("APP-Name").equals("Riya")) {
			// The layout depends on the APP-Name pref; when it holds neither of the two checked
			// values no content view is set, and every findViewById below then returns null.
			setContentView(R.layout.new__home__page);
		} else if (sessionPrefs.getString("APP-Name").equals("Travrays")) {
			setContentView(R.layout.activity_home);
		}

		/* Keep screen on */
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The ReviewManager is created up front so checkAppReview can request a review flow later
		// in onCreate.
		reviewManager = ReviewManagerFactory.create(this); /* App Review implement */
		notificationDb = new RacDatabaseHelper(this);
		// One topup dialog is kept for the whole activity; the no-title feature is requested here
		// because it must precede the setContentView that showTopupDialog performs each time it
		// opens.
		topupDialog = new Dialog(this);
		topupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		appVersion = getResources().getString(R.string.app_version_java);

		profileLayout = (LinearLayout) findViewById(R.id.profile);
		topText = (TextView) findViewById(R.id.txt_top);
		topAmountText = (TextView) findViewById(R.id.txt_top_amt);
		mainLayout = (LinearLayout) findViewById(R.id.lin_main);

		utilityLayout = (LinearLayout) findViewById(R.id.lin_utility);
		profileLayout = (LinearLayout) findViewById(R.id.profile);

		SplashscreenActivity.sendTrackingEvent("Home Screen", "Home", "Home", "Home Screen", this);

		adPager = (ViewPager) findViewById(R.id.my_pager);
		adTabs = (TabLayout) findViewById(R.id.my_tablayout);
		adItems = new ArrayList<>();

		/* Set Empty for shared perfences */
		sessionPrefs.putString("FromDateBus", "");
		// Blanking these date keys means the bus, hotel and flight search screens start with no
		// carried-over dates each time the home screen is created.
		sessionPrefs.putString("FromDateHotel", "");
		sessionPrefs.putString("FromDate", "");
		sessionPrefs.putString("Sim-Date1", "");
		sessionPrefs.putString("Sim-Date2", "");

		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
		swipeRefresh.setOnRefreshListener(this);

		utilityServicesText = (TextView) findViewById(R.id.txt_utitlity_services);
		utilityScroll = (HorizontalScrollView) findViewById(R.id.uitility_main);

		topText.setTypeface(robotoMediumFont);
		topAmountText.setTypeface(latoBoldFont);

		// Resets the shared FlightUtils cache flag and the AgentSession id on every home visit;
		// onResume clears the same flag again.
		FlightUtils.isCached = false;
		PaymentFragment.allowBack = "";

		// Topup routing: TopupService "Y" with PTM_Enable "Y" opens the payment-mode dialog;
		// TopupService "Y" alone goes straight to the web topup screen; anything else shows the
		// unavailable dialog, whose OK button restarts this activity.
		profileLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (sessionPrefs.getString("TopupService").equals("Y")) {
					if (sessionPrefs.getString("PTM_Enable").equals("Y")) {
						showTopupDialog();
					} else {
						Intent wi_topupIntent = new Intent(Home_pelrelio.this, AgentTopUp_Web.class);
						startActivity(wi_topupIntent);
						overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
					}
				} else {
					showUnavailableDialog(Home_pelrelio.this, "Agent Topup service currently not available");
				}

			}
		});
		/* Set Empty For Date */
		sessionPrefs.putString("SectorChk", "");
		// Sets the itinerary and SMS trip modes to "O" and clears the raw and formatted from/to
		// dates so a new search starts blank.
		sessionPrefs.putString("ItrenTrip", "O");
		sessionPrefs.putString("SMSchkItern", "O");
		sessionPrefs.putString("RawFrmDate", "");
		sessionPrefs.putString("RawToDate", "");
		sessionPrefs.putString("FromDate", "");
		sessionPrefs.putString("ToDate", "");

		sharedPrefs = getSharedPreferences("share", MODE_PRIVATE);

		// These copies are taken only once per onCreate; BalanceFetchTask reads the same keys
		// again itself instead of using these fields.
		terminalId = sharedPrefs.getString("Terminalid", null);
		username = sharedPrefs.getString("Username", null);
		mreUrl = sharedPrefs.getString("MREURL", null);
		mobileAccess = sharedPrefs.getString("MobileAccess", null);
		airlineAccess = sharedPrefs.getString("AirlineAccess", null);

		new StringBuilder().append("----Homeeee Page----mainTerminalId----").append(terminalId);
		new StringBuilder().append("----Homeeee Page----mainUserName----").append(username);
		new StringBuilder().append("----Homeeee Page----strMobUrl----").append(mreUrl);


		/*Find ID's*/
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationView = (NavigationView) findViewById(R.id.nav_view);
		bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_layout);

		dialog = new Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		flightLayout = (LinearLayout) findViewById(R.id.lin_flight);
		busLayout = (LinearLayout) findViewById(R.id.lin_bus);
		cabsLayout = (LinearLayout) findViewById(R.id.lin_cabs);
		insuranceLayout = (LinearLayout) findViewById(R.id.lin_insutrance);
		hotelLayout = (LinearLayout) findViewById(R.id.lin_hotel);
		railTourismLayout = (LinearLayout) findViewById(R.id.lin_railtourism);
		creativeLayout = (LinearLayout) findViewById(R.id.lin_creative);
		trainLayout = (LinearLayout) findViewById(R.id.lin_train);

		moneyTransferCard = (CardView) findViewById(R.id.cv_moneytransfer);
		rechargeCard = (CardView) findViewById(R.id.cv_recharge);
		dthCard = (CardView) findViewById(R.id.cv_dth);
		landlineCard = (CardView) findViewById(R.id.cv_landline);
		dataCardView = (CardView) findViewById(R.id.cv_datacard);
		broadbandCard = (CardView) findViewById(R.id.cv_broadband);
		insuranceCard = (CardView) findViewById(R.id.cv_insurance);
		gasCard = (CardView) findViewById(R.id.cv_gas);
		electricityCard = (CardView) findViewById(R.id.cv_electricity);
		waterCard = (CardView) findViewById(R.id.cv_water);
		baggageCard = (CardView) findViewById(R.id.cv_baggage);
		mealsCard = (CardView) findViewById(R.id.cv_meals);
		webCheckinCard = (CardView) findViewById(R.id.cv_webcheckin);
		loungeCard = (CardView) findViewById(R.id.cv_loungesrvices);
		priorityCheckinCard = (CardView) findViewById(R.id.cv_prioritycheckin);
		seatMapCard = (CardView) findViewById(R.id.cv_seatmap);

		utilityMainLayout = (LinearLayout) findViewById(R.id.lin_utility_main);

		mobileLayout = (LinearLayout) findViewById(R.id.lin_mobile);
		moneyTransferLayout = (LinearLayout) findViewById(R.id.lin_moneytransfer);
		datacardLayout = (LinearLayout) findViewById(R.id.lin_datacard);
		electricityLayout = (LinearLayout) findViewById(R.id.lin_electricity);
		landlineLayout = (LinearLayout) findViewById(R.id.lin_landlne);
		dthLayout = (LinearLayout) findViewById(R.id.lin_dth);
		broadbandLayout = (LinearLayout) findViewById(R.id.lin_braoband);
		waterLayout = (LinearLayout) findViewById(R.id.lin_water);
		gasLayout = (LinearLayout) findViewById(R.id.lin_gas);

		flightText = (TextView) findViewById(R.id.txt_flight);
		hotelText = (TextView) findViewById(R.id.txt_hotel);
		busText = (TextView) findViewById(R.id.txt_bus);
		cabsText = (TextView) findViewById(R.id.txt_cabs);
		trainText = (TextView) findViewById(R.id.txt_train);
		insuranceText = (TextView) findViewById(R.id.txt_insurance);
		railText = (TextView) findViewById(R.id.txt_rail);
		creativeText = (TextView) findViewById(R.id.txt_creative);
		mobileText = (TextView) findViewById(R.id.txt_mobile);
		dthText = (TextView) findViewById(R.id.txt_dth);
		datacardText = (TextView) findViewById(R.id.txt_datacard);
		electricityText = (TextView) findViewById(R.id.txt_electricity);
		moneyTransferText = (TextView) findViewById(R.id.txt_moneytransfer);
		landlineText = (TextView) findViewById(R.id.txt_landline);
		broadbandText = (TextView) findViewById(R.id.txt_broadband);
		gasText = (TextView) findViewById(R.id.txt_gas);
		waterText = (TextView) findViewById(R.id.txt_water);
		insuranceFText = (TextView) findViewById(R.id.txt_insurance_f);
		baggageText = (TextView) findViewById(R.id.txt_baggage);
		mealsText = (TextView) findViewById(R.id.txt_meals);
		webCheckinText = (TextView) findViewById(R.id.txt_webcheckin);
		loungeText = (TextView) findViewById(R.id.txt_Lounge);
		priorityText = (TextView) findViewById(R.id.txt_pririty);
		seatText = (TextView) findViewById(R.id.txt_seat);

		// The activity is registered as the drawer listener and the first item is checked, but the
		// anonymous listener installed near the end of onCreate replaces it, so that one handles
		// drawer taps.
		navigationView.setNavigationItemSelectedListener(this);
		navigationView.getMenu().getItem(0).setChecked(true);
		/* Get Navigation Header */
		navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.getHeaderView(0);
		agencyNameText = (TextView) findViewById(R.id.txt_name);
		// The agency name comes straight from the AgencyName pref and is set once; it is not
		// refreshed on resume.
		agencyNameText.setText(sessionPrefs.getString("AgencyName"));

		flightText.setTypeface(robotoMediumFont);
		hotelText.setTypeface(robotoMediumFont);
		busText.setTypeface(robotoMediumFont);
		cabsText.setTypeface(robotoMediumFont);
		trainText.setTypeface(robotoMediumFont);
		insuranceText.setTypeface(robotoMediumFont);
		railText.setTypeface(robotoMediumFont);
		creativeText.setTypeface(robotoMediumFont);
		mobileText.setTypeface(robotoMediumFont);
		dthText.setTypeface(robotoMediumFont);
		datacardText.setTypeface(robotoMediumFont);
		electricityText.setTypeface(robotoMediumFont);
		moneyTransferText.setTypeface(robotoMediumFont);
		landlineText.setTypeface(robotoMediumFont);
		broadbandText.setTypeface(robotoMediumFont);
		gasText.setTypeface(robotoMediumFont);
		waterText.setTypeface(robotoMediumFont);
		insuranceFText.setTypeface(robotoMediumFont);
		baggageText.setTypeface(robotoMediumFont);
		mealsText.setTypeface(robotoMediumFont);
		webCheckinText.setTypeface(robotoMediumFont);
		loungeText.setTypeface(robotoMediumFont);
		priorityText.setTypeface(robotoMediumFont);
		seatText.setTypeface(robotoMediumFont);
		agencyNameText.setTypeface(robotoMediumFont);

		// Request POST_NOTIFICATIONS permission for Android 13+ (API 33+)
		if (currentApiVersion >= Build.VERSION_CODES.TIRAMISU) {
			// ContextCompat compares the current grant state and the prompt is launched only when
			// the permission is not yet granted, so a user who already allowed it sees nothing.
			if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)
					!= PackageManager.PERMISSION_GRANTED) {
				permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
			}
		}

		// A view keeps only its last click listener; the anonymous listener set on flightLayout
		// further down replaces this one.
		flightLayout.setOnClickListener(this);


		// Clears the bus origin, destination, stock type and date keys before opening the bus
		// search so it does not restore a previous search.
		busLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				sessionPrefs.putString("FromDateBus", "");
				sessionPrefs.putString("BOrgin", "");
				sessionPrefs.putString("BDesti", "");
				sessionPrefs.putString("StockTYP", "");
				sessionPrefs.putString("FromDateBs", "");
				sessionPrefs.putString("DateFromFmBs", "");

				Intent intent_bus = new Intent(Home_pelrelio.this, Bus_Search_Page.class);
				startActivity(intent_bus);
				overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
			}
		});
		cabsLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showComingSoonToast();
			}
		});
		insuranceLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showComingSoonToast();
			}
		});
		// Hotel search keys are cleared first either way; the screen opens only when HotelEnable
		// is exactly "True", otherwise a plain "Coming Soon" toast appears.
		hotelLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sessionPrefs.putString("FromDateHotel", "");
				sessionPrefs.putString("HotelOrgin", "");
				sessionPrefs.putString("HotelDesti", "");
				sessionPrefs.putString("StockTYP", "");
				sessionPrefs.putString("FromDateHt", "");
				sessionPrefs.putString("DateFromFmHt", "");
				sessionPrefs.putString("ToDateHt", "");
				if (sessionPrefs.getString("HotelEnable").equals("True")) {

					Intent intent_hotel = new Intent(Home_pelrelio.this, Hotel_Search.class);
					startActivity(intent_hotel);
					overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
				} else {
					Toast.makeText(getApplicationContext(), "Coming Soon", Toast.LENGTH_SHORT).show();
				}

			}
		});
		railTourismLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showComingSoonToast();
			}
		});
		creativeLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the CreativeLibraryURL pref in whatever app handles ACTION_VIEW for that
				// URI; the value is parsed as stored.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sessionPrefs.getString("CreativeLibraryURL")));
				startActivity(browserIntent);
			}
		});
		trainLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent_train = new Intent(Home_pelrelio.this, TrainSearchNu.class);
				startActivity(intent_train);
				overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
			}
		});
		analytics = FirebaseAnalytics.getInstance(this);

		String agentType = sessionPrefs.getString("AgentType");
		String allowMultiUtility = sessionPrefs.getString("AllowMultiUtility");

		// Agents of type "RS" get the utility services heading and its horizontal scroller hidden;
		// every other type keeps both visible.
		if (agentType.equals("RS")) {
			utilityServicesText.setVisibility(View.GONE);
			utilityScroll.setVisibility(View.GONE);
		}

		allowMultiUtility.equals("N");

		/*****Load Ad Pager Interface*****/
		parseAdImages();

		new StringBuilder().append("========").append(popupValues);
		new StringBuilder().append("========").append(popupValues.keySet());

		// parseAdImages has just created and filled popupValues; the loop below copies its values
		// in the map's key iteration order, which HashMap does not tie to insertion order.
		ArrayList<String> adImageUrls = new ArrayList<>();

		for (String adPosition : popupValues.keySet()) {
			new StringBuilder().append("========").append(popupValues.get(adPosition));
			adImageUrls.add(popupValues.get(adPosition));
		}

		// The adapter must be attached before startAdCarousel, because setupWithViewPager builds
		// one tab per adapter page and the timer reads the item count.
		loadAdSlides(adImageUrls);
		startAdCarousel();

		/*****Load Ad Pager Interface*****/

		/* Disable BottomNavig */

		disableBottomNavShiftMode(bottomNavigation);

		/* Entire navigation view tint color (menu image inside and text view) */
		navigationView.setItemIconTintList(null);

		/* get App Version */
		String app_version = sessionPrefs.getString("Version");
		// The drawer's version item shows the AppVersion string resource followed by the Version
		// pref, e.g. a resource "Version" with pref "3.2" gives "Version 3.2".
		new StringBuilder().append("---").append(app_version);

		String app_name = getResources().getString(R.string.AppVersion);
		new StringBuilder().append("---").append(app_name);

		/* Show app version in the navigation menu */
		Menu nav_Menu = navigationView.getMenu();
		nav_Menu.findItem(R.id.AppVersion).setTitle(app_name + " " + app_version);

		/* Log home page view event */
		logHomePageView();
		/* Get city data and versions */
		busCity = sessionPrefs.getString("BusCity");
		// All four city-version fields are read from the same CityVersion key, so they always
		// start equal.
		airlineCity = sessionPrefs.getString("AirlineCity");
		trainCity = sessionPrefs.getString("TrainCity");
		hotelCity = sessionPrefs.getString("HotelCity");
		cityVersionBus = sessionPrefs.getString("CityVersion");
		cityVersionAirline = sessionPrefs.getString("CityVersion");
		cityVersionTrain = sessionPrefs.getString("CityVersion");
		cityVersionHotel = sessionPrefs.getString("CityVersion");

		sessionPrefs.putString("FromDate", "");
		sessionPrefs.putString("ToDate", "");
		/******************** BalanceChk Check **********************/
		String balanceCheckEnabled = sessionPrefs.getString("BalanceChk");
		if (balanceCheckEnabled.equals("TRUE")) {
			/* Get updated balance */
			new BalanceFetchTask().execute();
		} else {
			// Double.valueOf throws on an empty or non-numeric BalanceChkAmt and nothing here
			// catches it, so the cached amount must be numeric whenever BalanceChk is not "TRUE".
			Double parsed = Double.valueOf(sessionPrefs.getString("BalanceChkAmt"));
			// Formats in the en-IN currency style, e.g. 12345.5 becomes "₹12,345.50"; the println
			// strips the last three characters only in the console output, and the label gets the
			// full string.
			String formatted = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(parsed);
			System.out.println(formatted.substring(0, formatted.length() - 3));
			topAmountText.setText(formatted);
		}

		/*********** Notification popup *******/
		if (sessionPrefs.getString("NotiShow").equals("True")) {
			// NotiImage must be a JSON object with Show, Timing, Closeble, ID and a nested Type
			// object; any missing key or bad JSON is swallowed and no popup appears.
			try {
				String notificationData = sessionPrefs.getString("NotiImage");
				JSONObject jsonObject = new JSONObject(notificationData);
				String isShowPopup = jsonObject.getString("Show");
				String timing = jsonObject.getString("Timing");
				String isClosable = jsonObject.getString("Closeble");
				String notificationId = jsonObject.getString("ID");
				JSONObject jsonType = jsonObject.getJSONObject("Type");

				// Popup show or not
				if (!notificationId.equals(sessionPrefs.getString("Noti_ID"))) {
					// The popup appears only for an ID different from the stored Noti_ID and only
					// when Show is "True"; showNotificationPopup then stores the ID, so each
					// notification shows once.
					if (isShowPopup.equals("True")) {
						showNotificationPopup(timing, jsonType, notificationId, isClosable);
					}
				}
			} catch (Exception e) {
				new StringBuilder().append("---").append(e);
			}
		}
		/*********** Notification popup *******/

		/******** App Review / Feedback *************/
		if (sessionPrefs.getString("AppReview").equals("YES")) {
			// The review flow is requested only when both AppReview is "YES" and ReviewApp is
			// "True".
			if (sessionPrefs.getString("ReviewApp").equals("True")) {
				checkAppReview();
			}
		}
		/******** App Review / Feedback *************/

		bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_layout);

		/* Default One selected */
		bottomNavigation.getMenu().getItem(0).setChecked(false);
		bottomNavigation.getMenu().getItem(1).setChecked(false);
		bottomNavigation.getMenu().getItem(2).setChecked(true);
		bottomNavigation.getMenu().getItem(3).setChecked(false);

		// Home and profile fall through to startActivity plus finish, so they replace this screen;
		// notification opens on top of it, support only opens the drawer, and unknown ids do
		// nothing.
		bottomNavigation.setOnNavigationItemSelectedListener
				(new BottomNavigationView.OnNavigationItemSelectedListener() {
					@Override
					public boolean onNavigationItemSelected(MenuItem item) {
						Intent intent = null;
						switch (item.getItemId()) {
							case R.id.home_bottom:
								intent = new Intent(Home_pelrelio.this, Home_pelrelio.class);
								break;
							case R.id.notification_bottom:
								Intent notificationIntent = new Intent(Home_pelrelio.this, Notification.class);
								startActivity(notificationIntent);
								return true;
							case R.id.support_bottom:
								drawerLayout.openDrawer(GravityCompat.START);
								return true;
							case R.id.profile_bottom:
								intent = new Intent(Home_pelrelio.this, Agency_support.class);
								break;
							default:
								return true;
						}
						startActivity(intent);
						finish();
						return true;
					}
				});
		/* Apply Lato font to navigation drawer items */
		Menu m = navigationView.getMenu();
		// Each drawer title is wrapped in a SpannableString with a FontSpan covering its whole
		// length, because menu items take no typeface directly.
		Typeface typeface = Typeface.createFromAsset(getApplication().getAssets(), "Lato-Regular.ttf");
		for (int i = 0; i < m.size(); i++) {
			MenuItem menuItem = m.getItem(i);
			SpannableString spannableString = new SpannableString(menuItem.getTitle());
			// SPAN_EXCLUSIVE_EXCLUSIVE on the range 0 to length means text inserted at either edge
			// later would not inherit the font.
			spannableString.setSpan(new FontSpan("Lato-Regular.ttf", typeface), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			menuItem.setTitle(spannableString);
		}

		/* Apply Lato font to bottom navigation items */
		Menu bm = bottomNavigation.getMenu();
		Typeface bottomTypeface = Typeface.createFromAsset(getApplication().getAssets(), "Lato-Regular.ttf");
		for (int i = 0; i < bm.size(); i++) {
			MenuItem menuItem = bm.getItem(i);
			SpannableString spannableString = new SpannableString(menuItem.getTitle());
			spannableString.setSpan(new FontSpan("Lato-Regular.ttf", bottomTypeface), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			menuItem.setTitle(spannableString);
		}

		/*Get Bttom Navigation Id*/
		bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_layout);
		// The menu is looked up again and its first item is checked after the earlier default
		// selection.
		bottomNavigation.getMenu().getItem(0).setChecked(true);

		Animation animBlink = AnimationUtils.loadAnimation(this, R.anim.blink);
		// The badge is inflated into the third child of the menu view (index 2) and must be
		// attached before findViewById can locate notificationsbadge from the activity.
		BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
		View v = bottomNavigationMenuView.getChildAt(2);
		BottomNavigationItemView itemView = (BottomNavigationItemView) v;
		View badge = LayoutInflater.from(this)
				.inflate(R.layout.notification_badge, bottomNavigationMenuView, false);
		itemView.addView(badge);
		badgeText = (TextView) findViewById(R.id.notificationsbadge);
		badgeText.startAnimation(animBlink);

		// Integer.parseInt throws on an empty or non-numeric value, so Not_ID and Not_Count must
		// both hold integers before the home screen is created.
		notificationId = Integer.parseInt(sessionPrefs.getString("Not_ID"));
		notificationCount = Integer.parseInt(sessionPrefs.getString("Not_Count"));
		// The same count and id are written under both the BadgeUpdate and BadgeUpdates key pairs.
		sessionPrefs.putString("BadgeUpdate", String.valueOf(notificationCount));
		sessionPrefs.putString("BadgeUpdateID", String.valueOf(notificationId));


		sessionPrefs.putString("BadgeUpdates", String.valueOf(notificationCount));
		sessionPrefs.putString("BadgeUpdateIDs", String.valueOf(notificationId));

		// Baggage, meals, web check-in, lounge, priority check-in and seat map tiles all show the
		// same custom coming-soon toast.
		baggageCard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showComingSoonToast();
			}
		});

		mealsCard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showComingSoonToast();
			}
		});

		webCheckinCard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showComingSoonToast();
			}
		});

		loungeCard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showComingSoonToast();
			}
		});

		priorityCheckinCard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showComingSoonToast();
			}
		});

		seatMapCard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showComingSoonToast();
			}
		});

		// Each utility card opens FragmentHomePage with a "key" extra naming the service, e.g.
		// "MoneyTransfer", "Mobile" or "DTH"; that screen chooses its content from this value.
		moneyTransferCard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Home_pelrelio.this, FragmentHomePage.class);
				intent.putExtra("key", "MoneyTransfer");
				startActivity(intent);
			}
		});

		rechargeCard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Home_pelrelio.this, FragmentHomePage.class);
				intent.putExtra("key", "Mobile");
				startActivity(intent);
			}
		});

		dthCard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Home_pelrelio.this, FragmentHomePage.class);
				intent.putExtra("key", "DTH");
				startActivity(intent);
			}
		});

		landlineCard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Home_pelrelio.this, FragmentHomePage.class);
				intent.putExtra("key", "Landline");
				startActivity(intent);
			}
		});

		dataCardView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Home_pelrelio.this, FragmentHomePage.class);
				intent.putExtra("key", "DataCard");
				startActivity(intent);
			}
		});

		broadbandCard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Home_pelrelio.this, FragmentHomePage.class);
				intent.putExtra("key", "BroadBand");
				startActivity(intent);
			}
		});

		gasCard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Home_pelrelio.this, FragmentHomePage.class);
				intent.putExtra("key", "Gas");
				startActivity(intent);
			}
		});

		electricityCard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Home_pelrelio.this, FragmentHomePage.class);
				intent.putExtra("key", "Electricity");
				startActivity(intent);
			}
		});

		// gasCard already received an identical listener above; this assignment replaces it with
		// the same behaviour.
		gasCard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Home_pelrelio.this, FragmentHomePage.class);
				intent.putExtra("key", "Gas");
				startActivity(intent);
			}
		});

		insuranceCard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Home_pelrelio.this, FragmentHomePage.class);
				intent.putExtra("key", "Insurance");
				startActivity(intent);
			}
		});

		waterCard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Home_pelrelio.this, FragmentHomePage.class);
				intent.putExtra("key", "Water");
				startActivity(intent);
			}
		});

		// Sets Trip to "O" and opens FlightSearch directly; this path does not consult the network
		// state or AirlineAccess.
		flightLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sessionPrefs.putString("Trip", "O");
				Intent intent = new Intent(Home_pelrelio.this, FlightSearch.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
			}
		});

		/*****************Navigation Drawer Menu item Click******************/
		NavigationView nv = (NavigationView) findViewById(R.id.nav_view);
		// Replaces the activity as the drawer listener; every case returns false, so the tapped
		// item is not shown as selected.
		nv.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			public boolean onNavigationItemSelected(MenuItem item) {
				Intent intent_home = null;
				switch (item.getItemId()) {
					case R.id.Home:

						intent_home = new Intent(Home_pelrelio.this, Home_pelrelio.class);
						startActivity(intent_home);
						break;
					case R.id.Aboutus:
						Intent intent_about = new Intent(Home_pelrelio.this, AboutUs.class);
						startActivity(intent_about);
						break;
					// Only Agent_Topup and logout change the back stack: topup finishes the home
					// screen, and logout opens Login with CLEAR_TOP.
					case R.id.Agent_Topup:
						Intent intent_topup = new Intent(Home_pelrelio.this, MyAccount.class);
						startActivity(intent_topup);
						overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
						finish();
						break;
					case R.id.Bank_Detials:
						Intent intent_bank_details = new Intent(Home_pelrelio.this, Bank_Details.class);
						startActivity(intent_bank_details);
						break;
					case R.id.ChangePwd:
						Intent changepwd = new Intent(Home_pelrelio.this, ChangePasswordActivity.class);
						startActivity(changepwd);
						break;
					case R.id.logout:
						Intent intent_logout = new Intent(Home_pelrelio.this, Login.class);
						intent_logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent_logout);
						break;
					case R.id.AccountStatement:
						Intent intent_AccountStatement = new Intent(Home_pelrelio.this, AccountStatement.class);
						startActivity(intent_AccountStatement);
						break;
					case R.id.LastTransction:
						Intent intent_LastTransaction = new Intent(Home_pelrelio.this, Last_Transaction.class);
						startActivity(intent_LastTransaction);
						break;
					case R.id.TransactionHistory:
						Intent intent_TransactionHistory = new Intent(Home_pelrelio.this, TransactionHistory.class);
						startActivity(intent_TransactionHistory);
						break;
					case R.id.CheckTopup:
						Intent intent_CheckTopup = new Intent(Home_pelrelio.this, CheckTopupBalance.class);
						startActivity(intent_CheckTopup);
						break;
					case R.id.faq:
						Intent intent_Faq = new Intent(Home_pelrelio.this, FAQ.class);
						startActivity(intent_Faq);
						break;
					default:
						return false;
				}
				return false;
			}
		});
		/*****************Navigation Drawer Menu item Click******************/

		/*Notofication*/
		loadNotificationRecord();
		// loadNotificationRecord has just copied the last badge row into the badge fields, which
		// updateNotificationBadge compares and displays.
		updateNotificationBadge();

		/*Flight*/
		FlightUtils.loadAgencySession(this);
		// The thread details request needs the agency fields that loadAgencySession fills, so it
		// is skipped when ensureSessionLoaded reports no session.
		if (FlightUtils.ensureSessionLoaded(this)) {
			new ThreadFetchTask().execute();
		}
	}

	/**
	 * Never consulted for drawer taps once onCreate installs its own listener; returning false
	 * leaves items unselected.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		return false;
	}

	/* Ad Pager View */
	public class CarouselTask extends TimerTask {
		/**
		 * Runs on the Timer's background thread, so the page change is posted to the UI thread,
		 * where ViewPager must be touched.
		 */
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					// Advances one page and wraps to 0 after the last, e.g. with 4 slides: 0, 1,
					// 2, 3, 0; with no slides size-1 is -1, so it always sets page 0.
					if (adPager.getCurrentItem() < adItems.size() - 1) {
						adPager.setCurrentItem(adPager.getCurrentItem() + 1);
					} else {
						adPager.setCurrentItem(0);
					}
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		// A second back press within the window closes every activity in the task with
		// finishAffinity; the first press only closes an open drawer and shows a hint.
		if (backPressed) {
			finishAffinity();
		} else {
			DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
			if (drawer.isDrawerOpen(GravityCompat.START)) {
				drawer.closeDrawer(GravityCompat.START);
			}
			// The flag stays true for 2000 ms; a second press at 1500 ms exits, but one at 2500 ms
			// is treated as a new first press.
			backPressed = true;
			showCustomToast("Please click BACK again to exit");
			Handler handler = new Handler();
			Runnable backRunnable = new Runnable() {
				@Override
				public void run() {
					backPressed = false;
				}
			};
			handler.postDelayed(backRunnable, 2000);
		}
	}

	@Override
	public void onRefresh() {
		swipeRefresh.setRefreshing(true);
		// execute returns immediately, so the swipe spinner is hidden at once and the task's own
		// loading dialog shows the fetch progress instead.
		new BalanceFetchTask().execute();
		swipeRefresh.setRefreshing(false);
	}

	/**
	 * Fetches the flight threads for the agency: doInBackground stores the reply in
	 * threadResponse, and onPostExecute copies domestic and international values on the UI thread.
	 */
	public class ThreadFetchTask extends AsyncTask<String, Integer, String> {
		/**
		 * onPreExecute replaces this dialog only when the network is up; otherwise this unshown
		 * instance stays, so onPostExecute always has a dialog to cancel.
		 */
		ProgressDialog progressDialog = new ProgressDialog(Home_pelrelio.this, R.style.Theme_MyDialog);

		@Override
		protected String doInBackground(String... Gender) {
			{
				try {
					// The request carries the agent id, terminal id and type, and user name from
					// FlightUtils statics, plus the device's local IPv4 address.
					JSONObject threadRequest = new JSONObject();

					threadRequest.put("AgentId", FlightUtils.agencyId);
					threadRequest.put("TerminalID", FlightUtils.terminalId);
					threadRequest.put("TerminalType", FlightUtils.terminalType);
					threadRequest.put("UserName", FlightUtils.username);
					threadRequest.put("IpAddress", TravelApiClient.getLocalIpv4Address());

					new StringBuilder().append("").append(threadRequest.toString());
					TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
					threadResponse = new JSONObject();
					// A NullPointerException here, for example from unset FlightUtils data, is
					// logged and threadResponse keeps the empty object created just before.
					threadResponse = apiClient.fetchThreadDetails(threadRequest);
					new StringBuilder().append("").append(threadResponse);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		// After complete excution we are update UI part
		protected void onPostExecute(String res) {

			super.onPostExecute(res);
			progressDialog.cancel();
			try {

				// Only result "01" is handled; the Thread array must hold at least two objects,
				// index 0 feeding the "D" values and index 1 the "I" values.
				if (threadResponse.getString("Result").equals("01")) {
					JSONArray threadArray = threadResponse.getJSONArray("Thread");
					JSONObject jDomesticThread = threadArray.getJSONObject(0);
					JSONObject jInternationalThread = threadArray.getJSONObject(1);

					FlightUtils.fullThreadD = jDomesticThread.getString("TKM_NORMAL_THREAD");
					FlightUtils.fullThreadI = jInternationalThread.getString("TKM_NORMAL_THREAD");

					FlightUtils.fscCodeThreadD = jDomesticThread.getString("TKM_FSC_CODE_THREAD");
					FlightUtils.fscThreadD = jDomesticThread.getString("TKM_FSC_THREAD");

					FlightUtils.lccCodeThreadD = jDomesticThread.getString("TKM_LCC_CODE_THREAD");
					FlightUtils.lccThreadD = jDomesticThread.getString("TKM_LCC_THREAD");

					FlightUtils.fscCodeThreadI = jInternationalThread.getString("TKM_FSC_CODE_THREAD");
					FlightUtils.fscThreadI = jInternationalThread.getString("TKM_FSC_THREAD");

					FlightUtils.lccCodeThreadI = jInternationalThread.getString("TKM_LCC_CODE_THREAD");
					FlightUtils.lccThreadI = jInternationalThread.getString("TKM_LCC_THREAD");

					// The same thread strings are persisted under Full_THREAD and TKM_* keys with
					// _D or _I suffixes, so they survive beyond the FlightUtils statics.
					sessionPrefs.putString("Full_THREAD_D", jDomesticThread.getString("TKM_NORMAL_THREAD"));
					sessionPrefs.putString("Full_THREAD_I", jInternationalThread.getString("TKM_NORMAL_THREAD"));

					sessionPrefs.putString("TKM_FSC_CODE_THREAD_D", jDomesticThread.getString("TKM_FSC_CODE_THREAD"));
					sessionPrefs.putString("TKM_FSC_THREAD_D", jDomesticThread.getString("TKM_FSC_THREAD"));
					sessionPrefs.putString("TKM_LCC_CODE_THREAD_D", jDomesticThread.getString("TKM_LCC_CODE_THREAD"));
					sessionPrefs.putString("TKM_LCC_THREAD_D", jDomesticThread.getString("TKM_LCC_THREAD"));

					sessionPrefs.putString("TKM_FSC_CODE_THREAD_I", jInternationalThread.getString("TKM_FSC_CODE_THREAD"));
					sessionPrefs.putString("TKM_FSC_THREAD_I", jInternationalThread.getString("TKM_FSC_THREAD"));
					sessionPrefs.putString("TKM_LCC_CODE_THREAD_I", jInternationalThread.getString("TKM_LCC_CODE_THREAD"));
					sessionPrefs.putString("TKM_LCC_THREAD_I", jInternationalThread.getString("TKM_LCC_THREAD"));

				}

			} catch (NullPointerException ne) {
				// A null threadResponse or a missing key ends up in these catches and leaves
				// earlier FlightUtils and pref values as they were.
				new StringBuilder().append("").append(ne);
			} catch (JSONException ne) {
				new StringBuilder().append("").append(ne);
			}

		}

		protected void onPreExecute() {

			super.onPreExecute();

			// Going offline only shows a toast; the task is not cancelled, so doInBackground still
			// runs afterwards.
			if (!isNetworkAvailable()) {
				Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
			} else {
				progressDialog = LoadingDialog.create(Home_pelrelio.this);
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();

			}
		}
	}


	/**
	 * Get Balance
	 */
	private class BalanceFetchTask extends AsyncTask<String, String, String> {
		ProgressDialog progressDialog = new ProgressDialog(Home_pelrelio.this, R.style.Theme_MyDialog);

		/**
		 * Reads terminal id, user name and AIRURL from the "share" prefs on the worker thread and
		 * stores the reply in balanceResponse for onPostExecute.
		 */
		@Override
		protected String doInBackground(String... Gender) {

			try {
				TravelApiClient apiClient = new TravelApiClient(getApplicationContext());

				// Reassigns the activity's sharedPrefs field from this worker thread; the local
				// variables below shadow the activity's terminalId field.
				sharedPrefs = getSharedPreferences("share", MODE_PRIVATE);

				/* Get Details */
				String terminalId = sharedPrefs.getString("Terminalid", null);
				String userName = sharedPrefs.getString("Username", null);
				String strAirUrl = sharedPrefs.getString("AIRURL", null);

				JSONObject balanceRequest = new JSONObject();
				balanceRequest.put("TerminalID", terminalId);
				balanceRequest.put("UserName", sharedPrefs.getString("Username", null));
				// AgentID is the first 12 characters of the terminal id, e.g. a 14-character id
				// keeps its first 12; an id shorter than 12 throws
				// StringIndexOutOfBoundsException, which the catches below do not cover.
				balanceRequest.put("AgentID", terminalId.subSequence(0, 12).toString());
				balanceRequest.put("IpAddress", TravelApiClient.getLocalIpv4Address());
				balanceRequest.put("Apptype", "B2B");
				balanceRequest.put("Environment", "M");
				balanceRequest.put("Version", SplashscreenActivity.appVersion);

				// AIRURL is passed as the endpoint base; Version comes from
				// SplashscreenActivity.appVersion, not from this activity's appVersion field.
				balanceResponse = apiClient.invokeAgentBalance(balanceRequest, strAirUrl);
				System.out.println("----" + balanceResponse.toString());

				if (balanceResponse.toString().equals("") || balanceResponse.toString().equals("null")) {
					Toast.makeText(getApplicationContext(), "Server is Down", Toast.LENGTH_SHORT).show();
				}

			} catch (NullPointerException ne) {

			} catch (JSONException je) {
			}
			return null;
		}

		// After complete excution we are update UI part
		protected void onPostExecute(String res) {

			super.onPostExecute(res);
			progressDialog.cancel();
			try {
				try {
					// ResultCode and Error must both be present or a JSONException is logged and
					// the connection message is shown; "1" means success and anything else shows
					// Error as a long toast.
					String responseCode = balanceResponse.getString("ResultCode");
					String errorMsg = balanceResponse.getString("Error");
					if (responseCode.equals("1")) {
						/* Balance Update to shared prefs */
						if (sessionPrefs.getString("AgentType").equals("RM")) {
							// Agents of type "RM" take the Amount of the first Balance entry only.
							JSONArray balanceArray = balanceResponse.getJSONArray("Balance");
							JSONObject jObject = balanceArray.getJSONObject(0);

							String amount = jObject.getString("Amount");
							Double parsed = Double.valueOf(amount);
							String formatted = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(parsed);
							System.out.println(formatted.substring(0, formatted.length() - 3));
							topAmountText.setText(formatted);
							// Storing the amount and writing "FALSE" is what lets the next
							// onCreate show this cached value instead of fetching again.
							sessionPrefs.putString("BalanceChkAmt", amount);
							sessionPrefs.putString("BalanceChk", "FALSE");

						} else {
							JSONArray balanceArray = balanceResponse.getJSONArray("Balance");
							// With exactly two entries the first Amount is shown and stored and
							// the second is read but not displayed; any other count uses the first
							// entry, and an empty array throws JSONException.
							if (balanceArray.length() == 2) {
								JSONObject jCashBalObj = balanceArray.getJSONObject(0);
								JSONObject jCreditBalObj = balanceArray.getJSONObject(1);

								String amount = jCashBalObj.getString("Amount");
								String creditAmount = jCreditBalObj.getString("Amount");
								Double parsed = Double.valueOf(amount);
								String formatted = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(parsed);
								System.out.println(formatted.substring(0, formatted.length() - 3));
								topAmountText.setText(formatted);
								sessionPrefs.putString("BalanceChkAmt", amount);
								sessionPrefs.putString("BalanceChk", "FALSE");
							} else {
								JSONObject jObject = balanceArray.getJSONObject(0);
								String amount = jObject.getString("Amount");
								Double parsed = Double.valueOf(amount);
								String formatted = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(parsed);
								System.out.println(formatted.substring(0, formatted.length() - 3));
								topAmountText.setText(formatted);
								sessionPrefs.putString("BalanceChkAmt", amount);
								sessionPrefs.putString("BalanceChk", "FALSE");
							}
						}

					} else {
						Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showInfoDialog("Unable to connect Remote Server,\n" + " Please try again.!\n");
				}
			} catch (NullPointerException ne) {
				// A null balanceResponse, or a null view or field met above, lands here and shows
				// the connection-error dialog instead of crashing.
				showInfoDialog("Unable to connect Remote Server,\n" + " Please try again.!\n");

			}
		}

		/**
		 * Same setup as ThreadFetchTask: offline gives only a toast, online shows a
		 * non-cancellable transparent loading dialog that onPostExecute cancels.
		 */
		protected void onPreExecute() {

			super.onPreExecute();
			if (!isNetworkAvailable()) {
				Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_LONG).show();
			} else {
				progressDialog = LoadingDialog.create(Home_pelrelio.this);
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();


			}
		}
	}

	@Override
	public void onPause() {

		super.onPause();
		// The FlightUtils secure flag is set while the screen is paused and cleared again in
		// onResume.
		FlightUtils.setSecureFlag(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		FlightUtils.isCached = false;
		// loggedIn requests a single balance refresh on resume and is then reset, so later resumes
		// do not fetch again until something sets it.
		if (FlightUtils.loggedIn) {
			new BalanceFetchTask().execute();
			FlightUtils.loggedIn = false;
		}
		FlightUtils.clearSecureFlag(this);
	}

	@Override
	public void onDestroy() {
		if (carouselTimer != null) {
			carouselTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location argLocation) {

	}

	@Override
	public void onStatusChanged(String argProvider, int argStatus, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String argProvider) {

	}

	@Override
	public void onProviderDisabled(String argProvider) {

	}

	/**
	 * Returns true as soon as any network reports CONNECTED or CONNECTING; false when there is no
	 * ConnectivityManager or no such network.
	 */
	protected Boolean isNetworkAvailable() {
		System.out.println("INTERNET");
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		// Get all connection info
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		// A null array from getAllNetworkInfo skips the loop and falls through to false.
		if (netInfo != null)
			// Check if any one of the network is available
			for (int i = 0; i < netInfo.length; i++)
				if (netInfo[i].getState() == NetworkInfo.State.CONNECTED
						|| netInfo[i].getState() == NetworkInfo.State.CONNECTING) {
					return true;
				}
		return false;
	}

	/**
	 * Dispatches clicks for views that use the activity as their listener; ids with no case, and
	 * car_linear, do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.flight_linear:
				if (isNetworkAvailable()) {
					// Flight access needs AirlineAccess "Y" or "y" after trimming; any other value
					// shows the no-rights dialog, and a null value throws.
					if (airlineAccess.trim().equals("Y") || airlineAccess.trim().equals("y")) {
						Intent intent = new Intent(Home_pelrelio.this, FlightSearch.class);
						startActivity(intent);
						overridePendingTransition(R.anim
								.fade_in, R.anim.activity_close_fadeout);
					} else {
						{

							// The dialog is built in code: a RelativeLayout header with the title
							// on the left and an 80x80 logo on the right, above a centred message.
							final AlertDialog.Builder alertdialogBuilder = new AlertDialog.Builder(this);
							alertdialogBuilder.setCancelable(false);

							LinearLayout dialoglayout = new LinearLayout(this);
							dialoglayout.setOrientation(LinearLayout.VERTICAL);

							RelativeLayout relativelayout = new RelativeLayout(this);
							relativelayout.setGravity(Gravity.CENTER);

							TextView Title = new TextView(this);
							RelativeLayout.LayoutParams params =
									new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.WRAP_CONTENT,
											80);

							Title.setLayoutParams(params);
							Title.setGravity(Gravity.CENTER_VERTICAL);
							params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

							TextView rightAligned = new TextView(this);
							Title.setText(getString(R.string.popup_title));
							Title.setTextColor(getResources().getColor(R.color.popup_title_text_color));
							// Sizes here are raw pixels (COMPLEX_UNIT_PX and pixel LayoutParams),
							// so the 25 px title and 80 px header do not scale with screen
							// density.
							Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
							Title.setPadding(40, 5, 10, 5);
							Title.setTypeface(Typeface.DEFAULT_BOLD);

							RelativeLayout.LayoutParams rightAlignedParams =
									new RelativeLayout.LayoutParams(
											80,
											80);

							rightAligned.setBackgroundResource(R.drawable.travrays);
							rightAlignedParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							rightAligned.setLayoutParams(rightAlignedParams);

							relativelayout.addView(Title);
							relativelayout.addView(rightAligned);
							dialoglayout.addView(relativelayout);

							TextView message = new TextView(this);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
									(LinearLayout.LayoutParams.MATCH_PARENT,
											LinearLayout.LayoutParams.WRAP_CONTENT);
							message.setLayoutParams(lp);
							message.setPadding(40, 10, 40, 10);
							message.setGravity(Gravity.CENTER);

							message.setText("You don't have rights to access this page.");
							dialoglayout.addView(message);
							alertdialogBuilder.setView(dialoglayout);

							alertdialogBuilder.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();

										}
									});

							AlertDialog alert11 = alertdialogBuilder.create();
							alert11.show();
						}
					}
				} else {
					// Without a network this shows the exit dialog, whose OK button leaves the app
					// entirely.
					showExitDialog("Please Check Internet Connection");
				}
				break;
			case R.id.train:
				Toast.makeText(this, "Coming Soon", Toast.LENGTH_SHORT).show();
				break;
			case R.id.hotel_linear:
				Toast.makeText(this, "Coming Soon", Toast.LENGTH_SHORT).show();
				break;
			case R.id.bus_linear:
				startActivity(new Intent(this, Bus_Search_Page.class));
				break;
			case R.id.three_lines:
				drawerLayout.openDrawer(GravityCompat.START);
				break;
			case R.id.insurance_linear:
				Toast.makeText(this, "Coming Soon", Toast.LENGTH_SHORT).show();
				break;
			case R.id.logout_img:
				showLogoutDialog();
				break;
			case R.id.theme_park_linear:
				Toast.makeText(this, "Coming Soon", Toast.LENGTH_SHORT).show();
				break;
			case R.id.car_linear:
				break;
			case R.id.brill_voice_linear:
				Toast.makeText(this, "Coming Soon", Toast.LENGTH_SHORT).show();
				break;
			case R.id.titos_linear:
				Toast.makeText(this, "Coming Soon", Toast.LENGTH_SHORT).show();
				break;
			case R.id.anc_services_linear:
				Toast.makeText(this, "Coming Soon", Toast.LENGTH_SHORT).show();
				break;
		}

	}

	/**
	 * Same code-built header and message layout as the other dialogs, with title and logo picked
	 * by APP-Name; OK sends the user to the launcher and ends the process.
	 */
	protected void showExitDialog(String MSG) {
		final AlertDialog.Builder alertdialogBuilder = new AlertDialog.Builder(this);
		alertdialogBuilder.setCancelable(false);

		LinearLayout dialoglayout = new LinearLayout(this);
		dialoglayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout relativelayout = new RelativeLayout(this);
		relativelayout.setGravity(Gravity.CENTER);

		TextView Title = new TextView(this);
		RelativeLayout.LayoutParams params =
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						80);

		Title.setLayoutParams(params);
		Title.setGravity(Gravity.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		TextView rightAligned = new TextView(this);
		// When APP-Name matches neither value, the title text and logo stay empty but the dialog
		// is still shown.
		if (sessionPrefs.getString("APP-Name").equals("Riya")) {
			Title.setText("Riya Connect");
			Title.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
			rightAligned.setBackgroundResource(R.drawable.ic_riya_logo);
		} else if (sessionPrefs.getString("APP-Name").equals("Travrays")) {
			Title.setText(getString(R.string.popup_title));
			Title.setTextColor(getResources().getColor(R.color.popup_title_text_color));
			rightAligned.setBackgroundResource(R.drawable.travrays);
		}
		Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		Title.setPadding(40, 5, 10, 5);
		Title.setTypeface(Typeface.DEFAULT_BOLD);

		RelativeLayout.LayoutParams rightAlignedParams =
				new RelativeLayout.LayoutParams(
						80,
						80);


		rightAlignedParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightAligned.setLayoutParams(rightAlignedParams);

		relativelayout.addView(Title);
		relativelayout.addView(rightAligned);
		dialoglayout.addView(relativelayout);

		TextView message = new TextView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		message.setLayoutParams(lp);
		message.setPadding(40, 10, 40, 10);
		message.setGravity(Gravity.CENTER);

		message.setText(MSG);
		dialoglayout.addView(message);
		alertdialogBuilder.setView(dialoglayout);

		alertdialogBuilder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent a = new Intent(Intent.ACTION_MAIN);
						a.addCategory(Intent.CATEGORY_HOME);
						a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// setFlags replaces all flags, so CLEAR_TOP from the line above is dropped
						// and the intent carries NEW_TASK plus CLEAR_WHEN_TASK_RESET.
						a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						startActivity(a);
						finish();
						// System.exit runs right after finish, ending the process rather than
						// waiting for normal lifecycle teardown.
						System.exit(0);
					}
				});

		AlertDialog alert11 = alertdialogBuilder.create();
		alert11.show();
	}

	protected void showLogoutDialog() {
		final AlertDialog.Builder alertdialogBuilder = new AlertDialog.Builder(this);
		alertdialogBuilder.setCancelable(false);
		LinearLayout dialoglayout = new LinearLayout(this);
		dialoglayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout relativelayout = new RelativeLayout(this);
		relativelayout.setGravity(Gravity.CENTER);

		TextView Title = new TextView(this);
		RelativeLayout.LayoutParams params =
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						80);

		Title.setLayoutParams(params);
		Title.setGravity(Gravity.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		TextView rightAligned = new TextView(this);

		if (sessionPrefs.getString("APP-Name").equals("Riya")) {
			Title.setText("Logout");
			Title.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
			rightAligned.setBackgroundResource(R.drawable.ic_riya_logo);
		} else if (sessionPrefs.getString("APP-Name").equals("Travrays")) {
			Title.setText("Logout");
			Title.setTextColor(getResources().getColor(R.color.popup_title_text_color));
			rightAligned.setBackgroundResource(R.drawable.reallogo);
		}
		Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		Title.setPadding(40, 5, 10, 5);
		Title.setTypeface(Typeface.DEFAULT_BOLD);

		RelativeLayout.LayoutParams rightAlignedParams =
				new RelativeLayout.LayoutParams(
						80,
						80);

		rightAlignedParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightAligned.setLayoutParams(rightAlignedParams);

		relativelayout.addView(Title);
		relativelayout.addView(rightAligned);
		dialoglayout.addView(relativelayout);

		TextView message = new TextView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		message.setLayoutParams(lp);
		message.setPadding(40, 10, 40, 10);
		message.setGravity(Gravity.CENTER);

		message.setText("Do you want to Logout");
		dialoglayout.addView(message);
		alertdialogBuilder.setView(dialoglayout);

		// The positive button is labelled "No" and only dismisses; the negative button is labelled
		// "Yes" and performs the logout.
		alertdialogBuilder.setPositiveButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		alertdialogBuilder.setNegativeButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent a = new Intent(Home_pelrelio.this, Login.class);
						a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// CLEAR_TASK together with NEW_TASK empties the task before Login starts,
						// so back from Login cannot return to this screen.
						a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						a.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(a);

					}
				});

		AlertDialog alert11 = alertdialogBuilder.create();
		alert11.show();
	}

	/**
	 * Generic message dialog with a fixed title and logo that, unlike showExitDialog, does not
	 * vary with APP-Name; OK only dismisses.
	 */
	public void showInfoDialog(String MSG) {
		final AlertDialog.Builder alertdialogBuilder = new AlertDialog.Builder(this);

		alertdialogBuilder.setCancelable(false);
		LinearLayout dialoglayout = new LinearLayout(this);
		dialoglayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout relativelayout = new RelativeLayout(this);
		relativelayout.setGravity(Gravity.CENTER);

		TextView Title = new TextView(this);
		RelativeLayout.LayoutParams params =
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						80);

		Title.setLayoutParams(params);
		Title.setGravity(Gravity.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);


		Title.setText("Riya Apps");
		Title.setTextColor(getResources().getColor(R.color.popup_title_text_color));
		Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		Title.setPadding(40, 5, 10, 5);
		Title.setTypeface(Typeface.DEFAULT_BOLD);

		TextView rightAligned = new TextView(this);
		RelativeLayout.LayoutParams rightAlignedParams =
				new RelativeLayout.LayoutParams(
						80,
						80);

		rightAligned.setBackgroundResource(R.drawable.ic_riya_logo);
		rightAlignedParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightAligned.setLayoutParams(rightAlignedParams);

		relativelayout.addView(Title);
		relativelayout.addView(rightAligned);
		dialoglayout.addView(relativelayout);

		TextView message = new TextView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);


		message.setLayoutParams(lp);
		message.setPadding(40, 10, 40, 10);
		message.setGravity(Gravity.CENTER);

		message.setText(MSG);
		dialoglayout.addView(message);
		alertdialogBuilder.setView(dialoglayout);


		alertdialogBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();


					}
				});

		AlertDialog alert11 = alertdialogBuilder.create();

		alert11.show();
	}

	/**
	 * Uses the popup_messagesoon layout, not cancellable by back or outside taps, so OK is the
	 * only way out.
	 */
	public void showUnavailableDialog(Context context, String MSG) {

		final Dialog unavailableDialog = new Dialog(context);
		unavailableDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		unavailableDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		unavailableDialog.setContentView(R.layout.popup_messagesoon);
		unavailableDialog.setCancelable(false);

		TextView txt_oops = (TextView) unavailableDialog.findViewById(R.id.txt_oops);
		Button OK = (Button) unavailableDialog.findViewById(R.id.btn_ok);

		ImageView img_simle = (ImageView) findViewById(R.id.img_simle);

		txt_oops.setText(MSG);

		OK.setTypeface(latoBoldFont);
		txt_oops.setTypeface(latoRegularFont);

		// OK starts a fresh instance of this activity and finishes the current one, so onCreate
		// runs again and all its resets repeat.
		OK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				unavailableDialog.dismiss();

				Intent intent = new Intent(Home_pelrelio.this, Home_pelrelio.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
				finish();
			}
		});

		// The dialog takes 85% of screen width and 45% of height, e.g. 1080x2340 px gives 918x1053
		// px.
		final int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
		final int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.45);

		unavailableDialog.getWindow().setLayout(width, height);
		unavailableDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		unavailableDialog.show();
	}

	/**
	 * Each string is wrapped in an AdSlide; a slide whose construction throws is logged and
	 * skipped, so the pager can have fewer pages than inputs.
	 */
	public void loadAdSlides(List<String> adImageUrls) {
		for (int i = 0; i < adImageUrls.size(); i++) {
			try {
				String slideData = adImageUrls.get(i);
				adItems.add(new AdSlide(slideData));
			} catch (Exception ex) {
				new StringBuilder().append("===").append(ex);
				ex.printStackTrace();
			}
		}
		// The adapter holds adItems itself, so CarouselTask and the adapter see the same list.
		AdPagerAdapter adapter = new AdPagerAdapter(this, adItems);
		adPager.setAdapter(adapter);
	}

	public void startAdCarousel() {
		// First page change after 2000 ms, then every 3000 ms at a fixed rate; the Timer is
		// cancelled in onDestroy.
		carouselTimer = new Timer();
		carouselTimer.scheduleAtFixedRate(new CarouselTask(), 2000, 3000);
		adTabs.setupWithViewPager(adPager, true);

		// The tab strip is the TabLayout's first child, and each tab view in it gets a 10 px right
		// margin so the page dots are spaced apart.
		for (int i = 0; i < adTabs.getTabCount(); i++) {
			ViewGroup tabView = (ViewGroup) adTabs.getChildAt(0);
			View child = tabView.getChildAt(i);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child
					.getLayoutParams();
			params.setMargins(0, 0, 10, 0);
			child.requestLayout();
		}
	}

	/* Slides are separated by "~"; each slide holds "-" separated values, the first one being its image */
	public void parseAdImages() {
		// The map is rebuilt on each call, so positions left from an earlier parse never remain.
		popupValues = new HashMap<>();
		String imageUrls = sessionPrefs.getString("ADImg");

		// Count how many slides are there (separated by ~)
		int slideCount = 1;
		// Slide count is the number of '~' plus one, e.g. "a-1-x~b-1-x~c-1-x" gives 3; counts from
		// 4 to 10 get their own branches and every other count uses the three-slide branch.
		for (int i = 0; i < imageUrls.length(); i++) {
			if (imageUrls.charAt(i) == '~')
				slideCount += 1;
		}

		imageUrls = "" + imageUrls;
		// split drops trailing empty strings, so a string ending in '~' yields fewer array entries
		// than the counted slides.
		String[] adSlides = imageUrls.split("~");

		String countStr = slideCount + "";
		// A short split array throws here and the catch only logs it, leaving the remaining config
		// fields at their earlier values.
		try {
			if (countStr.equals("4")) {
				adConfigPart1 = adSlides[0].trim();
				adConfigPart2 = adSlides[1].trim();
				adConfigPart3 = adSlides[2].trim();
				adConfigPart4 = adSlides[3].trim();
			} else if (countStr.equals("5")) {
				adConfigPart1 = adSlides[0].trim();
				adConfigPart2 = adSlides[1].trim();
				adConfigPart3 = adSlides[2].trim();
				adConfigPart4 = adSlides[3].trim();
				adConfigPart5 = adSlides[4].trim();
			} else if (countStr.equals("6")) {
				adConfigPart1 = adSlides[0].trim();
				adConfigPart2 = adSlides[1].trim();
				adConfigPart3 = adSlides[2].trim();
				adConfigPart4 = adSlides[3].trim();
				adConfigPart5 = adSlides[4].trim();
				adConfigPart6 = adSlides[5].trim();
			} else if (countStr.equals("7")) {
				adConfigPart1 = adSlides[0].trim();
				adConfigPart2 = adSlides[1].trim();
				adConfigPart3 = adSlides[2].trim();
				adConfigPart4 = adSlides[3].trim();
				adConfigPart5 = adSlides[4].trim();
				adConfigPart6 = adSlides[5].trim();
				adConfigPart7 = adSlides[6].trim();
			} else if (countStr.equals("8")) {
				adConfigPart1 = adSlides[0].trim();
				adConfigPart2 = adSlides[1].trim();
				adConfigPart3 = adSlides[2].trim();
				adConfigPart4 = adSlides[3].trim();
				adConfigPart5 = adSlides[4].trim();
				adConfigPart6 = adSlides[5].trim();
				adConfigPart7 = adSlides[6].trim();
				adConfigPart8 = adSlides[7].trim();
			} else if (countStr.equals("9")) {
				adConfigPart1 = adSlides[0].trim();
				adConfigPart2 = adSlides[1].trim();
				adConfigPart3 = adSlides[2].trim();
				adConfigPart4 = adSlides[3].trim();
				adConfigPart5 = adSlides[4].trim();
				adConfigPart6 = adSlides[5].trim();
				adConfigPart7 = adSlides[6].trim();
				adConfigPart8 = adSlides[7].trim();
				adConfigPart9 = adSlides[8].trim();
			} else if (countStr.equals("10")) {
				adConfigPart1 = adSlides[0].trim();
				adConfigPart2 = adSlides[1].trim();
				adConfigPart3 = adSlides[2].trim();
				adConfigPart4 = adSlides[3].trim();
				adConfigPart5 = adSlides[4].trim();
				adConfigPart6 = adSlides[5].trim();
				adConfigPart7 = adSlides[6].trim();
				adConfigPart8 = adSlides[7].trim();
				adConfigPart9 = adSlides[8].trim();
				adConfigPart10 = adSlides[9].trim();
			} else {
				adConfigPart1 = adSlides[0].trim();
				adConfigPart2 = adSlides[1].trim();
				adConfigPart3 = adSlides[2].trim();
			}
		} catch (Exception e) {
			new StringBuilder().append("---------").append(e);
		}
		// Outside the default branch the split below has no try/catch: every slide read in the
		// chosen branch needs at least three '-'-separated fields, or the index throws out of this
		// method and out of onCreate.
		if (countStr.equals("4")) {
			imageUrls = "" + adConfigPart1;
			String[] parts = imageUrls.split("-");
			// In the four-slide branch only the first field of slide 1 is read, so that slide
			// alone may have fewer than three fields.
			ad1Code = parts[0].trim();

			imageUrls = "" + adConfigPart2;
			String[] parts2 = imageUrls.split("-");
			adTitle2 = parts2[0].trim();
			ad2Type = parts2[1].trim();
			ad2Label = parts2[2].trim();

			imageUrls = "" + adConfigPart3;
			String[] parts3 = imageUrls.split("-");
			adTitle3 = parts3[0].trim();
			ad3Type = parts3[1].trim();
			ad3Label = parts3[2].trim();

			imageUrls = "" + adConfigPart4;
			String[] parts4 = imageUrls.split("-");
			adTitle4 = parts4[0].trim();
			ad4Type = parts4[1].trim();
			ad4Label = parts4[2].trim();

			// Values are the first field of each slide, trimmed; with four slides the map holds
			// keys "1" to "4".
			popupValues.put("1", ad1Code);
			popupValues.put("2", adTitle2);
			popupValues.put("3", adTitle3);
			popupValues.put("4", adTitle4);
		} else if (countStr.equals("5")) {
			imageUrls = "" + adConfigPart1;
			String[] parts = imageUrls.split("-");
			ad1Code = parts[0].trim();
			ad1Type = parts[1].trim();
			ad1Label = parts[2].trim();

			imageUrls = "" + adConfigPart2;
			String[] parts2 = imageUrls.split("-");
			adTitle2 = parts2[0].trim();
			ad2Type = parts2[1].trim();
			ad2Label = parts2[2].trim();

			imageUrls = "" + adConfigPart3;
			String[] parts3 = imageUrls.split("-");
			adTitle3 = parts3[0].trim();
			ad3Type = parts3[1].trim();
			ad3Label = parts3[2].trim();

			imageUrls = "" + adConfigPart4;
			String[] parts4 = imageUrls.split("-");
			adTitle4 = parts4[0].trim();
			ad4Type = parts4[1].trim();
			ad4Label = parts4[2].trim();

			imageUrls = "" + adConfigPart5;
			String[] parts5 = imageUrls.split("-");
			ad5Code = parts5[0].trim();
			ad5Type = parts5[1].trim();
			ad5Label = parts5[2].trim();

			popupValues.put("1", ad1Code);
			popupValues.put("2", adTitle2);
			popupValues.put("3", adTitle3);
			popupValues.put("4", adTitle4);
			popupValues.put("5", ad5Code);
		} else if (countStr.equals("6")) {
			imageUrls = "" + adConfigPart1;
			String[] parts = imageUrls.split("-");
			ad1Code = parts[0].trim();
			ad1Type = parts[1].trim();
			ad1Label = parts[2].trim();

			imageUrls = "" + adConfigPart2;
			String[] parts2 = imageUrls.split("-");
			adTitle2 = parts2[0].trim();
			ad2Type = parts2[1].trim();
			ad2Label = parts2[2].trim();

			imageUrls = "" + adConfigPart3;
			String[] parts3 = imageUrls.split("-");
			adTitle3 = parts3[0].trim();
			ad3Type = parts3[1].trim();
			ad3Label = parts3[2].trim();

			imageUrls = "" + adConfigPart4;
			String[] parts4 = imageUrls.split("-");
			adTitle4 = parts4[0].trim();
			ad4Type = parts4[1].trim();
			ad4Label = parts4[2].trim();

			imageUrls = "" + adConfigPart5;
			String[] parts5 = imageUrls.split("-");
			ad5Code = parts5[0].trim();
			ad5Type = parts5[1].trim();
			ad5Label = parts5[2].trim();

			imageUrls = "" + adConfigPart6;
			String[] parts6 = imageUrls.split("-");
			ad6Code = parts6[0].trim();
			ad6Type = parts6[1].trim();
			ad6Label = parts6[2].trim();

			popupValues.put("1", ad1Code);
			popupValues.put("2", adTitle2);
			popupValues.put("3", adTitle3);
			popupValues.put("4", adTitle4);
			popupValues.put("5", ad5Code);
			popupValues.put("6", ad6Code);
		} else if (countStr.equals("7")) {
			imageUrls = "" + adConfigPart1;
			String[] parts = imageUrls.split("-");
			ad1Code = parts[0].trim();
			ad1Type = parts[1].trim();
			ad1Label = parts[2].trim();

			imageUrls = "" + adConfigPart2;
			String[] parts2 = imageUrls.split("-");
			adTitle2 = parts2[0].trim();
			ad2Type = parts2[1].trim();
			ad2Label = parts2[2].trim();

			imageUrls = "" + adConfigPart3;
			String[] parts3 = imageUrls.split("-");
			adTitle3 = parts3[0].trim();
			ad3Type = parts3[1].trim();
			ad3Label = parts3[2].trim();

			imageUrls = "" + adConfigPart4;
			String[] parts4 = imageUrls.split("-");
			adTitle4 = parts4[0].trim();
			ad4Type = parts4[1].trim();
			ad4Label = parts4[2].trim();

			imageUrls = "" + adConfigPart5;
			String[] parts5 = imageUrls.split("-");
			ad5Code = parts5[0].trim();
			ad5Type = parts5[1].trim();
			ad5Label = parts5[2].trim();

			imageUrls = "" + adConfigPart6;
			String[] parts6 = imageUrls.split("-");
			ad6Code = parts6[0].trim();
			ad6Type = parts6[1].trim();
			ad6Label = parts6[2].trim();

			imageUrls = "" + adConfigPart7;
			String[] parts7 = imageUrls.split("-");
			ad7Code = parts7[0].trim();
			ad7Type = parts7[1].trim();
			ad7Label = parts7[2].trim();

			popupValues.put("1", ad1Code);
			popupValues.put("2", adTitle2);
			popupValues.put("3", adTitle3);
			popupValues.put("4", adTitle4);
			popupValues.put("5", ad5Code);
			popupValues.put("6", ad6Code);
			popupValues.put("7", ad7Code);
		} else if (countStr.equals("8")) {
			imageUrls = "" + adConfigPart1;
			String[] parts = imageUrls.split("-");
			ad1Code = parts[0].trim();
			ad1Type = parts[1].trim();
			ad1Label = parts[2].trim();

			imageUrls = "" + adConfigPart2;
			String[] parts2 = imageUrls.split("-");
			adTitle2 = parts2[0].trim();
			ad2Type = parts2[1].trim();
			ad2Label = parts2[2].trim();

			imageUrls = "" + adConfigPart3;
			String[] parts3 = imageUrls.split("-");
			adTitle3 = parts3[0].trim();
			ad3Type = parts3[1].trim();
			ad3Label = parts3[2].trim();

			imageUrls = "" + adConfigPart4;
			String[] parts4 = imageUrls.split("-");
			adTitle4 = parts4[0].trim();
			ad4Type = parts4[1].trim();
			ad4Label = parts4[2].trim();

			imageUrls = "" + adConfigPart5;
			String[] parts5 = imageUrls.split("-");
			ad5Code = parts5[0].trim();
			ad5Type = parts5[1].trim();
			ad5Label = parts5[2].trim();

			imageUrls = "" + adConfigPart6;
			String[] parts6 = imageUrls.split("-");
			ad6Code = parts6[0].trim();
			ad6Type = parts6[1].trim();
			ad6Label = parts6[2].trim();

			imageUrls = "" + adConfigPart7;
			String[] parts7 = imageUrls.split("-");
			ad7Code = parts7[0].trim();
			ad7Type = parts7[1].trim();
			ad7Label = parts7[2].trim();

			imageUrls = "" + adConfigPart8;
			String[] parts8 = imageUrls.split("-");
			ad8Code = parts8[0].trim();
			ad8Type = parts8[1].trim();
			ad8Label = parts8[2].trim();

			popupValues.put("1", ad1Code);
			popupValues.put("2", adTitle2);
			popupValues.put("3", adTitle3);
			popupValues.put("4", adTitle4);
			popupValues.put("5", ad5Code);
			popupValues.put("6", ad6Code);
			popupValues.put("7", ad7Code);
			popupValues.put("8", ad8Code);
		} else if (countStr.equals("9")) {
			imageUrls = "" + adConfigPart1;
			String[] parts = imageUrls.split("-");
			ad1Code = parts[0].trim();
			ad1Type = parts[1].trim();
			ad1Label = parts[2].trim();

			imageUrls = "" + adConfigPart2;
			String[] parts2 = imageUrls.split("-");
			adTitle2 = parts2[0].trim();
			ad2Type = parts2[1].trim();
			ad2Label = parts2[2].trim();

			imageUrls = "" + adConfigPart3;
			String[] parts3 = imageUrls.split("-");
			adTitle3 = parts3[0].trim();
			ad3Type = parts3[1].trim();
			ad3Label = parts3[2].trim();

			imageUrls = "" + adConfigPart4;
			String[] parts4 = imageUrls.split("-");
			adTitle4 = parts4[0].trim();
			ad4Type = parts4[1].trim();
			ad4Label = parts4[2].trim();

			imageUrls = "" + adConfigPart5;
			String[] parts5 = imageUrls.split("-");
			ad5Code = parts5[0].trim();
			ad5Type = parts5[1].trim();
			ad5Label = parts5[2].trim();

			imageUrls = "" + adConfigPart6;
			String[] parts6 = imageUrls.split("-");
			ad6Code = parts6[0].trim();
			ad6Type = parts6[1].trim();
			ad6Label = parts6[2].trim();

			imageUrls = "" + adConfigPart7;
			String[] parts7 = imageUrls.split("-");
			ad7Code = parts7[0].trim();
			ad7Type = parts7[1].trim();
			ad7Label = parts7[2].trim();

			imageUrls = "" + adConfigPart8;
			String[] parts8 = imageUrls.split("-");
			ad8Code = parts8[0].trim();
			ad8Type = parts8[1].trim();
			ad8Label = parts8[2].trim();

			imageUrls = "" + adConfigPart9;
			String[] parts9 = imageUrls.split("-");
			ad9Code = parts9[0].trim();
			ad9Type = parts9[1].trim();
			ad9Label = parts9[2].trim();

			popupValues.put("1", ad1Code);
			popupValues.put("2", adTitle2);
			popupValues.put("3", adTitle3);
			popupValues.put("4", adTitle4);
			popupValues.put("5", ad5Code);
			popupValues.put("6", ad6Code);
			popupValues.put("7", ad7Code);
			popupValues.put("8", ad8Code);
			popupValues.put("9", ad9Code);
		} else if (countStr.equals("10")) {
			imageUrls = "" + adConfigPart1;
			String[] parts = imageUrls.split("-");
			ad1Code = parts[0].trim();
			ad1Type = parts[1].trim();
			ad1Label = parts[2].trim();

			imageUrls = "" + adConfigPart2;
			String[] parts2 = imageUrls.split("-");
			adTitle2 = parts2[0].trim();
			ad2Type = parts2[1].trim();
			ad2Label = parts2[2].trim();

			imageUrls = "" + adConfigPart3;
			String[] parts3 = imageUrls.split("-");
			adTitle3 = parts3[0].trim();
			ad3Type = parts3[1].trim();
			ad3Label = parts3[2].trim();

			imageUrls = "" + adConfigPart4;
			String[] parts4 = imageUrls.split("-");
			adTitle4 = parts4[0].trim();
			ad4Type = parts4[1].trim();
			ad4Label = parts4[2].trim();

			imageUrls = "" + adConfigPart5;
			String[] parts5 = imageUrls.split("-");
			ad5Code = parts5[0].trim();
			ad5Type = parts5[1].trim();
			ad5Label = parts5[2].trim();

			imageUrls = "" + adConfigPart6;
			String[] parts6 = imageUrls.split("-");
			ad6Code = parts6[0].trim();
			ad6Type = parts6[1].trim();
			ad6Label = parts6[2].trim();

			imageUrls = "" + adConfigPart7;
			String[] parts7 = imageUrls.split("-");
			ad7Code = parts7[0].trim();
			ad7Type = parts7[1].trim();
			ad7Label = parts7[2].trim();

			imageUrls = "" + adConfigPart8;
			String[] parts8 = imageUrls.split("-");
			ad8Code = parts8[0].trim();
			ad8Type = parts8[1].trim();
			ad8Label = parts8[2].trim();

			imageUrls = "" + adConfigPart9;
			String[] parts9 = imageUrls.split("-");
			ad9Code = parts9[0].trim();
			ad9Type = parts9[1].trim();
			ad9Label = parts9[2].trim();

			imageUrls = "" + adConfigPart10;
			String[] parts10 = imageUrls.split("-");
			ad10Code = parts10[0].trim();
			ad10Type = parts10[1].trim();
			ad10Label = parts10[2].trim();

			popupValues.put("1", ad1Code);
			popupValues.put("2", adTitle2);
			popupValues.put("3", adTitle3);
			popupValues.put("4", adTitle4);
			popupValues.put("5", ad5Code);
			popupValues.put("6", ad6Code);
			popupValues.put("7", ad7Code);
			popupValues.put("8", ad8Code);
			popupValues.put("9", ad9Code);
			popupValues.put("10", ad10Code);
		} else {
			// The default branch also serves counts of 1, 2 and over 10, always reading exactly
			// three slides and storing keys "1" to "3".
			try {
			imageUrls = "" + adConfigPart1;
			String[] parts = imageUrls.split("-");
			ad1Code = parts[0].trim();
			ad1Type = parts[1].trim();
			ad1Label = parts[2].trim();

			imageUrls = "" + adConfigPart2;
			String[] parts2 = imageUrls.split("-");
			adTitle2 = parts2[0].trim();
			ad2Type = parts2[1].trim();
			ad2Label = parts2[2].trim();

			imageUrls = "" + adConfigPart3;
			String[] parts3 = imageUrls.split("-");
			adTitle3 = parts3[0].trim();
			ad3Type = parts3[1].trim();
			ad3Label = parts3[2].trim();
			} catch (ArrayIndexOutOfBoundsException e) {
			}

			popupValues.put("1", ad1Code);
			popupValues.put("2", adTitle2);
			popupValues.put("3", adTitle3);
		}
	}

	/**
	 * Sends a "HomePage" analytics event with one HomePage_url parameter; analytics must already
	 * be assigned, which onCreate does before calling this.
	 */
	public void logHomePageView() {
		Bundle bundle = new Bundle();
		bundle.putString("HomePage_url", "HomePage");
		analytics.logEvent("HomePage", bundle);
	}

	/*********** Notification popup *******/
	public void showNotificationPopup(String notificationTiming, final JSONObject notificationType, String notificationId, String isClosable) {
		// Everything runs inside one try, so a bad Timing, a missing Type key or a layout lookup
		// failure ends silently without the popup.
		try {
			final Dialog notificationDialog = new Dialog(this);
			notificationDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			notificationDialog.setContentView(R.layout.noti_popup);

			ImageView noti_image = (ImageView) notificationDialog.findViewById(R.id.glide_image);
			noti_image.setScaleType(ImageView.ScaleType.FIT_XY);

			TextView txt_timer = (TextView) notificationDialog.findViewById(R.id.txt_timer);
			txt_timer.setTypeface(latoRegularFont);
			// Timing is read as milliseconds; the countdown starts before the dialog is shown and
			// dismisses it when time runs out.
			startCountdown(txt_timer, Integer.parseInt(notificationTiming), notificationDialog);

			// Type must hold View, Input, Open and Action; only a View of "Image" loads Input into
			// the image view.
			String viewMode = notificationType.getString("View");
			String imageUrl = notificationType.getString("Input");
			String actionType = notificationType.getString("Open");
			String actionParam = notificationType.getString("Action");

			// Glide is told to skip both disk and memory cache, so the image is downloaded again
			// each time the popup is shown.
			if (viewMode.equals("Image")) {
				Glide
						.with(this)
						.load(imageUrl)
						.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
						.into(noti_image);
			}

			// Tapping the image opens Action as a URL when Open is "Url", or as a class name in
			// this app's package when Open is "Activity"; any other Open value leaves the popup
			// open.
			noti_image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					if (actionType.equals("Url")) {
						notificationDialog.dismiss();
						Uri uri = Uri.parse(actionParam);
						Intent implicitIntent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(implicitIntent);
					} else if (actionType.equals("Activity")) {
						notificationDialog.dismiss();
						try {
							Intent intent = new Intent();
							// setClassName expects a fully qualified class name in this app's
							// package; a failed start is caught and only printed.
							intent.setClassName(getApplicationContext(), actionParam);
							startActivity(intent);
							overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});

			// Only the exact string "True" lets back or an outside tap close the popup; any other
			// value leaves only the timer and the tap actions to close it.
			if (isClosable.equals("True")) {
				notificationDialog.setCancelable(true);
			} else {
				notificationDialog.setCancelable(false);
			}

			// Recording NotiShow "False" and the ID before showing is what keeps onCreate from
			// showing this ID again; a failure earlier in the try leaves them unchanged, so the
			// popup is retried next time.
			sessionPrefs.putString("NotiShow", "False");
			sessionPrefs.putString("Noti_ID", notificationId);
			notificationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

			notificationDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_home;
			notificationDialog.show();

			final int width = ViewGroup.LayoutParams.MATCH_PARENT;
			final int height = ViewGroup.LayoutParams.MATCH_PARENT;
			notificationDialog.getWindow().setLayout(width, height);

		} catch (Exception e) {
			new StringBuilder().append("==").append(e);
		}
	}

	/**
	 * Ticks once a second and dismisses the passed dialog on finish, even if the user already
	 * closed it.
	 */
	public void startCountdown(TextView txt_timer, int timing, final Dialog dialog) {
		new CountDownTimer(timing, 1000) {
			public void onTick(long millisUntilFinished) {
				// Shows whole seconds left, e.g. 5000 ms shows about "5 s" at first, while
				// 90000 ms shows "90 s".
				long timerText = millisUntilFinished / 1000;
				txt_timer.setText("Closes in " + timerText + " s");
			}

			public void onFinish() {
				dialog.dismiss();
			}
		}.start();
	}

	/**
	 * Only success listeners are attached: if the review info cannot be obtained or the launch
	 * fails nothing happens, and Play itself decides whether a prompt is actually shown.
	 */
	public void checkAppReview() {
		reviewManager.requestReviewFlow().addOnSuccessListener(new OnSuccessListener<ReviewInfo>() {
			@Override
			public void onSuccess(ReviewInfo reviewInfo) {

				reviewManager.launchReviewFlow(Home_pelrelio.this, reviewInfo).addOnSuccessListener(new OnSuccessListener<Void>() {
					@Override
					public void onSuccess(Void aVoid) {
						new StringBuilder().append("--RC--111- ").append(aVoid);
					}
				});
			}
		});
	}
	/*********** Notification Badge ****************/
	public void updateNotificationBadge() {
		// Three cases: an empty table inserts a first row and shows Not_Count; a matching stored
		// id either hides the badge (seen "True") or shows the stored count; a new id adds or
		// keeps the count and persists it.
		Cursor result = notificationDb.getBadgeRecords();
		// First run: the row is created with the current count, seen "False" and the current id,
		// and the badge shows Not_Count.
		if (result.getCount() == 0) {
			result.close();
			clearNotificationBadge();
			badgeText.setText("" + notificationCount);
			sessionPrefs.putString("BadgeUpdate", String.valueOf(notificationCount));
		} else {
			result.close();
			// Compares the int Not_ID with the boxed value from column 3 of the last row, unboxing
			// it.
			if (notificationId == badgeTotal) {
				if (notificationId == badgeTotal && seenFlag.equals("True")) {
					badgeText.setVisibility(View.GONE);
				} else {
					loadNotificationRecord();
					badgeText.setText("" + badgeCountValue);
					sessionPrefs.putString("BadgeUpdate", String.valueOf(badgeCountValue));
					Toast.makeText(this, "Message" + sessionPrefs.getString("BadgeCount"), Toast.LENGTH_SHORT);
				}
			} else {
				// New id while unseen: counts accumulate, e.g. stored 3 and Not_Count 2 give a
				// badge of 5, and 5 is written back to the row.
				if (seenFlag.equals("False")) {
					updatedCount = notificationCount + badgeCountValue;
					badgeText.setText("" + updatedCount);
					notificationCount = updatedCount;
					persistNotificationState();
					new StringBuilder().append("---------------------- ").append(notificationCount);
				} else {
					// New id with the earlier one already seen: the row is updated to the current
					// count and id with seen reset to "False", and the badge shows Not_Count.
					persistNotificationState();
					badgeText.setText("" + notificationCount);
					sessionPrefs.putString("BadgeUpdate", String.valueOf(notificationCount));
				}
			}
		}
	}
	/*********** Notification Badge ****************/

	public void clearNotificationBadge() {
		// Writes a row with the current count, seen flag "False" and the current notification id;
		// updateNotificationBadge calls it only when the table is empty.
		notificationDb.insertBadge(notificationCount, "False", notificationId);
	}
	/*********** Notification Badge ****************/

	public void loadNotificationRecord() {
		// An empty table returns early and leaves the badge fields as they were, null on first
		// use.
		Cursor result = notificationDb.getBadgeRecords();
		if (result.getCount() == 0) {
			result.close();
			return;
		} else {
			// Every row is visited but each overwrites the fields, so the last row's values win;
			// its seen flag is also copied into the SEEN pref.
			while (result.moveToNext()) {
				badgeRowId = result.getInt(0);
				badgeCountValue = result.getInt(1);
				seenFlag = result.getString(2);
				badgeTotal = result.getInt(3);
				sessionPrefs.putString("SEEN", seenFlag);
			}
			result.close();
		}
	}

	/**
	 * Updates the row keyed "1" with the current count and id and resets seen to "False"; it
	 * relies on the first inserted row having that key.
	 */
	public void persistNotificationState() {
		notificationDb.updateBadge("1", notificationCount, "False", notificationId);
	}

	/* Topup dialog Option */
	public void showTopupDialog() {
		// The shared topupDialog gets its content view and listeners set again on each call, so
		// repeated opens replace the earlier listeners.
		try {
			topupDialog.setContentView(R.layout.popup_topup);
			topupDialog.setCancelable(false);

			TextView pay_mode = (TextView) topupDialog.findViewById(R.id.paymt_mode);
			pay_mode.setTypeface(robotoMediumFont);

			TextView txtpg = (TextView) topupDialog.findViewById(R.id.txt_pg);
			txtpg.setTypeface(latoBoldFont);

			TextView txtupi = (TextView) topupDialog.findViewById(R.id.txt_upi);
			txtupi.setTypeface(latoBoldFont);

			LinearLayout linlayout_pg = (LinearLayout) topupDialog.findViewById(R.id.lin_pg);
			LinearLayout linlayout_upi = (LinearLayout) topupDialog.findViewById(R.id.lin_upi);

			TextView txtclose = (TextView) topupDialog.findViewById(R.id.txtclose);

			// The payment-gateway option opens the web topup screen and then dismisses the dialog.
			linlayout_pg.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent w2 = new Intent(Home_pelrelio.this, AgentTopUp_Web.class);
					startActivity(w2);
					overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
					topupDialog.dismiss();
				}
			});

			// The UPI option starts UPI_topup with both status extras empty, marking a new topup
			// rather than a returning one.
			linlayout_upi.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent flight_topup = new Intent(Home_pelrelio.this, UPI_topup.class);
					flight_topup.putExtra("UPI_topupstatus", "");
					flight_topup.putExtra("UPI_status", "");
					startActivity(flight_topup);

					overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
					topupDialog.dismiss();
				}
			});

			txtclose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					topupDialog.dismiss();
				}
			});
			topupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			topupDialog.show();

		} catch (Exception sex) {
			sex.printStackTrace();
			new StringBuilder().append("*******").append(sex);
		}
	}

	/**
	 * Uses a custom toast layout centred on screen, shared by every tile that is not yet
	 * available.
	 */
	private void showComingSoonToast() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.activity_toast_custom_view, null);
		Toast customToast = new Toast(getApplicationContext());
		customToast.setView(layout);
		customToast.setDuration(Toast.LENGTH_SHORT);
		customToast.setGravity(Gravity.CENTER, 0, 0);
		customToast.show();
	}

	/**
	 * Shows the message in a custom layout near the bottom, offset 180 px upward; onBackPressed
	 * uses it for the exit hint.
	 */
	private void showCustomToast(String message) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.activity_toast_custom_views, null);
		Toast toast = new Toast(getApplicationContext());
		TextView toastText = layout.findViewById(R.id.customToastText);
		toastText.setText(message);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 180);
		toast.show();
	}
}
