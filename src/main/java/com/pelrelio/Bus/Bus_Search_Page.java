/*
 * Shows the bus search form (origin and destination cities, departure date, and a choice between
 * two stock tabs), then asks the server to resolve the chosen cities before opening the
 * availability screen. Form state lives in the MoneyPrefs store rather than in the activity. The
 * screens that finish this page, such as the city picker and fare calendar, therefore leave it
 * there, and onCreate rebuilds the form from it each time. onCreate must create storage and fonts
 * before bindViews, which styles views and fills the city labels, and only then wire listeners and
 * the bottom bar. A search runs SearchTask, which builds the agent request on a background thread
 * and reads ResultCode and Error. On "1" it stores the resolved ids and names and starts
 * Bus_Availability; other outcomes end in one of two dialogs built in code.
 */
package com.pelrelio.Bus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.android.material.navigation.NavigationBarMenuView;
import com.pelrelio.Airline.Screens.FlightSearch;
import com.pelrelio.Hotel.Hotel_Search;
import com.pelrelio.TrainNu.Screens.TrainSearchNu;
import com.pelrelio.android.Agency_support;
import com.pelrelio.android.Bus_Manage_Booking;
import com.pelrelio.android.City_search_activity;
import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.MyAccount;
import com.pelrelio.android.Notification;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import base.BaseActivity;
import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Activity holding the form widgets, the session values read in onCreate, and the date strings
 * shared between onCreate and SearchTask. The task writes response, resultCode and errorMessage in
 * doInBackground and reads them back in onPostExecute.
 */
@SuppressLint("WrongViewCast")
public class Bus_Search_Page extends BaseActivity {

    TextView fromHeader, toHeader, departureHeader, travellersHeader, busTypeHeader;
    /**
     * Values shown in the form. fromCityText and toCityText hold either a stored city or the
     * placeholder "Select City", and their trimmed text is what the search sends.
     */
    TextView fromCityText, toCityText, departureDateText, travellersText, busTypeText;
    Button searchButton;
    ImageButton backButton;
    LinearLayout originLayout, destinationLayout, departureDateLayout;
    CardView swapCard;
    /**
     * Two stock tabs. The selected one gets white text and a filled background, and its value is
     * written under the "StockTYP" key.
     */
    TextView redBusTab, railyatriTab;

    /**
     * Written by SearchTask: resultCode is reset to null before each request and then set from the
     * response's ResultCode; errorMessage comes from its Error field.
     */
    String resultCode, errorMessage, flightCount;
    /**
     * Filled from a successful response and copied into storage before the availability screen
     * opens.
     */
    String destinationId, destinationName;
    String originId, originName;

    /**
     * Read from the "share" preferences in onCreate. username goes into the request, while
     * terminalId only feeds terminalIdPrefix.
     */
    String terminalId, username;
    SharedPreferences sessionPrefs;
    /**
     * First twelve characters of terminalId. onCreate needs the stored id to be non-null and at
     * least 12 characters long, or substring throws and the activity fails to start.
     */
    String terminalIdPrefix;
    MoneyPrefs storage;
    RacDatabaseHelper sessionHelper;

    /**
     * Today's day, zero-based month and year from Calendar, used to build the date strings in
     * onCreate.
     */
    int dayOfMonth, month, year;
    /**
     * dateFromBs is the compact year-month-day string; it is reused from storage when present and
     * handed to FlightUtils.lastBookingRef after a successful search. displayDate is the readable
     * form shown on the page.
     */
    String dateFromBs, displayDate;
    /**
     * Mirrors the selected tab. onCreate resets it to this default when the stored stock is
     * anything other than the second tab's value.
     */
    String busStockType = "REDBUS"; // Default to REDBUS

    Typeface heavyFont, boldFont, regularFont;
    /**
     * Last server reply, shared between doInBackground and onPostExecute of SearchTask.
     */
    JSONObject response;

    /**
     * Product bar. Flight, train and hotel switch screens, car shows a toast, and bus does
     * nothing.
     */
    LinearLayout flightLayout, busLayout, carLayout, hotelLayout, trainLayout;
    TextView flightHeader, busHeader, carHeader, trainHeader, hotelHeader;
    Typeface robotoMediumFont, robotoBoldFont;
    Button manageBookingButton;
    BottomNavigationView bottomNav;
    String pendingMessage = "";

    /**
     * Makes every bottom-bar item show its label. The cast assumes the first child of the view is
     * the menu view. buildMenuView runs after the mode change so the items already shown are
     * rebuilt with it.
     */
    public static void styleBottomNav(BottomNavigationView bottomNav) {
        NavigationBarMenuView menuView =
                (BottomNavigationMenuView) bottomNav.getChildAt(0);

        // Show labels for all items
        menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);

        menuView.buildMenuView();
    }

    /**
     * Wires the form: city pickers, date picker, swap, stock tabs and search. It must run after
     * bindViews and after storage exists, since the handlers use those fields.
     */
    public void setClickListeners() {

        // Same action as the flight handler set in bindViews; setting it again here replaces that
        // one.
        flightLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent flightSearch = new Intent(Bus_Search_Page.this, FlightSearch.class);
                startActivity(flightSearch);
                // The transition is applied straight after startActivity so it governs this
                // switch. Finishing afterwards removes this page from the back stack, so back from
                // the flight screen does not return here.
                overridePendingTransition(R.anim.fade_in,
                        R.anim.activity_close_fadeout);
                Bus_Search_Page.this.finish();
            }
        });

        // Swaps only the two labels; the BOrgin and BDesti keys are left as they were. The search
        // reads the labels, so the swapped order is what the server receives.
        swapCard.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Keeps the origin text before the destination overwrites it.
                String fromValue = fromCityText.getText().toString();
                fromCityText.setText(toCityText.getText().toString());
                toCityText.setText(fromValue);
                Animation anim = AnimationUtils.loadAnimation(Bus_Search_Page.this, R.anim.rotate);
                swapCard.startAnimation(anim);

            }
        });

        // Opens the fare calendar and finishes this page. When the page is created again, onCreate
        // takes the date from the FromDateBs and DateFromFmBs keys rather than from an Intent.
        departureDateLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent fareCal = new Intent(Bus_Search_Page.this, FarecalendarBus.class);
                startActivity(fareCal);
                overridePendingTransition(R.anim.fade_in,
                        R.anim.activity_close_fadeout);
                Bus_Search_Page.this.finish();
            }
        });

        searchButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // A placeholder in either field is checked before equality, so two unselected
                // fields report "Please select city" rather than the same-city message. The
                // comparison is on trimmed text and is case-sensitive: "X" and " X " count as the
                // same, but "X" and "x" do not.
                if (fromCityText.getText().toString().trim().equals("Select City")
                        || toCityText.getText().toString().trim().equals("Select City")) {

                    Toast.makeText(Bus_Search_Page.this, "Please select city", Toast.LENGTH_SHORT)
                            .show();
                } else if (fromCityText.getText().toString().trim()
                        .equals(toCityText.getText().toString().trim())) {
                    Toast.makeText(Bus_Search_Page.this, "Orgin and destination can't be same",
                            Toast.LENGTH_SHORT).show();

                } else {
                    // A new task is made per tap because an AsyncTask instance can be executed
                    // only once.
                    new SearchTask().execute();
                }

            }
        });

        // Selects the first tab. busStockType and the "StockTYP" key are updated together because
        // SearchTask sends the stored value.
        redBusTab.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                redBusTab.setTextColor(Color.parseColor("#FFFFFF"));
                railyatriTab.setTextColor(Color.parseColor("#A7A7A7"));
                redBusTab.setBackgroundResource(R.drawable.one_side_curve);
                railyatriTab.setBackgroundResource(R.drawable.one_side_curve_w);
                busStockType = "REDBUS";
                storage.putString("StockTYP", busStockType);
            }
        });

        // Selects the second tab, using the same colours and storage write as the first tab with
        // the roles reversed.
        railyatriTab.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                redBusTab.setTextColor(Color.parseColor("#A7A7A7"));
                railyatriTab.setTextColor(Color.parseColor("#FFFFFF"));
                railyatriTab.setBackgroundResource(R.drawable.trip_select);
                redBusTab.setBackgroundResource(R.drawable.one_side_curve_w);
                busStockType = "RAILYATRI";
                storage.putString("StockTYP", busStockType);
            }
        });

        // Opens the city picker and finishes this page. It differs from the origin handler only in
        // the Bkey extra, "4" here and "3" there. On return, onCreate fills the label from BDesti.
        destinationLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent hotelSearch = new Intent(Bus_Search_Page.this, City_search_activity.class);
                hotelSearch.putExtra("Bkey", "4");
                startActivity(hotelSearch);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                Bus_Search_Page.this.finish();
            }
        });

        // Origin counterpart of the handler above, passing Bkey "3"; the label is later filled
        // from BOrgin.
        originLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent hotelSearch = new Intent(Bus_Search_Page.this, City_search_activity.class);
                hotelSearch.putExtra("Bkey", "3");
                startActivity(hotelSearch);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                Bus_Search_Page.this.finish();
            }
        });

    }

    /**
     * Looks up and styles the form and product-bar views, installs the product-bar handlers, then
     * fills the city labels. Fonts and storage must already exist, and onCreate creates both
     * before calling it.
     */
    public void bindViews() {

        departureDateLayout = (LinearLayout) findViewById(R.id.Depture_Date);

        fromHeader = (TextView) findViewById(R.id.txt_from_h);
        toHeader = (TextView) findViewById(R.id.txt_to_h);
        departureHeader = (TextView) findViewById(R.id.txt_depature_h);
        travellersHeader = (TextView) findViewById(R.id.txt_travellers_h);
        busTypeHeader = (TextView) findViewById(R.id.txt_bustype_h);
        flightLayout = (LinearLayout) findViewById(R.id.lin_flight);

        fromCityText = (TextView) findViewById(R.id.txt_from_cityname);
        toCityText = (TextView) findViewById(R.id.txt_to_cityname);
        departureDateText = (TextView) findViewById(R.id.txt_depature_date);
        travellersText = (TextView) findViewById(R.id.txt_travellers_name);
        busTypeText = (TextView) findViewById(R.id.txt_bustype_name);
        swapCard = (CardView) findViewById(R.id.swap);
        destinationLayout = (LinearLayout) findViewById(R.id.des_click);
        originLayout = (LinearLayout) findViewById(R.id.org_click);
        redBusTab = (TextView) findViewById(R.id.BusBooking);
        railyatriTab = (TextView) findViewById(R.id.Pre_BusBooking);

        redBusTab.setTypeface(robotoMediumFont);
        railyatriTab.setTypeface(robotoMediumFont);

        fromHeader.setTypeface(regularFont);
        toHeader.setTypeface(regularFont);
        departureHeader.setTypeface(regularFont);
        travellersHeader.setTypeface(regularFont);
        busTypeHeader.setTypeface(regularFont);

        fromCityText.setTypeface(boldFont);
        toCityText.setTypeface(boldFont);
        departureDateText.setTypeface(boldFont);
        travellersText.setTypeface(boldFont);
        busTypeText.setTypeface(boldFont);
        flightLayout = (LinearLayout) findViewById(R.id.lin_flight);
        busLayout = (LinearLayout) findViewById(R.id.lin_BUS);
        carLayout = (LinearLayout) findViewById(R.id.lin_car);
        trainLayout = (LinearLayout) findViewById(R.id.lin_train);

        hotelLayout = (LinearLayout) findViewById(R.id.lin_hotel);

        flightHeader = (TextView) findViewById(R.id.txt_flight_h);
        busHeader = (TextView) findViewById(R.id.txt_bus_h);
        carHeader = (TextView) findViewById(R.id.txt_car_h);
        trainHeader = (TextView) findViewById(R.id.txt_train_h);
        hotelHeader = (TextView) findViewById(R.id.txt_hotel_h);

        flightHeader.setTypeface(robotoMediumFont);
        busHeader.setTypeface(robotoMediumFont);
        carHeader.setTypeface(robotoMediumFont);
        trainHeader.setTypeface(robotoMediumFont);
        hotelHeader.setTypeface(robotoMediumFont);

        flightLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent flightSearch = new Intent(Bus_Search_Page.this, FlightSearch.class);
                startActivity(flightSearch);
                overridePendingTransition(R.anim.fade_in,
                        R.anim.activity_close_fadeout);
                Bus_Search_Page.this.finish();
            }
        });

        // Tapping the bus entry does nothing.
        busLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        carLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The car entry never leaves the page and only shows a short toast.
                Toast.makeText(Bus_Search_Page.this,
                        "Comin soon", Toast.LENGTH_SHORT).show();
            }
        });

        trainLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent flightSearch = new Intent(Bus_Search_Page.this,
                        TrainSearchNu.class);
                startActivity(flightSearch);
                overridePendingTransition(R.anim.fade_in,
                        R.anim.activity_close_fadeout);
                Bus_Search_Page.this.finish();
            }
        });

        hotelLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hotel search opens only when HotelEnable is exactly "True", which is
                // case-sensitive. Any other stored value, including empty, shows a toast and stays
                // on this page.
                if (storage.getString("HotelEnable").equals("True")) {
                    Intent flightSearch = new Intent(Bus_Search_Page.this,
                            Hotel_Search.class);
                    startActivity(flightSearch);
                    overridePendingTransition(R.anim.fade_in,
                            R.anim.activity_close_fadeout);
                    Bus_Search_Page.this.finish();

                } else {
                    Toast.makeText(getApplicationContext(),
                            "Coming Soon", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Called last because it needs fromCityText and toCityText bound above.
        setCityLabels();

    }

    /**
     * Fills each city label from BOrgin or BDesti, or with "Select City" when the key is empty.
     * The search button checks for that same placeholder text, so the two strings must match.
     */
    public void setCityLabels() {

        if (!storage.getString("BOrgin").equals("")) {
            fromCityText.setText(storage.getString("BOrgin"));
        } else {
            fromCityText.setText("Select City");
        }

        if (!storage.getString("BDesti").equals("")) {
            toCityText.setText(storage.getString("BDesti"));
        } else {
            toCityText.setText("Select City");
        }

    }

    /**
     * Builds a non-cancelable dialog in code: a header row with a title on the left and an 80x80
     * px icon on the right, the message below, and one Ok button. When no network is connected or
     * connecting it first shows a toast, but it still shows the dialog.
     */
    protected void showErrorDialog(String message) {
        if (!isInternetAvailable()) {

            Toast.makeText(
                    getApplicationContext(),
                    "Internet connection has been disconnected...",
                    Toast.LENGTH_LONG).show();
        }

        AlertDialog.Builder lBuilder = new AlertDialog.Builder(this);

// Set dialog not cancelable on touching outside the dialog
        lBuilder.setCancelable(false);

        LinearLayout mainDailogLayout = new LinearLayout(this);
        mainDailogLayout.setOrientation(LinearLayout.VERTICAL);

// Relative layout for  dialog header treatment
        RelativeLayout dailogHeaderLayout = new RelativeLayout(this);
        dailogHeaderLayout.setGravity(Gravity.CENTER);

// design for message of  dialog header
        TextView dailogHeader = new TextView(this);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        dailogHeader.setLayoutParams(params1);

        dailogHeader.setGravity(Gravity.CENTER_VERTICAL);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        View viewRia = new TextView(this);
        // Header text, colour and icon depend on the APP-Name key. When it matches neither name,
        // the header stays empty and the icon view has no background.
        if (storage.getString("APP-Name").equals("Riya")) {
            dailogHeader.setText("Riya Apps");
            dailogHeader.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            viewRia.setBackgroundResource(R.drawable.ic_riya_logo);
        } else if (storage.getString("APP-Name").equals("Travrays")) {
            dailogHeader.setText(getString(R.string.popup_title));
            dailogHeader.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            viewRia.setBackgroundResource(R.drawable.travrays);
        }
        // Sizes here are raw pixels, from COMPLEX_UNIT_PX and the 80 px heights, so they look
        // smaller on denser screens.
        dailogHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);

        dailogHeader.setPadding(40, 5, 10, 5);
        dailogHeader.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                80, 80);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        viewRia.setLayoutParams(params2);
// Add title for dailog header to the header layout displayed above the message
        dailogHeaderLayout.addView(dailogHeader);
        dailogHeaderLayout.addView(viewRia);
        mainDailogLayout.addView(dailogHeaderLayout);

// Dailog message textview added below the header layout.
// Messages pass to the dialog displayed using below line
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView dialogText = new TextView(this);
        dialogText.setLayoutParams(params3);
        dialogText.setPadding(40, 10, 40, 10);
        dialogText.setGravity(Gravity.CENTER);

        dialogText.setText(message);
        mainDailogLayout.addView(dialogText);

// set dialog custom view created above

        lBuilder.setView(mainDailogLayout);

        lBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog lAlert = lBuilder.create();

        lAlert.show();
    }

    /**
     * Same layout as showErrorDialog but with a fixed title and colour, no network toast, and an
     * icon view left without a background. SearchTask uses it when the reply cannot be read.
     */
    public void showInfoDialog(String message) {
        AlertDialog.Builder lBuilder = new AlertDialog.Builder(this);

// Set dialog not cancelable on touching outside the dialog
        lBuilder.setCancelable(false);

        LinearLayout mainDailogLayout = new LinearLayout(this);
        mainDailogLayout.setOrientation(LinearLayout.VERTICAL);

// Relative layout for  dialog header treatment
        RelativeLayout dailogHeaderLayout = new RelativeLayout(this);
        dailogHeaderLayout.setGravity(Gravity.CENTER);

// design for message of  dialog header
        TextView dailogHeader = new TextView(this);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        dailogHeader.setLayoutParams(params1);

        dailogHeader.setGravity(Gravity.CENTER_VERTICAL);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        dailogHeader.setText("Riya Apps");
        dailogHeader.setTextColor(getResources().getColor(R.color.redmix));
        dailogHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);

        dailogHeader.setPadding(40, 5, 10, 5);
        dailogHeader.setTypeface(Typeface.DEFAULT_BOLD);

        View viewRia = new TextView(this);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                80, 80);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        viewRia.setLayoutParams(params2);
// Add title for dailog header to the header layout displayed above the message
        dailogHeaderLayout.addView(dailogHeader);
        dailogHeaderLayout.addView(viewRia);
        mainDailogLayout.addView(dailogHeaderLayout);

// Dailog message textview added below the header layout.
// Messages pass to the dialog displayed using below line
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView dialogText = new TextView(this);
        dialogText.setLayoutParams(params3);
        dialogText.setPadding(40, 10, 40, 10);
        dialogText.setGravity(Gravity.CENTER);

        dialogText.setText(message);
        mainDailogLayout.addView(dialogText);

// set dialog custom view created above

        lBuilder.setView(mainDailogLayout);

        lBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog lAlert = lBuilder.create();

        lAlert.show();
    }

    /**
     * Returns true as soon as any network entry is CONNECTED or CONNECTING, so a link still coming
     * up counts as available. It returns false when the service or the list is missing or when no
     * entry matches.
     */
    protected Boolean isInternetAvailable() {

        System.out.println("INTERNET");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        if (netInfo != null) {
            for (int i = 0; i < netInfo.length; i++) {
                if (netInfo[i].getState() == NetworkInfo.State.CONNECTED
                        || netInfo[i].getState() == NetworkInfo.State.CONNECTING)
                    return true;
            }
        }
        return false;
    }

    /**
     * Adds nothing to the default behaviour; the header's back button calls it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("InlinedApi")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        android.view.Window window = getWindow();
        // The system-bar flag is needed for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.bus__search__page);

        searchButton = (Button) findViewById(R.id.but_search);
        backButton = (ImageButton) findViewById(R.id.fragback);

        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bus_Search_Page.this.onBackPressed();
            }
        });

        // Session values come from the private "share" preferences, while form state lives in
        // MoneyPrefs.
        sessionPrefs = this.getSharedPreferences("share", Context.MODE_PRIVATE);
        terminalId = sessionPrefs.getString("Terminalid", null);
        username = sessionPrefs.getString("Username", null);
        terminalIdPrefix = terminalId.substring(0, 12);
        storage = MoneyPrefs.getInstance(Bus_Search_Page.this);
        sessionHelper = new RacDatabaseHelper(Bus_Search_Page.this);

        // Fonts are created here, before bindViews applies them.
        boldFont = Typeface.createFromAsset(getApplicationContext()
                .getAssets(), "Lato-Bold.ttf");
        heavyFont = Typeface.createFromAsset(getApplicationContext()
                .getAssets(), "Lato-Heavy.ttf");
        regularFont = Typeface.createFromAsset(getApplicationContext()
                .getAssets(), "Lato-Regular.ttf");
        robotoBoldFont = Typeface.createFromAsset(getApplicationContext()
                .getAssets(), "Roboto-Bold.ttf");
        robotoMediumFont = Typeface.createFromAsset(getAssets(),
                "Roboto-Medium.ttf");
        bindViews();
        SplashscreenActivity.sendTrackingEvent("Bus Search page", "Bus Search", "Bus Search",
                "Bus Search page", Bus_Search_Page.this);
        // Clears the payment and booking keys and lastBookingRef each time the page is created, so
        // a new search starts without values from an earlier booking flow. lastBookingRef is set
        // again only after a successful search.
        storage.putString("BUS_TrackID", "");
        storage.putString("Bus_pgurl", "");
        storage.putString("BUS_PGID", "");
        storage.putString("Bus_P_Method", "");
        FlightUtils.lastBookingRef = "";

        // Calendar months are zero-based, as are java.util.Date months, so month passes to Date
        // unchanged.
        Calendar calendar = Calendar.getInstance();
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        manageBookingButton = (Button) findViewById(R.id.btn_managebooking);
        manageBookingButton.setTypeface(robotoMediumFont);

        // Opens manage booking without finishing, so back returns to this form.
        manageBookingButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent bookingActivity = new Intent(Bus_Search_Page.this, Bus_Manage_Booking.class);
                startActivity(bookingActivity);
            }
        });

        // java.util.Date(int, int, int) takes years since 1900, so sDate subtracts 1900 to hold
        // today's date; sDate1 passes the full calendar year, which puts it far in the future, and
        // only its month and day fields are read below.
        Date sDate = new Date(year - 1900, month, dayOfMonth);
        // EEE takes the day name of today from sDate. The day and month abbreviation come from
        // sDate1, whose month and day match today.
        SimpleDateFormat combineDateMth1 = new SimpleDateFormat("EEE");
        String previtemDate = combineDateMth1.format(sDate);

        Date sDate1 = new Date(year, month, dayOfMonth);
        SimpleDateFormat combineDateMth11 = new SimpleDateFormat("MMM");
        SimpleDateFormat combineDateMth111 = new SimpleDateFormat("dd");
        SimpleDateFormat combineDateMth = new SimpleDateFormat("MM");

        // For the 5th of January falling on a Sunday, this gives "Sun 05 Jan " followed by the
        // four-digit year.
        displayDate = previtemDate + " " + combineDateMth111.format(sDate1) + " " + combineDateMth11.format(sDate1) + " "
                + String.valueOf(year);

        // A stored DateFromFmBs wins over today, so a date chosen earlier survives re-creation.
        // Only when the key is empty are today's compact and dashed forms written. NxtDateBS and
        // its backup get the same dashed form, e.g. the year followed by "-01-05".
        if (storage.getString("DateFromFmBs").equals("")) {
            // The compact date string is year, two-digit month, two-digit day, e.g. 2025 + "01" +
            // "05" gives "20250105"; the month is taken from sDate, which holds today's date.
            dateFromBs = year + combineDateMth.format(sDate) + combineDateMth111.format(sDate1);
            storage.putString("DateFromFmBs", dateFromBs);
            storage.putString("NxtDateBS", year + "-" + combineDateMth.format(sDate) + "-" + combineDateMth111.format(sDate1));
            storage.putString("NxtDateBS-bckup", year + "-" + combineDateMth.format(sDate) + "-" + combineDateMth111.format(sDate1));

        } else {
            dateFromBs = storage.getString("DateFromFmBs");
        }

        // The shown date follows the same rule. A stored FromDateBs is displayed and copied into
        // FromDateBus; otherwise today's displayDate is stored under both keys.
        if (storage.getString("FromDateBus").equals("")) {
            storage.putString("FromDateBus", displayDate);
            storage.putString("FromDateBs", displayDate);
            departureDateText.setText(displayDate);
        } else {
            departureDateText.setText(storage.getString("FromDateBs"));
            storage.putString("FromDateBus", storage.getString("FromDateBs"));
        }

        // Restores the tab from StockTYP. Empty stores the default and keeps the layout's initial
        // styling, the second tab's value selects that tab, and any other value selects the first
        // tab and resets busStockType.
        if (storage.getString("StockTYP").equals("")) {
            storage.putString("StockTYP", busStockType);
        } else if (storage.getString("StockTYP").equals("RAILYATRI")) {
            redBusTab.setTextColor(Color.parseColor("#A7A7A7"));
            railyatriTab.setTextColor(Color.parseColor("#FFFFFF"));
            railyatriTab.setBackgroundResource(R.drawable.trip_select);
            redBusTab.setBackgroundResource(R.drawable.one_side_curve_w);
        } else {
            redBusTab.setTextColor(Color.parseColor("#FFFFFF"));
            railyatriTab.setTextColor(Color.parseColor("#A7A7A7"));
            redBusTab.setBackgroundResource(R.drawable.one_side_curve);
            railyatriTab.setBackgroundResource(R.drawable.one_side_curve_w);
            busStockType = "REDBUS";
        }

        setClickListeners();
        // The first menu item is marked checked before the labels are styled.
        bottomNav = findViewById(R.id.bottom_layout);
// Set default selected item
        bottomNav.getMenu().getItem(0).setChecked(true);
        styleBottomNav(bottomNav);
        // Each known item starts its screen without finishing this page. Unknown ids return true
        // without navigating, and returning true also lets the bar mark the tapped item as
        // selected.
        bottomNav.setOnNavigationItemSelectedListener(item -> {
            Intent intent;
            switch (item.getItemId()) {
                case R.id.home_bottom:
                    intent = new Intent(Bus_Search_Page.this, Home_pelrelio.class);
                    break;
                case R.id.notification_bottom:
                    intent = new Intent(Bus_Search_Page.this, Notification.class);
                    break;
                case R.id.profile_bottom:
                    intent = new Intent(Bus_Search_Page.this, Agency_support.class);
                    break;
                case R.id.support_bottom:
                    intent = new Intent(Bus_Search_Page.this, MyAccount.class);
                    break;
                default:
                    return true;
            }
            startActivity(intent);
            return true;
        });
    }

    /**
     * onPause and onResume call a matched pair of FlightUtils helpers, so what is set on pause is
     * cleared again on the next resume.
     */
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

    /**
     * Resolves the chosen cities on the server. onPreExecute shows a loader only when a network is
     * present, doInBackground fills response, resultCode and errorMessage, and onPostExecute acts
     * on them on the main thread.
     */
    public class SearchTask extends AsyncTask<String, Integer, String> {
        /**
         * Initial dialog. When online, onPreExecute replaces it with the LoadingDialog one;
         * onPostExecute cancels whichever dialog the field holds.
         */
        ProgressDialog progressDialog = new ProgressDialog(Bus_Search_Page.this,
                R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... arg0) {
            // Reset so an earlier search's result cannot carry into this one. If nothing sets it,
            // resultCode.equals in onPostExecute throws NullPointerException, which is caught and
            // shows the info dialog.
            resultCode = null;
            try {
                // AgencyID and TerminalID are repeated under several keys. A session value read as
                // null, and each explicit null below, goes through org.json's put, which removes
                // the key rather than storing null, so those keys are absent from the sent JSON.
                JSONObject agentRequest = new JSONObject();
                agentRequest.put("AgentID", sessionPrefs.getString("AgencyID", null));
                agentRequest.put("TerminalId", storage.getString("TerminalID"));
                agentRequest.put("PosId", sessionPrefs.getString("AgencyID", null));
                agentRequest.put("PostId", storage.getString("TerminalID"));
                agentRequest.put("UserName", username);
                agentRequest.put("AppType", "B2B");
                agentRequest.put("Version", SplashscreenActivity.appVersion);
                agentRequest.put("BranchId", sessionPrefs.getString("BranchID", null));
                agentRequest.put("Environment", "M");
                agentRequest.put("ClientId", sessionPrefs.getString("AgencyID", null));
                agentRequest.put("WinyatraId", "");
                agentRequest.put("AgentType", sessionPrefs.getString("AgentType", null));
                agentRequest.put("IssuingPosId", sessionPrefs.getString("AgencyID", null));
                agentRequest.put("IssuingPosTId", storage.getString("TerminalID"));

                agentRequest.put("IssuingBranchId",
                        sessionPrefs.getString("BranchID", null));
                agentRequest.put("UserTrackId", "");
                agentRequest.put("ProductType", null);
                agentRequest.put("EMP_ID", null);
                agentRequest.put("COST_CENTER", null);
                agentRequest.put("Ipaddress", null);
                agentRequest.put("Sequence", null);
                agentRequest.put("Bargain_Cred", null);
                agentRequest.put("Personal_Booking", null);
                agentRequest.put("GST_FLAG", null);
                agentRequest.put("Platform", null);
                agentRequest.put("ProjectID", null);

                JSONObject cityJson = new JSONObject();
                cityJson.put("Agent", agentRequest);
                cityJson.put("origincity", fromCityText.getText().toString().trim());
                cityJson.put("destinationcity", toCityText.getText().toString().trim());
                // The stock sent to the server is the value in storage, not busStockType;
                // the tab listeners keep the two in step by writing "StockTYP" each time
                // busStockType changes.
                cityJson.put("Stock", storage.getString("StockTYP"));

                TravelApiClient client = new TravelApiClient(
                        getApplicationContext());
                // response starts as an empty object so the checks below have something to read
                // when there is no connection or the request throws; getString on it then throws
                // and resultCode stays null.
                response = new JSONObject();
                if (isInternetAvailable()) {
                    response = client.busFetchCityCode(cityJson);

                }
            } catch (Exception e) {
            }

            try {
                if (!response.equals("") && !response.equals(null)) {
                    resultCode = response.getString("ResultCode");
                    errorMessage = response.getString("Error");
                } else {
                    Toast.makeText(getApplicationContext(),
                            "No response from server, please try again.",
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // Only a ResultCode of "1" counts as success; any other code shows the server's
                // Error text in the error dialog.
                if (resultCode.equals("1")) {

                    // Each of these four reads throws if its key is missing. That lands in the
                    // catch below and shows the info dialog instead of opening availability.
                    destinationId = response.getString("DestinationId");
                    destinationName = response.getString("DestinationName");
                    originId = response.getString("OriginId");
                    originName = response.getString("OriginName");

                    // Resolved names go under H_ORGIN and H_DESTI, not BOrgin and BDesti, so the
                    // form labels keep what the user picked while the ids are stored for the next
                    // screen.
                    storage.putString("H_ORGIN", originName);
                    storage.putString("H_DESTI", destinationName);
                    storage.putString("OriginId", originId);
                    storage.putString("DestinationId", destinationId);
                    // The compact date string becomes the shared booking reference read by later
                    // screens.
                    FlightUtils.lastBookingRef = dateFromBs;
                    // This page is not finished here, so back from availability returns to the
                    // filled form.
                    Intent itiner = new Intent(Bus_Search_Page.this,Bus_Availability.class);
                    startActivity(itiner);
                    overridePendingTransition(R.anim.fade_in,R.anim.activity_close_fadeout);

                } else {
                    Bus_Search_Page.this.showErrorDialog(errorMessage);
                }

            } catch (Exception e) {
                Bus_Search_Page.this
                        .showInfoDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without a network, only a toast is shown and the task still runs. doInBackground
            // then skips the request, reading the empty response throws, resultCode stays null,
            // and onPostExecute ends in the info dialog.
            if (!Bus_Search_Page.this.isInternetAvailable()) {
                Toast.makeText(getApplicationContext(),
                        "Internet connection has been disconnected.",
                        Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(
                        Bus_Search_Page.this);
                // A transparent window background means only the loader's own content is drawn.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                // Not cancelable, so the user cannot dismiss it; only onPostExecute closes it.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

}
