/*
 * Collects the inputs for a hotel search and hands them to the availability screen through the
 * MoneyPrefs store when Search is tapped. The inputs are a city, check-in and check-out dates, up
 * to seven rooms of guests and a nationality. onCreate resets the shared room counters, binds the
 * views and wires the listeners. onResume then rereads the dates, the dd/MM/yyyy date pair and the
 * city from the store each time the screen comes back, so values stored while the calendar or city
 * screen was in front appear on the form. Guest counts live in public static fields that one
 * reusable dialog edits room by room. Picking a nationality starts a background lookup whose
 * response replaces the stored nationality code.
 */
package com.pelrelio.Hotel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelio.Airline.Screens.FlightSearch;
import com.pelrelio.Bus.Bus_Search_Page;
import com.pelrelio.Hotel.SearchView.HotelCitySearch;
import com.pelrelio.Hotel.ViewPnr.BookedHistory_Hotel;
import com.pelrelio.Hotel.ViewPnr.HotelViewPNR;
import com.pelrelio.TrainNu.Screens.TrainSearchNu;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import app.net2.TravelApiClient;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

/**
 * Guest state is split across two lifetimes. Room counts and children's ages are static, so every
 * instance of the screen shares them. The row-visibility flags and all views are per instance. For
 * this reason onCreate must reset the statics so they agree with the flags of the new instance,
 * which always start false.
 */
public class Hotel_Search extends BaseActivity {

    /**
     * Filled from the device calendar in initDateFields; currentMonth is Calendar's zero-based
     * month. onResume rebuilds its dates from these same fields without reading the clock again,
     * so a screen that stays open past midnight keeps working from the day it was created.
     */
    int todayDay,currentDay, currentMonth, currentYear;
    /**
     * checkInDateText and checkOutDateText hold a weekday, a two-digit day, a short month name and
     * a year, separated by single spaces. onResume parses FromDateHt with the pattern "EEE dd MMM
     * yyyy", so changing the layout of these texts means changing that pattern too.
     */
    String yesterdayWeekday, tomorrowWeekday,checkInDateText, checkOutDateText,checkInBsDate,checkOutBsDate;
    /**
     * Number of room rows in use, from 1 to 7. The add and remove handlers keep it equal to one
     * plus the number of true roomNShown flags, and the Search button stores it under H_RM1.
     * Because it is static it outlives the activity, and resetRoomState puts it back to 1.
     */
    public static int roomCount = 1;
    /**
     * Per-room guest state held in statics, so it outlives this activity instance. The popups
     * enforce these rules. Adults range from 1 to 4. Adults plus children are at most 4, so 2
     * adults allow at most 2 children. A visible child's age is 1 to 11, and a hidden child's age
     * is 0. Room 1 starts with 2 adults and rooms 2 to 7 with 1, both here and in resetRoomState.
     */
    public static int adultCountRoom1 = 2, childCountRoom1 = 0,childAge1Room1= 0, childAge2Room1= 0, childAge3Room1= 0,
            adultCountRoom2 = 1, childCountRoom2 = 0,childAge1Room2= 0, childAge2Room2= 0, childAge3Room2= 0,
            adultCountRoom3 = 1, childCountRoom3 = 0,childAge1Room3= 0, childAge2Room3= 0, childAge3Room3= 0,
            adultCountRoom4 = 1, childCountRoom4 = 0,childAge1Room4= 0, childAge2Room4= 0, childAge3Room4= 0,
            adultCountRoom5 = 1, childCountRoom5 = 0,childAge1Room5= 0, childAge2Room5= 0, childAge3Room5= 0,
            adultCountRoom6 = 1, childCountRoom6 = 0,childAge1Room6= 0, childAge2Room6= 0, childAge3Room6= 0,
            adultCountRoom7 = 1, childCountRoom7 = 0,childAge1Room7= 0, childAge2Room7= 0, childAge3Room7= 0;

    /**
     * Check-in and check-out in dd/MM/yyyy form. onResume loads them from Sim-Date1 and Sim-Date2,
     * or sets them to today and tomorrow when nothing is stored. Search saves them under
     * H_fmt_dtStart and H_fmt_fmt_dtEnd.
     */
    String simCheckIn,simCheckOut;
    ImageButton backButton;
    /**
     * A single Dialog shared by the nationality picker and all seven room popups. Each show method
     * calls setContentView on it again, which replaces the earlier layout together with all its
     * listeners, so only one of these popups can be open at a time.
     */
    Dialog popupDialog;
    /**
     * Handle to the preferences file "share". NationalityFetchTask reads the agency, branch, user
     * and agent type values from it when it builds the lookup request.
     */
    SharedPreferences sharedPrefs;
    TextView domesticLabel, internationalLabel, fromHotelLabel, fromCityLabel, checkInLabel, checkInDateLabel, checkOutLabel, checkOutDateLabel,
            guest1Label, guest2Label, guest3Label, guest4Label, guest5Label,guest6Label,guest7Label, adult1Label, adult2Label, adult3Label,
            adult4Label, adult5Label, adult6Label,adult7Label, room1Label, room2Label, room3Label, room4Label, room5Label, room6Label, room7Label,
            child1Label, child2Label, child3Label, child4Label, child5Label, child6Label, child7Label, redRoomLabel, addRoomText, nationalityLabel,
            countryValueLabel, bookedHistoryLabel, viewPnrLabel, cancellationLabel,flightLabel,busLabel,carLabel,trainLabel,hotelLabel;
    LinearLayout orgClickLayout,checkInLayout,checkOutLayout,addRoom1Layout,addRoom2Layout,addRoom3Layout,addRoom4Layout,addRoom5Layout,addRoom6Layout,addRoom7Layout
            ,nationalityLayout,flightLayout,busLayout, carLayout, trainLayout, hotelLayout;
    Typeface latoBoldFont, latoHeavyFont, latoRegularFont, robotoBoldFont, robotoMediumFont;
    Button searchButton;
    LinearLayout bookedHistoryLayout, viewPnrDetailLayout, viewPnrLayout;
    /**
     * Rebuilt every time the nationality popup opens. The item-click handler reads the chosen name
     * from it by position, so it must always be the adapter attached to the text view currently on
     * screen.
     */
    ArrayAdapter<String> countryAdapter;
    /**
     * Country names from the nationality string-array resource; these are the only values the
     * drop-down can offer.
     */
    public String[] nationalityNames;
    /**
     * Holds a nationality only when it was picked from the drop-down, because any edit to the text
     * sets it back to null. The Done button will not close the popup while it is null, and
     * NationalityFetchTask sends it as the Query value.
     */
    String selectedNationality;
    /**
     * First holds the country lookup request, then is replaced by the object the service client
     * returns.
     */
    JSONObject m_jsnObjChangePassword;
    /**
     * The code taken from the lookup response after the pipe split in onPostExecute; it is also
     * saved under H_Nationality_CODE.
     */
    String nationalityCode;
    /**
     * Written by doInBackground on a worker thread and read by onPostExecute on the main thread
     * once that finishes. doInBackground clears all three first, so any of them that a run does
     * not reach stays null.
     */
    String resultCode, hotelCountryJson, errorMessage;
    /**
     * Holds "Domestic" or "International" once a sector tab has been tapped, and null before that.
     * Every tap also stores it under SectorType.
     */
    String sectorType;
    /**
     * Visibility flags for room rows 2 to 7. The add handler always sets the lowest false flag and
     * the remove handler always clears the highest true one, so the true flags form an unbroken
     * run starting at room 2.
     */
    Boolean room1Flag = false, room2Shown = false, spareRoomFlag = false,
            room3Shown = false, room4Shown = false, room5Shown = false, room6Shown = false, room7Shown = false;
    /**
     * Key-value store used to exchange search values between screens. onResume rereads keys such
     * as FromDateHt, ToDateHt, Sim-Date1, Sim-Date2 and H_City_Name whenever the screen comes
     * back, so a value stored under those keys while another screen was in front shows up here.
     */
    MoneyPrefs prefStore;
    RacDatabaseHelper serviceHelper;
    String defaultText="";
    @Override
    @SuppressLint("LongLogTag")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // that flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        // Locked to portrait, so the activity is not recreated by rotation.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must come before bindViews, which looks every view up in this layout; before it,
        // findViewById finds nothing.
        setContentView(R.layout.activity_hotel__search);
        popupDialog = new Dialog(this);
        // A window feature can only be requested before any content is set. Doing it right after
        // construction puts it ahead of the setContentView calls made later by the popup methods.
        popupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        SplashscreenActivity.sendTrackingEvent("Hotel Search page","Hotel Search","Hotel Search","Hotel Search page",Hotel_Search.this);

        // The static guest counters may still hold values from an earlier visit to this screen.
        // Resetting them here makes them match the fresh room flags of this instance, where only
        // room 1 is in use.
        resetRoomState();

        // The header back button behaves like the system back key.
        backButton = findViewById(R.id.fragback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must be assigned before bindViews, because the first thing bindViews does is write
        // H_Nationality_name through it.
        prefStore = MoneyPrefs.getInstance(this);
        sharedPrefs = this.getSharedPreferences("share", Context.MODE_PRIVATE);
        serviceHelper = new RacDatabaseHelper(Hotel_Search.this);
        // Each typeface is loaded from assets once per activity and then reused by the main form
        // and by every popup built later.
        latoBoldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        latoHeavyFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        latoRegularFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBoldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        robotoMediumFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        nationalityNames = getResources().getStringArray(R.array.nationality);
        // Clears the guest and date values left by an earlier search and sets the nationality code
        // to IN. That default holds until NationalityFetchTask stores a code returned by the
        // service.
        prefStore.putString("H_Adt","");
        prefStore.putString("H_Chd","");
        prefStore.putString("H_From_Date","");
        prefStore.putString("H_To_Date","");
        prefStore.putString("H_Nationality_CODE","IN");
        // The order matters. bindViews fills the view fields that every following setup method
        // dereferences. initDateFields writes the date keys and label texts that onResume reads
        // right after onCreate returns.
        bindViews();
        setupFontsAndSearch();
        setupSectorClicks();
        setupDateClicks();
        initDateFields();
        setupClickListeners();
        setupCityClick();
        bookedHistoryLayout = (LinearLayout) findViewById(R.id.bookedhistory);
        viewPnrDetailLayout = (LinearLayout) findViewById(R.id.viewpnrdet);
        viewPnrLayout = (LinearLayout) findViewById(R.id.ViewPnr);
        // Finishing this screen after starting booked history removes it from the back stack, so
        // backing out of that screen does not land on this form.
        bookedHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bookedHistory = new Intent(getApplicationContext(), BookedHistory_Hotel.class);
                startActivity(bookedHistory);
                finish();
            }
        });
        viewPnrDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Same pattern for the view-PNR screen: start it, then finish this one.
        viewPnrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewPNR = new Intent(getApplicationContext(), HotelViewPNR.class);
                startActivity(viewPNR);
                finish();
            }
        });
    }

    /**
     * Wires the nationality row, room add and remove, and the seven room rows. It relies on
     * bindViews having run, since every view used here is a field that bindViews fills.
     */
    public void setupClickListeners(){
        nationalityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNationalityPopup(nationalityNames);
            }
        });

        // Each tap reveals the next hidden room row, up to seven rooms.
        addRoomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in room order, so the first hidden room is the one revealed.
                // Example: with rooms 2 and 3 already shown, the first two tests fail, room 4
                // appears and roomCount becomes 4. The remove control appears as soon as a second
                // room exists.
                if (!room2Shown) {
                    roomCount = 2;
                    room2Shown = true;
                    addRoom2Layout.setVisibility(View.VISIBLE);
                    redRoomLabel.setVisibility(View.VISIBLE);
                } else if (!room3Shown) {
                    roomCount = 3;
                    room3Shown = true;
                    addRoom3Layout.setVisibility(View.VISIBLE);

                } else if (!room4Shown) {
                    roomCount = 4;
                    room4Shown = true;
                    addRoom4Layout.setVisibility(View.VISIBLE);

                } else if (!room5Shown) {
                    roomCount = 5;
                    room5Shown = true;

                    addRoom5Layout.setVisibility(View.VISIBLE);
                } else if (!room6Shown) {
                    roomCount = 6;
                    room6Shown = true;

                    addRoom6Layout.setVisibility(View.VISIBLE);
                } else if (!room7Shown) {
                    roomCount = 7;
                    room7Shown = true;
                    addRoom7Layout.setVisibility(View.VISIBLE);
                    // At seven rooms the add control is hidden, so a tap can never arrive when all
                    // the flags are true.
                    addRoomText.setVisibility(View.GONE);
                }
            }
        });

        // Removes rooms from the top down. Example: with rooms 2 to 4 shown, a tap hides room 4
        // and sets roomCount to 3. A hidden room keeps its static guest counts, and they are reset
        // only when that room's row is tapped again.
        redRoomLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (room7Shown) {
                    roomCount = 6;
                    room7Shown = false;
                    addRoom7Layout.setVisibility(View.GONE);
                    // Going below seven rooms brings the add control back.
                    addRoomText.setVisibility(View.VISIBLE);
                } else if (room6Shown) {
                    roomCount = 5;
                    room6Shown = false;

                    addRoom6Layout.setVisibility(View.GONE);
                } else if (room5Shown) {
                    roomCount = 4;
                    room5Shown = false;
                    addRoom5Layout.setVisibility(View.GONE);
                } else if (room4Shown) {
                    roomCount = 3;
                    room4Shown = false;
                    addRoom4Layout.setVisibility(View.GONE);
                } else if (room3Shown) {
                    roomCount = 2;
                    room3Shown = false;
                    addRoom3Layout.setVisibility(View.GONE);
                } else if (room2Shown) {
                    roomCount = 1;
                    room2Shown = false;
                    addRoom2Layout.setVisibility(View.GONE);
                    // With only room 1 left there is nothing to remove, so the remove control
                    // hides itself.
                    redRoomLabel.setVisibility(View.GONE);
                }
            }
        });

        // Tapping a room row puts that room back to its defaults before its popup opens, so every
        // edit starts fresh: 2 adults and no children for room 1, 1 adult for rooms 2 to 7.
        addRoom1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                adultCountRoom1 = 2;
                childCountRoom1 = 0;
                childAge1Room1 = 0;
                childAge2Room1 = 0;
                childAge3Room1 =0;
                showRoom1Popup();
            }
        });
        // Rooms 2 to 7 follow the same reset-then-open pattern, each with its own counters and its
        // own popup method.
        addRoom2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                adultCountRoom2 = 1;
                childCountRoom2 = 0;
                childAge1Room2 = 0;
                childAge2Room2 = 0;
                childAge3Room2 =0;
                showRoom2Popup();
            }
        });

        addRoom3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                adultCountRoom3 = 1;
                childCountRoom3 = 0;
                childAge1Room3 = 0;
                childAge2Room3 = 0;
                childAge3Room3 =0;
                showRoom3Popup();
            }
        });
        addRoom4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                adultCountRoom4 = 1;
                childCountRoom4 = 0;
                childAge1Room4 = 0;
                childAge2Room4 = 0;
                childAge3Room4 =0;
                showRoom4Popup();
            }
        });

        addRoom5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                adultCountRoom5 = 1;
                childCountRoom5 = 0;
                childAge1Room5 = 0;
                childAge2Room5 = 0;
                childAge3Room5 =0;
                showRoom5Popup();
            }
        });

        addRoom6Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                adultCountRoom6 = 1;
                childCountRoom6 = 0;
                childAge1Room6 = 0;
                childAge2Room6 = 0;
                childAge3Room6 =0;
                showRoom6Popup();
            }
        });

        addRoom7Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                adultCountRoom7 = 1;
                childCountRoom7 = 0;
                childAge1Room7 = 0;
                childAge2Room7 = 0;
                childAge3Room7 =0;
                showRoom7Popup();
            }
        });

    }
    /**
     * Builds the default check-in and check-out texts from the device date and shows them on the
     * form. It also seeds the date keys in prefStore when no date is stored yet. Only onCreate
     * calls it, after bindViews.
     */
    @SuppressLint("LongLogTag")
    public void initDateFields()
    {
        // The day, month and year are copied out of a single Calendar reading, so all derived
        // texts refer to the same moment.
        Calendar calendar = Calendar.getInstance();
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentMonth = calendar.get(Calendar.MONTH);
        currentYear = calendar.get(Calendar.YEAR);

        Date date = new Date(currentYear - 1900, currentMonth, todayDay);
        SimpleDateFormat yesterdayDateFormat = new SimpleDateFormat("EEE");
        yesterdayWeekday = yesterdayDateFormat.format(date);

        // Moves the calendar on by one day to read tomorrow's weekday. The day, month and year
        // were already copied into fields above, so this shift does not change them.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat tomorrowDateFormat = new SimpleDateFormat("EEE");
        tomorrowWeekday = tomorrowDateFormat.format(calendar.getTime());

        Date date3 = new Date(currentYear - 1900, currentMonth, todayDay);
        // The Date constructor normalises an out-of-range day, so todayDay plus one on the last
        // day of a month still formats as a valid two-digit day with "dd".
        Date date2 = new Date(currentYear - 1900, currentMonth, todayDay + 1);

        DateFormat monthNameFormat = new SimpleDateFormat("MMM");
        DateFormat dayFormat = new SimpleDateFormat("dd");
        DateFormat monthFormat = new SimpleDateFormat("MM");

        yesterdayWeekday = yesterdayDateFormat.format(date);
        // Builds the space-separated text described at the field declaration; the check-out text
        // below follows the same shape so that both labels look alike.
        checkInDateText = yesterdayWeekday + " " + dayFormat.format(date3) + " " + monthNameFormat.format(date3) + " " + String.valueOf(currentYear);
        checkOutDateText = tomorrowWeekday + " " + dayFormat.format(date2) + " " + monthNameFormat.format(date2) + " " + calendar.get(Calendar.YEAR);
        checkInDateLabel.setText(checkInDateText);
        checkOutDateLabel.setText(checkOutDateText);

        // Stores the computed check-in text under FromDateHotel, the key that is checked below and
        // again in onResume.
        prefStore.putString("FromDateHotel",checkInDateText);

        // An empty DateFromFmHt means no stored date. The block then stores today's date in two
        // shapes: digits only (year, two-digit month, two-digit day) under DateFromFmBs, and
        // hyphen-separated under NxtDateBS and its backup key.
        if (prefStore.getString("DateFromFmHt").equals("")) {

            checkInBsDate = currentYear + monthFormat.format(date)+ dayFormat.format(date3);
            prefStore.putString("DateFromFmBs", checkInBsDate);
            prefStore.putString("NxtDateBS", currentYear + "-" + monthFormat.format(date)+ "-" + dayFormat.format(date3));
            prefStore.putString("NxtDateBS-bckup", currentYear + "-" + monthFormat.format(date)+ "-" + dayFormat.format(date3));
        } else {

            checkInBsDate = prefStore.getString("DateFromFmBs");
        }

        // Either way the check-in label ends up with text from a prefStore key or the computed
        // default, and onResume makes the same choice again on every return.
        if (prefStore.getString("FromDateHotel").equals("")) {

            prefStore.putString("FromDateHotel", checkInDateText);
            prefStore.putString("FromDateHt", checkInDateText);
            prefStore.putString("ToDateHt", checkOutDateText);
            checkInDateLabel.setText(checkInDateText);
            new StringBuilder().append("==").append(checkInDateText);
        }else {

            checkInDateLabel.setText(prefStore.getString("FromDateHt"));
            prefStore.putString("FromDateHotel",prefStore.getString("FromDateHt"));
            new StringBuilder().append("==").append(checkInDateText);
            new StringBuilder().append("==").append(prefStore.getString("FromDateHt"));
            new StringBuilder().append("==").append(prefStore.getString("FromDateHt"));

        }
    }

    /**
     * Opens city search without finishing this screen. Returning here runs onResume, which reads
     * H_City_Name and shows the part before the first hyphen.
     */
    public void setupCityClick(){
        orgClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Hotel_Search.this, HotelCitySearch.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            }
        });
    }

    /**
     * Both date rows open the same calendar screen. The only difference between them is the
     * CalendarSelection-Hotel value stored first: Single for check-in and Range for check-out.
     */
    public void setupDateClicks(){
        checkInLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefStore.putString("CalendarSelection-Hotel","Single");
                // Clearing ToDateHt before leaving means that, unless a new check-out is stored in
                // the meantime, onResume takes its empty-ToDateHt branch and shows check-in plus
                // one day.
                prefStore.putString("ToDateHt", "");
                Intent intent = new Intent(Hotel_Search.this, FarecalendarHotel.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            }
        });
        checkOutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefStore.putString("CalendarSelection-Hotel","Range");
                prefStore.putString("ToDateHt", "");
                Intent intent = new Intent(Hotel_Search.this, FarecalendarHotel.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            }
        });
    }

    /**
     * Toggles the two sector tabs. The tapped tab gets white text and its selected background, and
     * the other gets grey text. sectorType and the SectorType key are always updated together.
     */
    public void setupSectorClicks(){
        domesticLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                domesticLabel.setTextColor(Color.parseColor("#FFFFFF"));
                internationalLabel.setTextColor(Color.parseColor("#A7A7A7"));
                domesticLabel.setBackgroundResource(R.drawable.one_side_curve);
                internationalLabel.setBackgroundResource(R.drawable.one_side_curve_w);
                sectorType = "Domestic";
                prefStore.putString("SectorType", sectorType);
            }
        });

        internationalLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                domesticLabel.setTextColor(Color.parseColor("#A7A7A7"));
                internationalLabel.setTextColor(Color.parseColor("#FFFFFF"));
                domesticLabel.setBackgroundResource(R.drawable.one_side_curve_w);
                internationalLabel.setBackgroundResource(R.drawable.trip_select);
                sectorType = "International";
                prefStore.putString("SectorType", sectorType);
            }
        });
    }

    /**
     * Applies the loaded typefaces to the main form and installs the Search handler. The font
     * fields must already be loaded, which onCreate does before it calls this method.
     */
    public void setupFontsAndSearch(){
        flightLabel.setTypeface(robotoMediumFont);
        busLabel.setTypeface(robotoMediumFont);
        carLabel.setTypeface(robotoMediumFont);
        trainLabel.setTypeface(robotoMediumFont);
        hotelLabel.setTypeface(robotoMediumFont);
        domesticLabel.setTypeface(robotoMediumFont);
        internationalLabel.setTypeface(robotoMediumFont);
        fromHotelLabel.setTypeface(latoRegularFont);
        fromCityLabel.setTypeface(latoBoldFont);
        checkInLabel.setTypeface(latoRegularFont);
        checkInDateLabel.setTypeface(robotoMediumFont);

        checkOutLabel.setTypeface(latoRegularFont);
        checkOutDateLabel.setTypeface(robotoMediumFont);

        guest1Label.setTypeface(latoRegularFont);
        room1Label.setTypeface(robotoMediumFont);

        adult1Label.setTypeface(robotoMediumFont);
        child1Label.setTypeface(robotoMediumFont);
        guest2Label.setTypeface(latoRegularFont);
        room2Label.setTypeface(robotoMediumFont);
        adult2Label.setTypeface(robotoMediumFont);
        child2Label.setTypeface(robotoMediumFont);
        guest3Label.setTypeface(latoRegularFont);
        room3Label.setTypeface(robotoMediumFont);
        adult3Label.setTypeface(robotoMediumFont);
        child3Label.setTypeface(robotoMediumFont);
        guest4Label.setTypeface(latoRegularFont);
        room4Label.setTypeface(robotoMediumFont);
        adult4Label.setTypeface(robotoMediumFont);
        child4Label.setTypeface(robotoMediumFont);
        guest5Label.setTypeface(latoRegularFont);
        room5Label.setTypeface(robotoMediumFont);
        adult5Label.setTypeface(robotoMediumFont);
        child5Label.setTypeface(robotoMediumFont);
        guest6Label.setTypeface(latoRegularFont);
        room6Label.setTypeface(robotoMediumFont);
        adult6Label.setTypeface(robotoMediumFont);
        child6Label.setTypeface(robotoMediumFont);
        guest7Label.setTypeface(latoRegularFont);
        room7Label.setTypeface(robotoMediumFont);
        adult7Label.setTypeface(robotoMediumFont);
        child7Label.setTypeface(robotoMediumFont);
        addRoomText.setTypeface(latoBoldFont);
        redRoomLabel.setTypeface(latoBoldFont);
        nationalityLabel.setTypeface(latoRegularFont);
        countryValueLabel.setTypeface(robotoMediumFont);
        searchButton.setTypeface(latoBoldFont);
        bookedHistoryLabel.setTypeface(robotoMediumFont);
        viewPnrLabel.setTypeface(robotoMediumFont);
        cancellationLabel.setTypeface(robotoMediumFont);

        // Search stores the values read by the next screen and opens HotelAvailability without
        // finishing this one. The dates are stored twice: once as the label texts and once as the
        // dd/MM/yyyy pair from onResume. For guests only the room count is stored; per-room counts
        // stay in the public static fields of this class.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                prefStore.putString("H_Nationality_name",countryValueLabel.getText().toString());
                // simCheckIn and simCheckOut are assigned in onResume, which always runs before
                // the user can tap Search.
                prefStore.putString("H_fmt_dtStart",simCheckIn);
                prefStore.putString("H_fmt_fmt_dtEnd",simCheckOut);
                prefStore.putString("H_RM1",String.valueOf(roomCount));
                prefStore.putString("H_From_Date",checkInDateLabel.getText().toString());
                prefStore.putString("H_To_Date",checkOutDateLabel.getText().toString());

                Intent intent = new Intent(Hotel_Search.this, HotelAvailability.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            }
        });
    }

    /**
     * Fills the shared dialog with an auto-complete country field backed by the given names. A
     * value is accepted only when it was picked from the drop-down, and picking one also starts
     * the code lookup.
     */
    public void showNationalityPopup(String[] nationalityStrings) {
        try {
            popupDialog.setContentView(R.layout.popup_citizen);
            popupDialog.setCancelable(true);
            TextView guestLabel = (TextView) popupDialog.findViewById(R.id.txt_guest_room);
            final AutoCompleteTextView countryTextView = (AutoCompleteTextView) popupDialog.findViewById(R.id.edt_nationality);
            TextView doneButton = (TextView) popupDialog.findViewById(R.id.but_done);

            doneButton.setTypeface(robotoMediumFont);
            countryTextView.setTypeface(robotoMediumFont);
            guestLabel.setTypeface(latoBoldFont);

            // A new adapter is made every time the popup opens, so the list always reflects the
            // array passed in.
            countryAdapter = new ArrayAdapter<>(this, R.layout.countrylistpane, nationalityStrings);
            countryTextView.setAdapter(countryAdapter);

            countryTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Typing anything cancels an earlier pick. When an item is chosen,
                    // AutoCompleteTextView replaces the text before it calls the item-click
                    // listener, so the value set in that listener is not wiped by this callback.
                    selectedNationality = null;
                }
                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            countryTextView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false passes the touch on to the view's normal handling, so focus
                    // and cursor placement still happen after the list opens.
                    countryTextView.showDropDown();
                    return false;
                }
            });

            countryTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Runs on both focus gain and focus loss. Each time it reopens the list and
                    // asks for the soft keyboard to stay visible.
                    countryTextView.showDropDown();
                    popupDialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            });

            countryTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    new StringBuilder().append("---").append(countryTextView.getText().toString());
                    // The adapter item at the tapped position is the chosen name. The country
                    // label shows it at once, and the code lookup starts right away; the task
                    // reads selectedNationality on its worker thread.
                    selectedNationality = countryAdapter.getItem(position);
                    new StringBuilder().append("---").append(selectedNationality);
                    countryValueLabel.setText(selectedNationality);
                    Hotel_Search.NationalityFetchTask fetchCodeTask = new Hotel_Search.NationalityFetchTask();
                    fetchCodeTask.execute();

                }
            });
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StringBuilder().append("---").append(countryTextView.getText().toString());
                    new StringBuilder().append("---").append(selectedNationality);
                    // The label takes whatever was typed before the check runs. The dialog then
                    // closes only if a drop-down pick exists; otherwise a toast asks for one and
                    // the dialog stays open.
                    countryValueLabel.setText(countryTextView.getText().toString());
                    if (selectedNationality == null) {
                        Toast.makeText(Hotel_Search.this, "Select Nationality from drop-down", Toast.LENGTH_SHORT).show();
                    } else popupDialog.dismiss();
                }
            });
            // A transparent window background lets the popup layout's own shape show through. The
            // animation style is set on the window attributes before show is called.
            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wmlp = popupDialog.getWindow().getAttributes();
            wmlp.windowAnimations = R.style.popup_window_animation_phone;
            popupDialog.show();
        } catch (Exception ex) {
            // Any exception while building the popup ends here, and the popup is not shown.
            new StringBuilder().append("---").append(ex);
        }
    }
    /**
     * Fills the shared dialog with the guest editor and binds its controls to the Room1 counters.
     * The caller has just reset them, so the editor opens at 2 adults and no children. The room 1
     * labels on the main form change only when Done is tapped.
     */
    public void showRoom1Popup() {
        try {
            popupDialog.setContentView(R.layout.popup_add_room);
            popupDialog.setCancelable(true);
            // These lookups go through popupDialog, so they search only the dialog's layout. The
            // txt_chd_1 to txt_chd_3 views found here are the popup's age labels, separate from
            // the main form's child labels that use the same ids.
            TextView guestLabel = (TextView) popupDialog.findViewById(R.id.txt_guest_room);
            TextView adultCountLabel = (TextView) popupDialog.findViewById(R.id.txt_adt_count);
            TextView adultDescLabel = (TextView) popupDialog.findViewById(R.id.txt_adt_desc);
            TextView childCountLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_count);
            TextView childDescLabel = (TextView) popupDialog.findViewById(R.id.txt_child_desc);
            TextView childAgeHeader = (TextView) popupDialog.findViewById(R.id.txt_child_age_hdr);
            LinearLayout child1Layout = (LinearLayout) popupDialog.findViewById(R.id.lin_child_1);
            LinearLayout child2Layout = (LinearLayout) popupDialog.findViewById(R.id.lin_child_2);
            LinearLayout child3Layout = (LinearLayout) popupDialog.findViewById(R.id.lin_child_3);
            ImageView child1PlusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_1_p);
            ImageView child2PlusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_2_p);
            ImageView child3PlusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_3_p);
            ImageView child1MinusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_1_m);
            ImageView child2MinusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_2_m);
            ImageView child3MinusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_3_m);
            ImageView adultPlusImage = (ImageView) popupDialog.findViewById(R.id.img_adult_p);
            ImageView adultMinusImage = (ImageView) popupDialog.findViewById(R.id.img_adult_m);
            ImageView childMinusImage = (ImageView) popupDialog.findViewById(R.id.img_child_m);
            ImageView childPlusImage = (ImageView) popupDialog.findViewById(R.id.img_child_p);
            TextView child1AgeLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_1);
            TextView child2AgeLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_2);
            TextView child3AgeLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_3);
            TextView doneButton = (TextView) popupDialog.findViewById(R.id.but_done);
            child1AgeLabel.setTypeface(robotoMediumFont);
            child2AgeLabel.setTypeface(robotoMediumFont);
            child3AgeLabel.setTypeface(robotoMediumFont);
            doneButton.setTypeface(robotoMediumFont);
            guestLabel.setTypeface(latoBoldFont);
            adultCountLabel.setTypeface(robotoMediumFont);
            adultDescLabel.setTypeface(latoRegularFont);
            childCountLabel.setTypeface(robotoMediumFont);
            childDescLabel.setTypeface(latoRegularFont);
            childAgeHeader.setTypeface(latoBoldFont);
            // Only room 1 writes its starting adult count into the editor, which shows the default
            // of 2.
            adultCountLabel.setText(String.valueOf(adultCountRoom1) + " Adult");
            adultPlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Raising the count and then undoing it is the range check. At 4 adults a tap
                    // raises the count to 5 and the next line brings it back to 4, so the display
                    // stays at 4.
                    adultCountRoom1 = adultCountRoom1 + 1;
                    if (adultCountRoom1 > 4) {
                        adultCountRoom1--;
                    } else {
                        adultCountLabel.setText(adultCountRoom1 + " Adult");
                        // Any successful adult change throws away the children, so adding adults
                        // can never break the adults-plus-children limit of 4. Example: 2 adults
                        // and 2 children, tap plus, and the room now has 3 adults and 0 children
                        // with every age row hidden.
                        childCountRoom1 = 0;
                        childCountLabel.setText(childCountRoom1 + " Child");
                        childAgeHeader.setVisibility(View.GONE);
                        child1Layout.setVisibility(View.GONE);
                        child2Layout.setVisibility(View.GONE);
                        child3Layout.setVisibility(View.GONE);
                        childAge1Room1 = 0;
                        childAge2Room1 = 0;
                        childAge3Room1 = 0;
                        child1AgeLabel.setText("1 yrs");
                        child2AgeLabel.setText("1 yrs");
                        child3AgeLabel.setText("1 yrs");

                    }
                }
            });
            adultMinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // The floor is 1 adult. Like the plus button, a successful change clears the
                    // child count and hides every age row.
                    adultCountRoom1 = adultCountRoom1 - 1;
                    if (adultCountRoom1 < 1) {
                        adultCountRoom1++;
                    } else {
                        adultCountLabel.setText(adultCountRoom1 + " Adult");
                        childCountRoom1 = 0;
                        childAge1Room1 = 0;
                        childAge2Room1 = 0;
                        childAge3Room1 = 0;
                        childCountLabel.setText(childCountRoom1 + " Child");
                        childAgeHeader.setVisibility(View.GONE);
                        child1Layout.setVisibility(View.GONE);
                        child2Layout.setVisibility(View.GONE);
                        child3Layout.setVisibility(View.GONE);

                    }
                }
            });
            childMinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // The floor is 0 children. Removing a child hides the row of the last child:
                    // going from 3 to 2 hides row 3 and sets childAge3Room1 to 0, which keeps the
                    // rule that a hidden child has age 0.
                    childCountRoom1 = childCountRoom1 - 1;
                    if (childCountRoom1 < 0) {
                        childCountRoom1++;
                    } else {
                        childCountLabel.setText(childCountRoom1 + " Child");
                        // The age header disappears only when no child is left.
                        if (childCountRoom1 == 0) {
                            childAgeHeader.setVisibility(View.GONE);
                            child1Layout.setVisibility(View.GONE);
                            childAge1Room1 = 0;
                            child1AgeLabel.setText(String.valueOf(childAge1Room1) + " yrs");
                        } else if (childCountRoom1 == 1) {
                            child2Layout.setVisibility(View.GONE);
                            childAge2Room1 = 0;
                            child2AgeLabel.setText(String.valueOf(childAge2Room1) + " yrs");
                        } else if (childCountRoom1 == 2) {
                            child3Layout.setVisibility(View.GONE);
                            childAge3Room1 = 0;
                            child3AgeLabel.setText(String.valueOf(childAge3Room1) + " yrs");
                        }
                    }
                }
            });
            childPlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // The limit applies to the whole room. With 2 adults, a third child makes 2 +
                    // 3 = 5, so the tap is undone. With 1 adult up to 3 children fit, and with 4
                    // adults none do.
                    childCountRoom1 = childCountRoom1 + 1;
                    if (adultCountRoom1 + childCountRoom1 > 4) {
                        childCountRoom1--;
                    } else {
                        // The new child's row appears with age 1, the lowest age the age buttons
                        // allow, so a visible child never has age 0.
                        if (childCountRoom1 == 1) {
                            childAgeHeader.setVisibility(View.VISIBLE);
                            child1Layout.setVisibility(View.VISIBLE);
                            childAge1Room1 = 1;
                            child1AgeLabel.setText(childAge1Room1 + " yrs");
                        } else if (childCountRoom1 == 2) {
                            child2Layout.setVisibility(View.VISIBLE);
                            childAge2Room1 = 1;
                            child2AgeLabel.setText(childAge2Room1 + " yrs");
                        } else if (childCountRoom1 == 3) {
                            child3Layout.setVisibility(View.VISIBLE);
                            childAge3Room1 = 1;
                            child3AgeLabel.setText(childAge3Room1 + " yrs");
                        }
                        childCountLabel.setText(childCountRoom1 + " Child");
                    }
                }
            });
            child1PlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Each child's age stays between 1 and 11 through the same raise-then-undo
                    // check. The three rows each have their own pair of buttons and their own
                    // static field.
                    childAge1Room1 = childAge1Room1 + 1;
                    if (childAge1Room1 > 11) {
                        childAge1Room1--;
                    } else {
                        child1AgeLabel.setText(childAge1Room1 + " yrs");
                    }
                }
            });
            child1MinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Below 1 the decrement is undone: at age 1 a tap leaves the age and its label
                    // unchanged.
                    childAge1Room1 = childAge1Room1 - 1;
                    if (childAge1Room1 < 1) {
                        childAge1Room1++;
                    } else {
                        child1AgeLabel.setText(childAge1Room1 + " yrs");
                    }
                }
            });
            child2PlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge2Room1 = childAge2Room1 + 1;
                    if (childAge2Room1 > 11) {
                        childAge2Room1--;
                    } else {
                        child2AgeLabel.setText(childAge2Room1 + " yrs");
                    }
                }
            });
            child2MinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge2Room1 = childAge2Room1 - 1;
                    if (childAge2Room1 < 1) {
                        childAge2Room1++;
                    } else {
                        child2AgeLabel.setText(childAge2Room1 + " yrs");
                    }
                }
            });
            child3PlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge3Room1 = childAge3Room1 + 1;
                    if (childAge3Room1 > 11) {
                        childAge3Room1--;
                    } else {
                        child3AgeLabel.setText(childAge3Room1 + " yrs");
                    }
                }
            });
            child3MinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge3Room1 = childAge3Room1 - 1;
                    if (childAge3Room1 < 1) {
                        childAge3Room1++;
                    } else {
                        child3AgeLabel.setText(childAge3Room1 + " yrs");
                    }
                }
            });

            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StringBuilder().append("==").append(adultCountRoom1);
                    new StringBuilder().append("==").append(childCountRoom1);
                    new StringBuilder().append("==").append(childAge1Room1);
                    new StringBuilder().append("==").append(childAge2Room1);
                    new StringBuilder().append("==").append(childAge3Room1);

                    // Done copies only the counts onto the room 1 row of the main form; ages are
                    // never shown there and stay in the static fields. Closing the dialog any
                    // other way leaves those labels unchanged.
                    adult1Label.setText(adultCountRoom1 + " Adult");
                    child1Label.setText(childCountRoom1 + " Child");
                    popupDialog.dismiss();
                }
            });

            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wmlp = popupDialog.getWindow().getAttributes();
            wmlp.windowAnimations = R.style.popup_window_animation_phone;
            popupDialog.show();
        } catch (Exception ex) {
            // Failures while building the editor are swallowed, and the dialog stays hidden.
            new StringBuilder().append("---").append(ex);
        }
    }
    /**
     * The same editor as room 1, bound to the Room2 counters and titled Guest - Room 2. The caller
     * resets room 2 to 1 adult and no children just before this runs.
     */
    public void showRoom2Popup() {
        try {
            popupDialog.setContentView(R.layout.popup_add_room);
            popupDialog.setCancelable(true);
            final TextView guestLabel = (TextView) popupDialog.findViewById(R.id.txt_guest_room);
            TextView adultCountLabel = (TextView) popupDialog.findViewById(R.id.txt_adt_count);
            TextView adultDescLabel = (TextView) popupDialog.findViewById(R.id.txt_adt_desc);
            TextView childCountLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_count);
            TextView childDescLabel = (TextView) popupDialog.findViewById(R.id.txt_child_desc);
            TextView childAgeHeader = (TextView) popupDialog.findViewById(R.id.txt_child_age_hdr);
            LinearLayout child1Layout = (LinearLayout) popupDialog.findViewById(R.id.lin_child_1);
            LinearLayout child2Layout = (LinearLayout) popupDialog.findViewById(R.id.lin_child_2);
            LinearLayout child3Layout = (LinearLayout) popupDialog.findViewById(R.id.lin_child_3);
            ImageView child1PlusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_1_p);
            ImageView child2PlusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_2_p);
            ImageView child3PlusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_3_p);
            ImageView child1MinusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_1_m);
            ImageView child2MinusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_2_m);
            ImageView child3MinusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_3_m);
            ImageView adultPlusImage = (ImageView) popupDialog.findViewById(R.id.img_adult_p);
            ImageView adultMinusImage = (ImageView) popupDialog.findViewById(R.id.img_adult_m);
            ImageView childMinusImage = (ImageView) popupDialog.findViewById(R.id.img_child_m);
            ImageView childPlusImage = (ImageView) popupDialog.findViewById(R.id.img_child_p);
            TextView child1AgeLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_1);
            TextView child2AgeLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_2);
            TextView child3AgeLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_3);
            TextView doneButton = (TextView) popupDialog.findViewById(R.id.but_done);
            child1AgeLabel.setTypeface(robotoMediumFont);
            child2AgeLabel.setTypeface(robotoMediumFont);
            child3AgeLabel.setTypeface(robotoMediumFont);
            doneButton.setTypeface(robotoMediumFont);
            guestLabel.setTypeface(latoBoldFont);
            guestLabel.setText("Guest - Room "+"2");
            adultCountLabel.setTypeface(robotoMediumFont);
            adultDescLabel.setTypeface(latoRegularFont);
            childCountLabel.setTypeface(robotoMediumFont);
            childDescLabel.setTypeface(latoRegularFont);
            childAgeHeader.setTypeface(latoBoldFont);
            adultPlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Room 2 follows the same adult rules: 1 to 4 adults, and every successful
                    // change clears the children and hides their rows.
                    adultCountRoom2 = adultCountRoom2 + 1;
                    if (adultCountRoom2 > 4) {
                        adultCountRoom2--;
                    } else {
                        adultCountLabel.setText(adultCountRoom2 + " Adult");
                        childCountRoom2 = 0;
                        childCountLabel.setText(childCountRoom2 + " Child");
                        childAgeHeader.setVisibility(View.GONE);
                        child1Layout.setVisibility(View.GONE);
                        child2Layout.setVisibility(View.GONE);
                        child3Layout.setVisibility(View.GONE);
                        childAge1Room2 = 0;
                        childAge2Room2 = 0;
                        childAge3Room2 = 0;
                        child1AgeLabel.setText("1 yrs");
                        child2AgeLabel.setText("1 yrs");
                        child3AgeLabel.setText("1 yrs");

                    }
                }
            });
            adultMinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    adultCountRoom2 = adultCountRoom2 - 1;
                    if (adultCountRoom2 < 1) {
                        adultCountRoom2++;
                    } else {
                        adultCountLabel.setText(adultCountRoom2 + " Adult");
                        childCountRoom2 = 0;
                        childAge1Room2 = 0;
                        childAge2Room2 = 0;
                        childAge3Room2 = 0;
                        childCountLabel.setText(childCountRoom2 + " Child");
                        childAgeHeader.setVisibility(View.GONE);
                        child1Layout.setVisibility(View.GONE);
                        child2Layout.setVisibility(View.GONE);
                        child3Layout.setVisibility(View.GONE);

                    }
                }
            });
            childMinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // As in room 1, removing a child hides the highest visible row and sets that
                    // child's age back to 0.
                    childCountRoom2 = childCountRoom2 - 1;
                    if (childCountRoom2 < 0) {
                        childCountRoom2++;
                    } else {
                        childCountLabel.setText(childCountRoom2 + " Child");
                        if (childCountRoom2 == 0) {
                            childAgeHeader.setVisibility(View.GONE);
                            child1Layout.setVisibility(View.GONE);
                            childAge1Room2 = 0;
                            child1AgeLabel.setText(String.valueOf(childAge1Room2) + " yrs");
                        } else if (childCountRoom2 == 1) {
                            child2Layout.setVisibility(View.GONE);
                            childAge2Room2 = 0;
                            child2AgeLabel.setText(String.valueOf(childAge2Room2) + " yrs");
                        } else if (childCountRoom2 == 2) {
                            child3Layout.setVisibility(View.GONE);
                            childAge3Room2 = 0;
                            child3AgeLabel.setText(String.valueOf(childAge3Room2) + " yrs");
                        }
                    }
                }
            });
            childPlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Starting from 1 adult, three children fit because 1 + 3 = 4; a fourth child
                    // would make 5 and is undone. Rows open in order 1, 2, 3, each at age 1.
                    childCountRoom2 = childCountRoom2 + 1;
                    if (adultCountRoom2 + childCountRoom2 > 4) {
                        childCountRoom2--;
                    } else {
                        if (childCountRoom2 == 1) {
                            childAgeHeader.setVisibility(View.VISIBLE);
                            child1Layout.setVisibility(View.VISIBLE);
                            childAge1Room2 = 1;
                            child1AgeLabel.setText(childAge1Room2 + " yrs");
                        } else if (childCountRoom2 == 2) {
                            child2Layout.setVisibility(View.VISIBLE);
                            childAge2Room2 = 1;
                            child2AgeLabel.setText(childAge2Room2 + " yrs");
                        } else if (childCountRoom2 == 3) {
                            child3Layout.setVisibility(View.VISIBLE);
                            childAge3Room2 = 1;
                            child3AgeLabel.setText(childAge3Room2 + " yrs");
                        }
                        childCountLabel.setText(childCountRoom2 + " Child");
                    }
                }
            });
            child1PlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Ages for room 2 children are held between 1 and 11, one field per visible
                    // row.
                    childAge1Room2 = childAge1Room2 + 1;
                    if (childAge1Room2 > 11) {
                        childAge1Room2--;
                    } else {
                        child1AgeLabel.setText(childAge1Room2 + " yrs");
                    }
                }
            });
            child1MinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge1Room2 = childAge1Room2 - 1;
                    if (childAge1Room2 < 1) {
                        childAge1Room2++;
                    } else {
                        child1AgeLabel.setText(childAge1Room2 + " yrs");
                    }
                }
            });
            child2PlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge2Room2 = childAge2Room2 + 1;
                    if (childAge2Room2 > 11) {
                        childAge2Room2--;
                    } else {
                        child2AgeLabel.setText(childAge2Room2 + " yrs");
                    }
                }
            });
            child2MinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge2Room2 = childAge2Room2 - 1;
                    if (childAge2Room2 < 1) {
                        childAge2Room2++;
                    } else {
                        child2AgeLabel.setText(childAge2Room2 + " yrs");
                    }
                }
            });
            child3PlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge3Room2 = childAge3Room2 + 1;
                    if (childAge3Room2 > 11) {
                        childAge3Room2--;
                    } else {
                        child3AgeLabel.setText(childAge3Room2 + " yrs");
                    }
                }
            });
            child3MinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge3Room2 = childAge3Room2 - 1;
                    if (childAge3Room2 < 1) {
                        childAge3Room2++;
                    } else {
                        child3AgeLabel.setText(childAge3Room2 + " yrs");
                    }
                }
            });
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StringBuilder().append("==").append(adultCountRoom2);
                    new StringBuilder().append("==").append(childCountRoom2);
                    new StringBuilder().append("==").append(childAge1Room2);
                    new StringBuilder().append("==").append(childAge2Room2);
                    new StringBuilder().append("==").append(childAge3Room2);

                    // Done updates the room 2 labels on the main form and closes the dialog;
                    // roomCount is not touched here because the add and remove handlers own it.
                    adult2Label.setText(adultCountRoom2 + " Adult");
                    child2Label.setText(childCountRoom2 + " Child");
                    popupDialog.dismiss();
                }
            });

            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wmlp = popupDialog.getWindow().getAttributes();
            wmlp.windowAnimations = R.style.popup_window_animation_phone;
            popupDialog.show();
        } catch (Exception ex) {
            new StringBuilder().append("---").append(ex);
        }
    }
    /**
     * The guest editor for room 3, using the Room3 counters and the title Guest - Room 3. Its
     * controls behave exactly like room 1's, apart from the starting count of 1 adult.
     */
    public void showRoom3Popup() {
        try {
            popupDialog.setContentView(R.layout.popup_add_room);
            popupDialog.setCancelable(true);
            final TextView guestLabel = (TextView) popupDialog.findViewById(R.id.txt_guest_room);
            TextView adultCountLabel = (TextView) popupDialog.findViewById(R.id.txt_adt_count);
            TextView adultDescLabel = (TextView) popupDialog.findViewById(R.id.txt_adt_desc);
            TextView childCountLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_count);
            TextView childDescLabel = (TextView) popupDialog.findViewById(R.id.txt_child_desc);
            TextView childAgeHeader = (TextView) popupDialog.findViewById(R.id.txt_child_age_hdr);
            LinearLayout child1Layout = (LinearLayout) popupDialog.findViewById(R.id.lin_child_1);
            LinearLayout child2Layout = (LinearLayout) popupDialog.findViewById(R.id.lin_child_2);
            LinearLayout child3Layout = (LinearLayout) popupDialog.findViewById(R.id.lin_child_3);
            ImageView child1PlusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_1_p);
            ImageView child2PlusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_2_p);
            ImageView child3PlusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_3_p);
            ImageView child1MinusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_1_m);
            ImageView child2MinusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_2_m);
            ImageView child3MinusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_3_m);
            ImageView adultPlusImage = (ImageView) popupDialog.findViewById(R.id.img_adult_p);
            ImageView adultMinusImage = (ImageView) popupDialog.findViewById(R.id.img_adult_m);
            ImageView childMinusImage = (ImageView) popupDialog.findViewById(R.id.img_child_m);
            ImageView childPlusImage = (ImageView) popupDialog.findViewById(R.id.img_child_p);
            TextView child1AgeLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_1);
            TextView child2AgeLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_2);
            TextView child3AgeLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_3);
            TextView doneButton = (TextView) popupDialog.findViewById(R.id.but_done);
            child1AgeLabel.setTypeface(robotoMediumFont);
            child2AgeLabel.setTypeface(robotoMediumFont);
            child3AgeLabel.setTypeface(robotoMediumFont);
            doneButton.setTypeface(robotoMediumFont);
            guestLabel.setTypeface(latoBoldFont);
            guestLabel.setText("Guest - Room "+"3");
            adultCountLabel.setTypeface(robotoMediumFont);
            adultDescLabel.setTypeface(latoRegularFont);
            childCountLabel.setTypeface(robotoMediumFont);
            childDescLabel.setTypeface(latoRegularFont);
            childAgeHeader.setTypeface(latoBoldFont);
            adultPlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Adults for room 3 stay between 1 and 4; a successful change sets the child
                    // count to 0 and hides all age rows, so a later child tap starts from row 1.
                    adultCountRoom3 = adultCountRoom3 + 1;
                    if (adultCountRoom3 > 4) {
                        adultCountRoom3--;
                    } else {
                        adultCountLabel.setText(adultCountRoom3 + " Adult");
                        childCountRoom3 = 0;
                        childCountLabel.setText(childCountRoom3 + " Child");
                        childAgeHeader.setVisibility(View.GONE);
                        child1Layout.setVisibility(View.GONE);
                        child2Layout.setVisibility(View.GONE);
                        child3Layout.setVisibility(View.GONE);
                        childAge1Room3 = 0;
                        childAge2Room3 = 0;
                        childAge3Room3 = 0;
                        child1AgeLabel.setText("1 yrs");
                        child2AgeLabel.setText("1 yrs");
                        child3AgeLabel.setText("1 yrs");

                    }
                }
            });
            adultMinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    adultCountRoom3 = adultCountRoom3 - 1;
                    if (adultCountRoom3 < 1) {
                        adultCountRoom3++;
                    } else {
                        adultCountLabel.setText(adultCountRoom3 + " Adult");
                        childCountRoom3 = 0;
                        childAge1Room3 = 0;
                        childAge2Room3 = 0;
                        childAge3Room3 = 0;
                        childCountLabel.setText(childCountRoom3 + " Child");
                        childAgeHeader.setVisibility(View.GONE);
                        child1Layout.setVisibility(View.GONE);
                        child2Layout.setVisibility(View.GONE);
                        child3Layout.setVisibility(View.GONE);

                    }
                }
            });
            childMinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // At 0 children a further tap is undone, so the count never goes negative.
                    childCountRoom3 = childCountRoom3 - 1;
                    if (childCountRoom3 < 0) {
                        childCountRoom3++;
                    } else {
                        childCountLabel.setText(childCountRoom3 + " Child");
                        if (childCountRoom3 == 0) {
                            childAgeHeader.setVisibility(View.GONE);
                            child1Layout.setVisibility(View.GONE);
                            childAge1Room3 = 0;
                            child1AgeLabel.setText(String.valueOf(childAge1Room3) + " yrs");
                        } else if (childCountRoom3 == 1) {
                            child2Layout.setVisibility(View.GONE);
                            childAge2Room3 = 0;
                            child2AgeLabel.setText(String.valueOf(childAge2Room3) + " yrs");
                        } else if (childCountRoom3 == 2) {
                            child3Layout.setVisibility(View.GONE);
                            childAge3Room3 = 0;
                            child3AgeLabel.setText(String.valueOf(childAge3Room3) + " yrs");
                        }
                    }
                }
            });
            childPlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // The total for room 3 is capped at 4: with 3 adults one child fits, and the
                    // second child tap is undone.
                    childCountRoom3 = childCountRoom3 + 1;
                    if (adultCountRoom3 + childCountRoom3 > 4) {
                        childCountRoom3--;
                    } else {
                        if (childCountRoom3 == 1) {
                            childAgeHeader.setVisibility(View.VISIBLE);
                            child1Layout.setVisibility(View.VISIBLE);
                            childAge1Room3 = 1;
                            child1AgeLabel.setText(childAge1Room3 + " yrs");
                        } else if (childCountRoom3 == 2) {
                            child2Layout.setVisibility(View.VISIBLE);
                            childAge2Room3 = 1;
                            child2AgeLabel.setText(childAge2Room3 + " yrs");
                        } else if (childCountRoom3 == 3) {
                            child3Layout.setVisibility(View.VISIBLE);
                            childAge3Room3 = 1;
                            child3AgeLabel.setText(childAge3Room3 + " yrs");
                        }
                        childCountLabel.setText(childCountRoom3 + " Child");
                    }
                }
            });
            child1PlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Room 3 ages change one year per tap within the range 1 to 11.
                    childAge1Room3 = childAge1Room3 + 1;
                    if (childAge1Room3 > 11) {
                        childAge1Room3--;
                    } else {
                        child1AgeLabel.setText(childAge1Room3 + " yrs");
                    }
                }
            });
            child1MinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge1Room3 = childAge1Room3 - 1;
                    if (childAge1Room3 < 1) {
                        childAge1Room3++;
                    } else {
                        child1AgeLabel.setText(childAge1Room3 + " yrs");
                    }
                }
            });
            child2PlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge2Room3 = childAge2Room3 + 1;
                    if (childAge2Room3 > 11) {
                        childAge2Room3--;
                    } else {
                        child2AgeLabel.setText(childAge2Room3 + " yrs");
                    }
                }
            });
            child2MinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge2Room3 = childAge2Room3 - 1;
                    if (childAge2Room3 < 1) {
                        childAge2Room3++;
                    } else {
                        child2AgeLabel.setText(childAge2Room3 + " yrs");
                    }
                }
            });
            child3PlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge3Room3 = childAge3Room3 + 1;
                    if (childAge3Room3 > 11) {
                        childAge3Room3--;
                    } else {
                        child3AgeLabel.setText(childAge3Room3 + " yrs");
                    }
                }
            });
            child3MinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge3Room3 = childAge3Room3 - 1;
                    if (childAge3Room3 < 1) {
                        childAge3Room3++;
                    } else {
                        child3AgeLabel.setText(childAge3Room3 + " yrs");
                    }
                }
            });
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StringBuilder().append("==").append(adultCountRoom3);
                    new StringBuilder().append("==").append(childCountRoom3);
                    new StringBuilder().append("==").append(childAge1Room3);
                    new StringBuilder().append("==").append(childAge2Room3);
                    new StringBuilder().append("==").append(childAge3Room3);

                    // Done writes the room 3 counts onto its row on the main form.
                    adult3Label.setText(adultCountRoom3 + " Adult");
                    child3Label.setText(childCountRoom3 + " Child");
                    popupDialog.dismiss();
                }
            });

            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wmlp = popupDialog.getWindow().getAttributes();
            wmlp.windowAnimations = R.style.popup_window_animation_phone;
            popupDialog.show();
        } catch (Exception ex) {
            new StringBuilder().append("---").append(ex);
        }
    }
    /**
     * The guest editor for room 4, using the Room4 counters and the title Guest - Room 4. Every
     * control keeps the same limits as the other rooms.
     */
    public void showRoom4Popup() {
        try {
            popupDialog.setContentView(R.layout.popup_add_room);
            popupDialog.setCancelable(true);
            final TextView guestLabel = (TextView) popupDialog.findViewById(R.id.txt_guest_room);
            TextView adultCountLabel = (TextView) popupDialog.findViewById(R.id.txt_adt_count);
            TextView adultDescLabel = (TextView) popupDialog.findViewById(R.id.txt_adt_desc);
            TextView childCountLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_count);
            TextView childDescLabel = (TextView) popupDialog.findViewById(R.id.txt_child_desc);
            TextView childAgeHeader = (TextView) popupDialog.findViewById(R.id.txt_child_age_hdr);
            LinearLayout child1Layout = (LinearLayout) popupDialog.findViewById(R.id.lin_child_1);
            LinearLayout child2Layout = (LinearLayout) popupDialog.findViewById(R.id.lin_child_2);
            LinearLayout child3Layout = (LinearLayout) popupDialog.findViewById(R.id.lin_child_3);
            ImageView child1PlusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_1_p);
            ImageView child2PlusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_2_p);
            ImageView child3PlusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_3_p);
            ImageView child1MinusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_1_m);
            ImageView child2MinusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_2_m);
            ImageView child3MinusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_3_m);
            ImageView adultPlusImage = (ImageView) popupDialog.findViewById(R.id.img_adult_p);
            ImageView adultMinusImage = (ImageView) popupDialog.findViewById(R.id.img_adult_m);
            ImageView childMinusImage = (ImageView) popupDialog.findViewById(R.id.img_child_m);
            ImageView childPlusImage = (ImageView) popupDialog.findViewById(R.id.img_child_p);
            TextView child1AgeLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_1);
            TextView child2AgeLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_2);
            TextView child3AgeLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_3);
            TextView doneButton = (TextView) popupDialog.findViewById(R.id.but_done);
            child1AgeLabel.setTypeface(robotoMediumFont);
            child2AgeLabel.setTypeface(robotoMediumFont);
            child3AgeLabel.setTypeface(robotoMediumFont);
            doneButton.setTypeface(robotoMediumFont);
            guestLabel.setTypeface(latoBoldFont);
            guestLabel.setText("Guest - Room "+"4");
            adultCountLabel.setTypeface(robotoMediumFont);
            adultDescLabel.setTypeface(latoRegularFont);
            childCountLabel.setTypeface(robotoMediumFont);
            childDescLabel.setTypeface(latoRegularFont);
            childAgeHeader.setTypeface(latoBoldFont);
            adultPlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // With the Room4 counters, 4 adults is the ceiling; any accepted change to the
                    // adults also clears the room's children.
                    adultCountRoom4 = adultCountRoom4 + 1;
                    if (adultCountRoom4 > 4) {
                        adultCountRoom4--;
                    } else {
                        adultCountLabel.setText(adultCountRoom4 + " Adult");
                        childCountRoom4 = 0;
                        childCountLabel.setText(childCountRoom4 + " Child");
                        childAgeHeader.setVisibility(View.GONE);
                        child1Layout.setVisibility(View.GONE);
                        child2Layout.setVisibility(View.GONE);
                        child3Layout.setVisibility(View.GONE);
                        childAge1Room4 = 0;
                        childAge2Room4 = 0;
                        childAge3Room4 = 0;
                        child1AgeLabel.setText("1 yrs");
                        child2AgeLabel.setText("1 yrs");
                        child3AgeLabel.setText("1 yrs");
                    }
                }
            });
            adultMinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    adultCountRoom4 = adultCountRoom4 - 1;
                    if (adultCountRoom4 < 1) {
                        adultCountRoom4++;
                    } else {
                        adultCountLabel.setText(adultCountRoom4 + " Adult");
                        childCountRoom4 = 0;
                        childAge1Room4 = 0;
                        childAge2Room4 = 0;
                        childAge3Room4 = 0;
                        childCountLabel.setText(childCountRoom4 + " Child");
                        childAgeHeader.setVisibility(View.GONE);
                        child1Layout.setVisibility(View.GONE);
                        child2Layout.setVisibility(View.GONE);
                        child3Layout.setVisibility(View.GONE);

                    }
                }
            });
            childMinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Lowering the child count hides the row that was last shown and zeroes its
                    // age; the age header goes only at 0 children.
                    childCountRoom4 = childCountRoom4 - 1;
                    if (childCountRoom4 < 0) {
                        childCountRoom4++;
                    } else {
                        childCountLabel.setText(childCountRoom4 + " Child");
                        if (childCountRoom4 == 0) {
                            childAgeHeader.setVisibility(View.GONE);
                            child1Layout.setVisibility(View.GONE);
                            childAge1Room4 = 0;
                            child1AgeLabel.setText(String.valueOf(childAge1Room4) + " yrs");
                        } else if (childCountRoom4 == 1) {
                            child2Layout.setVisibility(View.GONE);
                            childAge2Room4 = 0;
                            child2AgeLabel.setText(String.valueOf(childAge2Room4) + " yrs");
                        } else if (childCountRoom4 == 2) {
                            child3Layout.setVisibility(View.GONE);
                            childAge3Room4 = 0;
                            child3AgeLabel.setText(String.valueOf(childAge3Room4) + " yrs");
                        }
                    }
                }
            });
            childPlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // With 4 adults, even one child breaks the total of 4, so the child count
                    // stays at 0.
                    childCountRoom4 = childCountRoom4 + 1;
                    if (adultCountRoom4 + childCountRoom4 > 4) {
                        childCountRoom4--;
                    } else {
                        if (childCountRoom4 == 1) {
                            childAgeHeader.setVisibility(View.VISIBLE);
                            child1Layout.setVisibility(View.VISIBLE);
                            childAge1Room4 = 1;
                            child1AgeLabel.setText(childAge1Room4 + " yrs");
                        } else if (childCountRoom4 == 2) {
                            child2Layout.setVisibility(View.VISIBLE);
                            childAge2Room4 = 1;
                            child2AgeLabel.setText(childAge2Room4 + " yrs");
                        } else if (childCountRoom4 == 3) {
                            child3Layout.setVisibility(View.VISIBLE);
                            childAge3Room4 = 1;
                            child3AgeLabel.setText(childAge3Room4 + " yrs");
                        }
                        childCountLabel.setText(childCountRoom4 + " Child");
                    }
                }
            });
            child1PlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Room 4 ages are held between 1 and 11.
                    childAge1Room4 = childAge1Room4 + 1;
                    if (childAge1Room4 > 11) {
                        childAge1Room4--;
                    } else {
                        child1AgeLabel.setText(childAge1Room4 + " yrs");
                    }
                }
            });
            child1MinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge1Room4 = childAge1Room4 - 1;
                    if (childAge1Room4 < 1) {
                        childAge1Room4++;
                    } else {
                        child1AgeLabel.setText(childAge1Room4 + " yrs");
                    }
                }
            });
            child2PlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge2Room4 = childAge2Room4 + 1;
                    if (childAge2Room4 > 11) {
                        childAge2Room4--;
                    } else {
                        child2AgeLabel.setText(childAge2Room4 + " yrs");
                    }
                }
            });
            child2MinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge2Room4 = childAge2Room4 - 1;
                    if (childAge2Room4 < 1) {
                        childAge2Room4++;
                    } else {
                        child2AgeLabel.setText(childAge2Room4 + " yrs");
                    }
                }
            });
            child3PlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge3Room4 = childAge3Room4 + 1;
                    if (childAge3Room4 > 11) {
                        childAge3Room4--;
                    } else {
                        child3AgeLabel.setText(childAge3Room4 + " yrs");
                    }
                }
            });
            child3MinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge3Room4 = childAge3Room4 - 1;
                    if (childAge3Room4 < 1) {
                        childAge3Room4++;
                    } else {
                        child3AgeLabel.setText(childAge3Room4 + " yrs");
                    }
                }
            });
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StringBuilder().append("==").append(adultCountRoom4);
                    new StringBuilder().append("==").append(childCountRoom4);
                    new StringBuilder().append("==").append(childAge1Room4);
                    new StringBuilder().append("==").append(childAge2Room4);
                    new StringBuilder().append("==").append(childAge3Room4);

                    // Done copies the room 4 counts onto the main form and closes the shared
                    // dialog.
                    adult4Label.setText(adultCountRoom4 + " Adult");
                    child4Label.setText(childCountRoom4 + " Child");
                    popupDialog.dismiss();
                }
            });

            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wmlp = popupDialog.getWindow().getAttributes();
            wmlp.windowAnimations = R.style.popup_window_animation_phone;
            popupDialog.show();
        } catch (Exception ex) {
            new StringBuilder().append("---").append(ex);
        }
    }
    /**
     * The guest editor for room 5, using the Room5 counters and the title Guest - Room 5.
     */
    public void showRoom5Popup() {
        try {
            popupDialog.setContentView(R.layout.popup_add_room);
            popupDialog.setCancelable(true);
            final TextView guestLabel = (TextView) popupDialog.findViewById(R.id.txt_guest_room);
            TextView adultCountLabel = (TextView) popupDialog.findViewById(R.id.txt_adt_count);
            TextView adultDescLabel = (TextView) popupDialog.findViewById(R.id.txt_adt_desc);
            TextView childCountLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_count);
            TextView childDescLabel = (TextView) popupDialog.findViewById(R.id.txt_child_desc);
            TextView childAgeHeader = (TextView) popupDialog.findViewById(R.id.txt_child_age_hdr);
            LinearLayout child1Layout = (LinearLayout) popupDialog.findViewById(R.id.lin_child_1);
            LinearLayout child2Layout = (LinearLayout) popupDialog.findViewById(R.id.lin_child_2);
            LinearLayout child3Layout = (LinearLayout) popupDialog.findViewById(R.id.lin_child_3);
            ImageView child1PlusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_1_p);
            ImageView child2PlusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_2_p);
            ImageView child3PlusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_3_p);
            ImageView child1MinusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_1_m);
            ImageView child2MinusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_2_m);
            ImageView child3MinusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_3_m);
            ImageView adultPlusImage = (ImageView) popupDialog.findViewById(R.id.img_adult_p);
            ImageView adultMinusImage = (ImageView) popupDialog.findViewById(R.id.img_adult_m);
            ImageView childMinusImage = (ImageView) popupDialog.findViewById(R.id.img_child_m);
            ImageView childPlusImage = (ImageView) popupDialog.findViewById(R.id.img_child_p);
            TextView child1AgeLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_1);
            TextView child2AgeLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_2);
            TextView child3AgeLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_3);
            TextView doneButton = (TextView) popupDialog.findViewById(R.id.but_done);
            child1AgeLabel.setTypeface(robotoMediumFont);
            child2AgeLabel.setTypeface(robotoMediumFont);
            child3AgeLabel.setTypeface(robotoMediumFont);
            doneButton.setTypeface(robotoMediumFont);
            guestLabel.setTypeface(latoBoldFont);
            guestLabel.setText("Guest - Room "+"5");
            adultCountLabel.setTypeface(robotoMediumFont);
            adultDescLabel.setTypeface(latoRegularFont);
            childCountLabel.setTypeface(robotoMediumFont);
            childDescLabel.setTypeface(latoRegularFont);
            childAgeHeader.setTypeface(latoBoldFont);
            adultPlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Room 5 adults stay between 1 and 4, and each accepted change clears the
                    // children.
                    adultCountRoom5 = adultCountRoom5 + 1;
                    if (adultCountRoom5 > 4) {
                        adultCountRoom5--;
                    } else {
                        adultCountLabel.setText(adultCountRoom5 + " Adult");
                        childCountRoom5 = 0;
                        childCountLabel.setText(childCountRoom5 + " Child");
                        childAgeHeader.setVisibility(View.GONE);
                        child1Layout.setVisibility(View.GONE);
                        child2Layout.setVisibility(View.GONE);
                        child3Layout.setVisibility(View.GONE);
                        childAge1Room5 = 0;
                        childAge2Room5 = 0;
                        childAge3Room5 = 0;
                        child1AgeLabel.setText("1 yrs");
                        child2AgeLabel.setText("1 yrs");
                        child3AgeLabel.setText("1 yrs");
                    }
                }
            });

            adultMinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    adultCountRoom5 = adultCountRoom5 - 1;
                    if (adultCountRoom5 < 1) {
                        adultCountRoom5++;
                    } else {
                        adultCountLabel.setText(adultCountRoom5 + " Adult");
                        childCountRoom5 = 0;
                        childAge1Room5 = 0;
                        childAge2Room5 = 0;
                        childAge3Room5 = 0;
                        childCountLabel.setText(childCountRoom5 + " Child");
                        childAgeHeader.setVisibility(View.GONE);
                        child1Layout.setVisibility(View.GONE);
                        child2Layout.setVisibility(View.GONE);
                        child3Layout.setVisibility(View.GONE);

                    }
                }
            });
            childMinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Removing a room 5 child hides its row and sets that age to 0.
                    childCountRoom5 = childCountRoom5 - 1;
                    if (childCountRoom5 < 0) {
                        childCountRoom5++;
                    } else {
                        childCountLabel.setText(childCountRoom5 + " Child");
                        if (childCountRoom5 == 0) {
                            childAgeHeader.setVisibility(View.GONE);
                            child1Layout.setVisibility(View.GONE);
                            childAge1Room5 = 0;
                            child1AgeLabel.setText(String.valueOf(childAge1Room5) + " yrs");
                        } else if (childCountRoom5 == 1) {
                            child2Layout.setVisibility(View.GONE);
                            childAge2Room5 = 0;
                            child2AgeLabel.setText(String.valueOf(childAge2Room5) + " yrs");
                        } else if (childCountRoom5 == 2) {
                            child3Layout.setVisibility(View.GONE);
                            childAge3Room5 = 0;
                            child3AgeLabel.setText(String.valueOf(childAge3Room5) + " yrs");
                        }
                    }
                }
            });
            childPlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // The total for room 5 is capped at 4: with 2 adults the second child fits and
                    // the third is undone.
                    childCountRoom5 = childCountRoom5 + 1;
                    if (adultCountRoom5 + childCountRoom5 > 4) {
                        childCountRoom5--;
                    } else {
                        if (childCountRoom5 == 1) {
                            childAgeHeader.setVisibility(View.VISIBLE);
                            child1Layout.setVisibility(View.VISIBLE);
                            childAge1Room5 = 1;
                            child1AgeLabel.setText(childAge1Room5 + " yrs");
                        } else if (childCountRoom5 == 2) {
                            child2Layout.setVisibility(View.VISIBLE);
                            childAge2Room5 = 1;
                            child2AgeLabel.setText(childAge2Room5 + " yrs");
                        } else if (childCountRoom5 == 3) {
                            child3Layout.setVisibility(View.VISIBLE);
                            childAge3Room5 = 1;
                            child3AgeLabel.setText(childAge3Room5 + " yrs");
                        }
                        childCountLabel.setText(childCountRoom5 + " Child");
                    }
                }
            });
            child1PlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Room 5 ages are held between 1 and 11.
                    childAge1Room5 = childAge1Room5 + 1;
                    if (childAge1Room5 > 11) {
                        childAge1Room5--;
                    } else {
                        child1AgeLabel.setText(childAge1Room5 + " yrs");
                    }
                }
            });
            child1MinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge1Room5 = childAge1Room5 - 1;
                    if (childAge1Room5 < 1) {
                        childAge1Room5++;
                    } else {
                        child1AgeLabel.setText(childAge1Room5 + " yrs");
                    }
                }
            });
            child2PlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge2Room5 = childAge2Room5 + 1;
                    if (childAge2Room5 > 11) {
                        childAge2Room5--;
                    } else {
                        child2AgeLabel.setText(childAge2Room5 + " yrs");
                    }
                }
            });
            child2MinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge2Room5 = childAge2Room5 - 1;
                    if (childAge2Room5 < 1) {
                        childAge2Room5++;
                    } else {
                        child2AgeLabel.setText(childAge2Room5 + " yrs");
                    }
                }
            });
            child3PlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge3Room5 = childAge3Room5 + 1;
                    if (childAge3Room5 > 11) {
                        childAge3Room5--;
                    } else {
                        child3AgeLabel.setText(childAge3Room5 + " yrs");
                    }
                }
            });
            child3MinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge3Room5 = childAge3Room5 - 1;
                    if (childAge3Room5 < 1) {
                        childAge3Room5++;
                    } else {
                        child3AgeLabel.setText(childAge3Room5 + " yrs");
                    }
                }
            });
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StringBuilder().append("==").append(adultCountRoom5);
                    new StringBuilder().append("==").append(childCountRoom5);
                    new StringBuilder().append("==").append(childAge1Room5);
                    new StringBuilder().append("==").append(childAge2Room5);
                    new StringBuilder().append("==").append(childAge3Room5);

                    // Done copies the room 5 counts onto the main form.
                    adult5Label.setText(adultCountRoom5 + " Adult");
                    child5Label.setText(childCountRoom5 + " Child");
                    popupDialog.dismiss();
                }
            });

            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wmlp = popupDialog.getWindow().getAttributes();
            wmlp.windowAnimations = R.style.popup_window_animation_phone;
            popupDialog.show();
        } catch (Exception ex) {
            new StringBuilder().append("---").append(ex);
        }
    }
    /**
     * The guest editor for room 6, using the Room6 counters and the title Guest - Room 6.
     */
    public void showRoom6Popup() {
        try {
            popupDialog.setContentView(R.layout.popup_add_room);
            popupDialog.setCancelable(true);
            final TextView guestLabel = (TextView) popupDialog.findViewById(R.id.txt_guest_room);
            TextView adultCountLabel = (TextView) popupDialog.findViewById(R.id.txt_adt_count);
            TextView adultDescLabel = (TextView) popupDialog.findViewById(R.id.txt_adt_desc);
            TextView childCountLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_count);
            TextView childDescLabel = (TextView) popupDialog.findViewById(R.id.txt_child_desc);
            TextView childAgeHeader = (TextView) popupDialog.findViewById(R.id.txt_child_age_hdr);
            LinearLayout child1Layout = (LinearLayout) popupDialog.findViewById(R.id.lin_child_1);
            LinearLayout child2Layout = (LinearLayout) popupDialog.findViewById(R.id.lin_child_2);
            LinearLayout child3Layout = (LinearLayout) popupDialog.findViewById(R.id.lin_child_3);
            ImageView child1PlusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_1_p);
            ImageView child2PlusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_2_p);
            ImageView child3PlusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_3_p);
            ImageView child1MinusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_1_m);
            ImageView child2MinusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_2_m);
            ImageView child3MinusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_3_m);
            ImageView adultPlusImage = (ImageView) popupDialog.findViewById(R.id.img_adult_p);
            ImageView adultMinusImage = (ImageView) popupDialog.findViewById(R.id.img_adult_m);
            ImageView childMinusImage = (ImageView) popupDialog.findViewById(R.id.img_child_m);
            ImageView childPlusImage = (ImageView) popupDialog.findViewById(R.id.img_child_p);
            TextView child1AgeLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_1);
            TextView child2AgeLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_2);
            TextView child3AgeLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_3);
            TextView doneButton = (TextView) popupDialog.findViewById(R.id.but_done);
            child1AgeLabel.setTypeface(robotoMediumFont);
            child2AgeLabel.setTypeface(robotoMediumFont);
            child3AgeLabel.setTypeface(robotoMediumFont);
            doneButton.setTypeface(robotoMediumFont);
            guestLabel.setTypeface(latoBoldFont);
            guestLabel.setText("Guest - Room "+"6");
            adultCountLabel.setTypeface(robotoMediumFont);
            adultDescLabel.setTypeface(latoRegularFont);
            childCountLabel.setTypeface(robotoMediumFont);
            childDescLabel.setTypeface(latoRegularFont);
            childAgeHeader.setTypeface(latoBoldFont);
            adultPlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Room 6 adults stay between 1 and 4, and each accepted change clears the
                    // children.
                    adultCountRoom6 = adultCountRoom6 + 1;
                    if (adultCountRoom6 > 4) {
                        adultCountRoom6--;
                    } else {
                        adultCountLabel.setText(adultCountRoom6 + " Adult");
                        childCountRoom6 = 0;
                        childCountLabel.setText(childCountRoom6 + " Child");
                        childAgeHeader.setVisibility(View.GONE);
                        child1Layout.setVisibility(View.GONE);
                        child2Layout.setVisibility(View.GONE);
                        child3Layout.setVisibility(View.GONE);
                        childAge1Room6 = 0;
                        childAge2Room6 = 0;
                        childAge3Room6 = 0;
                        child1AgeLabel.setText("1 yrs");
                        child2AgeLabel.setText("1 yrs");
                        child3AgeLabel.setText("1 yrs");

                    }
                }
            });
            adultMinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    adultCountRoom6 = adultCountRoom6 - 1;
                    if (adultCountRoom6 < 1) {
                        adultCountRoom6++;
                    } else {
                        adultCountLabel.setText(adultCountRoom6 + " Adult");
                        childCountRoom6 = 0;
                        childAge1Room6 = 0;
                        childAge2Room6 = 0;
                        childAge3Room6 = 0;
                        childCountLabel.setText(childCountRoom6 + " Child");
                        childAgeHeader.setVisibility(View.GONE);
                        child1Layout.setVisibility(View.GONE);
                        child2Layout.setVisibility(View.GONE);
                        child3Layout.setVisibility(View.GONE);

                    }
                }
            });
            childMinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Removing a room 6 child hides the last visible row and zeroes its age.
                    childCountRoom6 = childCountRoom6 - 1;
                    if (childCountRoom6 < 0) {
                        childCountRoom6++;
                    } else {
                        childCountLabel.setText(childCountRoom6 + " Child");
                        if (childCountRoom6 == 0) {
                            childAgeHeader.setVisibility(View.GONE);
                            child1Layout.setVisibility(View.GONE);
                            childAge1Room6 = 0;
                            child1AgeLabel.setText(String.valueOf(childAge1Room6) + " yrs");
                        } else if (childCountRoom6 == 1) {
                            child2Layout.setVisibility(View.GONE);
                            childAge2Room6 = 0;
                            child2AgeLabel.setText(String.valueOf(childAge2Room6) + " yrs");
                        } else if (childCountRoom6 == 2) {
                            child3Layout.setVisibility(View.GONE);
                            childAge3Room6 = 0;
                            child3AgeLabel.setText(String.valueOf(childAge3Room6) + " yrs");
                        }
                    }
                }
            });
            childPlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // The total for room 6 is capped at 4 guests, using the same add-then-undo
                    // check as the other rooms.
                    childCountRoom6 = childCountRoom6 + 1;
                    if (adultCountRoom6 + childCountRoom6 > 4) {
                        childCountRoom6--;
                    } else {
                        if (childCountRoom6 == 1) {
                            childAgeHeader.setVisibility(View.VISIBLE);
                            child1Layout.setVisibility(View.VISIBLE);
                            childAge1Room6 = 1;
                            child1AgeLabel.setText(childAge1Room6 + " yrs");
                        } else if (childCountRoom6 == 2) {
                            child2Layout.setVisibility(View.VISIBLE);
                            childAge2Room6 = 1;
                            child2AgeLabel.setText(childAge2Room6 + " yrs");
                        } else if (childCountRoom6 == 3) {
                            child3Layout.setVisibility(View.VISIBLE);
                            childAge3Room6 = 1;
                            child3AgeLabel.setText(childAge3Room6 + " yrs");
                        }
                        childCountLabel.setText(childCountRoom6 + " Child");
                    }
                }
            });
            child1PlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Room 6 ages are held between 1 and 11.
                    childAge1Room6 = childAge1Room6 + 1;
                    if (childAge1Room6 > 11) {
                        childAge1Room6--;
                    } else {
                        child1AgeLabel.setText(childAge1Room6 + " yrs");
                    }
                }
            });
            child1MinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge1Room6 = childAge1Room6 - 1;
                    if (childAge1Room6 < 1) {
                        childAge1Room6++;
                    } else {
                        child1AgeLabel.setText(childAge1Room6 + " yrs");
                    }
                }
            });
            child2PlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge2Room6 = childAge2Room6 + 1;
                    if (childAge2Room6 > 11) {
                        childAge2Room6--;
                    } else {
                        child2AgeLabel.setText(childAge2Room6 + " yrs");
                    }
                }
            });
            child2MinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge2Room6 = childAge2Room6 - 1;
                    if (childAge2Room6 < 1) {
                        childAge2Room6++;
                    } else {
                        child2AgeLabel.setText(childAge2Room6 + " yrs");
                    }
                }
            });
            child3PlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge3Room6 = childAge3Room6 + 1;
                    if (childAge3Room6 > 11) {
                        childAge3Room6--;
                    } else {
                        child3AgeLabel.setText(childAge3Room6 + " yrs");
                    }
                }
            });
            child3MinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge3Room6 = childAge3Room6 - 1;
                    if (childAge3Room6 < 1) {
                        childAge3Room6++;
                    } else {
                        child3AgeLabel.setText(childAge3Room6 + " yrs");
                    }
                }
            });
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StringBuilder().append("==").append(adultCountRoom6);
                    new StringBuilder().append("==").append(childCountRoom6);
                    new StringBuilder().append("==").append(childAge1Room6);
                    new StringBuilder().append("==").append(childAge2Room6);
                    new StringBuilder().append("==").append(childAge3Room6);

                    // Done copies the room 6 counts onto the main form.
                    adult6Label.setText(adultCountRoom6 + " Adult");
                    child6Label.setText(childCountRoom6 + " Child");
                    popupDialog.dismiss();
                }
            });

            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wmlp = popupDialog.getWindow().getAttributes();
            wmlp.windowAnimations = R.style.popup_window_animation_phone;
            popupDialog.show();
        } catch (Exception ex) {
            new StringBuilder().append("---").append(ex);
        }
    }
    /**
     * The guest editor for room 7, the last room the add control can reveal, using the Room7
     * counters and the title Guest - Room 7.
     */
    public void showRoom7Popup() {
        try {
            popupDialog.setContentView(R.layout.popup_add_room);
            popupDialog.setCancelable(true);
            final TextView guestLabel = (TextView) popupDialog.findViewById(R.id.txt_guest_room);
            TextView adultCountLabel = (TextView) popupDialog.findViewById(R.id.txt_adt_count);
            TextView adultDescLabel = (TextView) popupDialog.findViewById(R.id.txt_adt_desc);
            TextView childCountLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_count);
            TextView childDescLabel = (TextView) popupDialog.findViewById(R.id.txt_child_desc);
            TextView childAgeHeader = (TextView) popupDialog.findViewById(R.id.txt_child_age_hdr);
            LinearLayout child1Layout = (LinearLayout) popupDialog.findViewById(R.id.lin_child_1);
            LinearLayout child2Layout = (LinearLayout) popupDialog.findViewById(R.id.lin_child_2);
            LinearLayout child3Layout = (LinearLayout) popupDialog.findViewById(R.id.lin_child_3);
            ImageView child1PlusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_1_p);
            ImageView child2PlusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_2_p);
            ImageView child3PlusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_3_p);
            ImageView child1MinusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_1_m);
            ImageView child2MinusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_2_m);
            ImageView child3MinusImage = (ImageView) popupDialog.findViewById(R.id.img_chd_3_m);
            ImageView adultPlusImage = (ImageView) popupDialog.findViewById(R.id.img_adult_p);
            ImageView adultMinusImage = (ImageView) popupDialog.findViewById(R.id.img_adult_m);
            ImageView childMinusImage = (ImageView) popupDialog.findViewById(R.id.img_child_m);
            ImageView childPlusImage = (ImageView) popupDialog.findViewById(R.id.img_child_p);
            TextView child1AgeLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_1);
            TextView child2AgeLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_2);
            TextView child3AgeLabel = (TextView) popupDialog.findViewById(R.id.txt_chd_3);
            TextView doneButton = (TextView) popupDialog.findViewById(R.id.but_done);
            child1AgeLabel.setTypeface(robotoMediumFont);
            child2AgeLabel.setTypeface(robotoMediumFont);
            child3AgeLabel.setTypeface(robotoMediumFont);
            doneButton.setTypeface(robotoMediumFont);
            guestLabel.setTypeface(latoBoldFont);
            guestLabel.setText("Guest - Room "+"7");
            adultCountLabel.setTypeface(robotoMediumFont);
            adultDescLabel.setTypeface(latoRegularFont);
            childCountLabel.setTypeface(robotoMediumFont);
            childDescLabel.setTypeface(latoRegularFont);
            childAgeHeader.setTypeface(latoBoldFont);
            adultPlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Room 7 adults stay between 1 and 4, and each accepted change clears the
                    // children.
                    adultCountRoom7 = adultCountRoom7 + 1;
                    if (adultCountRoom7 > 4) {
                        adultCountRoom7--;
                    } else {
                        adultCountLabel.setText(adultCountRoom7 + " Adult");
                        childCountRoom7 = 0;
                        childCountLabel.setText(childCountRoom7 + " Child");
                        childAgeHeader.setVisibility(View.GONE);
                        child1Layout.setVisibility(View.GONE);
                        child2Layout.setVisibility(View.GONE);
                        child3Layout.setVisibility(View.GONE);
                        childAge1Room7 = 0;
                        childAge2Room7 = 0;
                        childAge3Room7 = 0;
                        child1AgeLabel.setText("1 yrs");
                        child2AgeLabel.setText("1 yrs");
                        child3AgeLabel.setText("1 yrs");
                    }
                }
            });
            adultMinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    adultCountRoom7 = adultCountRoom7 - 1;
                    if (adultCountRoom7 < 1) {
                        adultCountRoom7++;
                    } else {
                        adultCountLabel.setText(adultCountRoom7 + " Adult");
                        childCountRoom7 = 0;
                        childAge1Room7 = 0;
                        childAge2Room7 = 0;
                        childAge3Room7 = 0;
                        childCountLabel.setText(childCountRoom7 + " Child");
                        childAgeHeader.setVisibility(View.GONE);
                        child1Layout.setVisibility(View.GONE);
                        child2Layout.setVisibility(View.GONE);
                        child3Layout.setVisibility(View.GONE);
                    }
                }
            });
            childMinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Removing a room 7 child hides the last visible row and zeroes its age.
                    childCountRoom7 = childCountRoom7 - 1;
                    if (childCountRoom7 < 0) {
                        childCountRoom7++;
                    } else {
                        childCountLabel.setText(childCountRoom7 + " Child");
                        if (childCountRoom7 == 0) {
                            childAgeHeader.setVisibility(View.GONE);
                            child1Layout.setVisibility(View.GONE);
                            childAge1Room7 = 0;
                            child1AgeLabel.setText(String.valueOf(childAge1Room7) + " yrs");
                        } else if (childCountRoom7 == 1) {
                            child2Layout.setVisibility(View.GONE);
                            childAge2Room7 = 0;
                            child2AgeLabel.setText(String.valueOf(childAge2Room7) + " yrs");
                        } else if (childCountRoom7 == 2) {
                            child3Layout.setVisibility(View.GONE);
                            childAge3Room7 = 0;
                            child3AgeLabel.setText(String.valueOf(childAge3Room7) + " yrs");
                        }
                    }
                }
            });
            childPlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // The total for room 7 is capped at 4 guests: 1 adult allows 3 children, 3
                    // adults allow 1.
                    childCountRoom7 = childCountRoom7 + 1;
                    if (adultCountRoom7 + childCountRoom7 > 4) {
                        childCountRoom7--;
                    } else {
                        if (childCountRoom7 == 1) {
                            childAgeHeader.setVisibility(View.VISIBLE);
                            child1Layout.setVisibility(View.VISIBLE);
                            childAge1Room7 = 1;
                            child1AgeLabel.setText(childAge1Room7 + " yrs");
                        } else if (childCountRoom7 == 2) {
                            child2Layout.setVisibility(View.VISIBLE);
                            childAge2Room7 = 1;
                            child2AgeLabel.setText(childAge2Room7 + " yrs");
                        } else if (childCountRoom7 == 3) {
                            child3Layout.setVisibility(View.VISIBLE);
                            childAge3Room7 = 1;
                            child3AgeLabel.setText(childAge3Room7 + " yrs");
                        }
                        childCountLabel.setText(childCountRoom7 + " Child");
                    }
                }
            });
            child1PlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Room 7 ages are held between 1 and 11.
                    childAge1Room7 = childAge1Room7 + 1;
                    if (childAge1Room7 > 11) {
                        childAge1Room7--;
                    } else {
                        child1AgeLabel.setText(childAge1Room7 + " yrs");
                    }
                }
            });
            child1MinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge1Room7 = childAge1Room7 - 1;
                    if (childAge1Room7 < 1) {
                        childAge1Room7++;
                    } else {
                        child1AgeLabel.setText(childAge1Room7 + " yrs");
                    }
                }
            });
            child2PlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge2Room7 = childAge2Room7 + 1;
                    if (childAge2Room7 > 11) {
                        childAge2Room7--;
                    } else {
                        child2AgeLabel.setText(childAge2Room7 + " yrs");
                    }
                }
            });
            child2MinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge2Room7 = childAge2Room7 - 1;
                    if (childAge2Room7 < 1) {
                        childAge2Room7++;
                    } else {
                        child2AgeLabel.setText(childAge2Room7 + " yrs");
                    }
                }
            });
            child3PlusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge3Room7 = childAge3Room7 + 1;
                    if (childAge3Room7 > 11) {
                        childAge3Room7--;
                    } else {
                        child3AgeLabel.setText(childAge3Room7 + " yrs");
                    }
                }
            });
            child3MinusImage.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    childAge3Room7 = childAge3Room7 - 1;
                    if (childAge3Room7 < 1) {
                        childAge3Room7++;
                    } else {
                        child3AgeLabel.setText(childAge3Room7 + " yrs");
                    }
                }
            });
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StringBuilder().append("==").append(adultCountRoom7);
                    new StringBuilder().append("==").append(childCountRoom7);
                    new StringBuilder().append("==").append(childAge1Room7);
                    new StringBuilder().append("==").append(childAge2Room7);
                    new StringBuilder().append("==").append(childAge3Room7);

                    // Done copies the room 7 counts onto the main form.
                    adult7Label.setText(adultCountRoom7 + " Adult");
                    child7Label.setText(childCountRoom7 + " Child");
                    popupDialog.dismiss();
                }
            });

            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wmlp = popupDialog.getWindow().getAttributes();
            wmlp.windowAnimations = R.style.popup_window_animation_phone;
            popupDialog.show();
        } catch (Exception ex) {
            new StringBuilder().append("---").append(ex);
        }
    }
    /**
     * Puts every static guest counter and roomCount back to their starting values, matching the
     * field initialisers. The roomNShown flags and row visibility are left alone, because they
     * belong to the instance and already start in their initial state.
     */
    public void resetRoomState(){

        adultCountRoom1 = 2;
        childCountRoom1 = 0;
        childAge1Room1 = 0;
        childAge2Room1 = 0;
        childAge3Room1 = 0;
        adultCountRoom2 = 1;
        childCountRoom2 = 0;
        childAge1Room2 = 0;
        childAge2Room2 = 0;
        childAge3Room2 = 0;
        adultCountRoom3 = 1;
        childCountRoom3 = 0;
        childAge1Room3 = 0;
        childAge2Room3 = 0;
        childAge3Room3 = 0;
        adultCountRoom4 = 1;
        childCountRoom4 = 0;
        childAge1Room4 = 0;
        childAge2Room4 = 0;
        childAge3Room4 = 0;
        adultCountRoom5 = 1;
        childCountRoom5 = 0;
        childAge1Room5 = 0;
        childAge2Room5 = 0;
        childAge3Room5 = 0;
        adultCountRoom6 = 1;
        childCountRoom6 = 0;
        childAge1Room6 = 0;
        childAge2Room6 = 0;
        childAge3Room6 = 0;
        adultCountRoom7 = 1;
        childCountRoom7 = 0;
        childAge1Room7 = 0;
        childAge2Room7 = 0;
        childAge3Room7 = 0;
        roomCount = 1;
    }
    public void bindViews(){

        // Clears the stored nationality name so a value from an earlier search does not carry
        // over. This needs prefStore, which is why onCreate assigns it before calling this method.
        prefStore.putString("H_Nationality_name","");
        domesticLabel = (TextView) findViewById(R.id.txt_domestic);
        internationalLabel = (TextView) findViewById(R.id.txt_international);
        fromHotelLabel = (TextView) findViewById(R.id.txt_from_h);
        fromCityLabel = (TextView) findViewById(R.id.txt_from_cityname);
        checkInLabel = (TextView) findViewById(R.id.txt_chk_in);
        checkInDateLabel = (TextView) findViewById(R.id.txt_chkin_date);
        checkOutLabel = (TextView) findViewById(R.id.txt_chk_out);
        checkOutDateLabel = (TextView) findViewById(R.id.txt_chkout_date);
        guest1Label = (TextView) findViewById(R.id.txt_guest1);
        guest2Label = (TextView) findViewById(R.id.txt_guest2);
        guest3Label = (TextView) findViewById(R.id.txt_guest3);
        guest4Label = (TextView) findViewById(R.id.txt_guest4);
        guest5Label = (TextView) findViewById(R.id.txt_guest5);
        guest6Label = (TextView) findViewById(R.id.txt_guest6);
        guest7Label = (TextView) findViewById(R.id.txt_guest7);
        room1Label = (TextView) findViewById(R.id.txt_room1);
        room2Label = (TextView) findViewById(R.id.txt_room2);
        room3Label = (TextView) findViewById(R.id.txt_room3);
        room4Label = (TextView) findViewById(R.id.txt_room4);
        room5Label = (TextView) findViewById(R.id.txt_room5);
        room6Label = (TextView) findViewById(R.id.txt_room6);
        room7Label = (TextView) findViewById(R.id.txt_room7);
        adult1Label = (TextView) findViewById(R.id.txt_adt_1);
        adult2Label = (TextView) findViewById(R.id.txt_adt_2);
        adult3Label = (TextView) findViewById(R.id.txt_adt_3);
        adult4Label = (TextView) findViewById(R.id.txt_adt_4);
        adult5Label = (TextView) findViewById(R.id.txt_adt_5);
        adult6Label = (TextView) findViewById(R.id.txt_adt_6);
        adult7Label = (TextView) findViewById(R.id.txt_adt_7);
        child1Label = (TextView) findViewById(R.id.txt_chd_1);
        child2Label = (TextView) findViewById(R.id.txt_chd_2);
        child3Label = (TextView) findViewById(R.id.txt_chd_3);
        child4Label = (TextView) findViewById(R.id.txt_chd_4);
        child5Label = (TextView) findViewById(R.id.txt_chd_5);
        child6Label = (TextView) findViewById(R.id.txt_chd_6);
        child7Label = (TextView) findViewById(R.id.txt_chd_7);
        addRoomText = (TextView) findViewById(R.id.add_room);
        redRoomLabel = (TextView) findViewById(R.id.red_room);
        nationalityLabel = (TextView) findViewById(R.id.txt_nationality);
        countryValueLabel = (TextView) findViewById(R.id.txt_country_value);
        searchButton = (Button) findViewById(R.id.but_search);
        bookedHistoryLabel = (TextView) findViewById(R.id.txt_bookedhistory);
        viewPnrLabel = (TextView) findViewById(R.id.txt_view_pnr);
        cancellationLabel = (TextView) findViewById(R.id.txt_cancellation);
        flightLabel = (TextView)findViewById(R.id.txt_flight);
        busLabel = (TextView)findViewById(R.id.txt_bus);
        carLabel = (TextView)findViewById(R.id.txt_car);
        trainLabel = (TextView)findViewById(R.id.txt_train);
        hotelLabel = (TextView)findViewById(R.id.txt_hotel);

        orgClickLayout=(LinearLayout)findViewById(R.id.org_click);
        checkInLayout=(LinearLayout) findViewById(R.id.lin_chk_in);
        checkOutLayout=(LinearLayout) findViewById(R.id.lin_chk_out);
        addRoom1Layout=(LinearLayout) findViewById(R.id.lin_addroom_1);
        addRoom2Layout=(LinearLayout) findViewById(R.id.lin_addroom_2);
        addRoom3Layout=(LinearLayout) findViewById(R.id.lin_addroom_3);
        addRoom4Layout=(LinearLayout) findViewById(R.id.lin_addroom_4);
        addRoom5Layout=(LinearLayout) findViewById(R.id.lin_addroom_5);
        addRoom6Layout=(LinearLayout) findViewById(R.id.lin_addroom_6);
        addRoom7Layout=(LinearLayout) findViewById(R.id.lin_addroom_7);
        nationalityLayout=(LinearLayout) findViewById(R.id.lin_nationality);

        flightLayout= (LinearLayout)findViewById(R.id.lin_flight);
        busLayout= (LinearLayout)findViewById(R.id.lin_BUS);
        carLayout= (LinearLayout)findViewById(R.id.lin_car);
        trainLayout= (LinearLayout)findViewById(R.id.lin_train);
        hotelLayout= (LinearLayout)findViewById(R.id.lin_hotel);
        // The flight, bus and train tabs open their own search screens and finish this one, so
        // switching products replaces this screen instead of stacking on top of it.
        flightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent Flightsearch = new Intent(Hotel_Search.this, FlightSearch.class);
                startActivity(Flightsearch);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                finish();
            }
        });

        busLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent Busearch = new Intent(Hotel_Search.this, Bus_Search_Page.class);
                startActivity(Busearch);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                finish();
            }
        });

        carLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The car tab only shows a toast and stays on this screen.
                Toast.makeText(Hotel_Search.this, "Comin soon", Toast.LENGTH_SHORT).show();

            }
        });
        trainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent TrainSearchPage = new Intent(Hotel_Search.this, TrainSearchNu.class);
                startActivity(TrainSearchPage);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                finish();
            }
        });
        hotelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // A placeholder until onResume replaces it with the stored city name or with its own
        // prompt.
        fromCityLabel.setText("Select City");

    }


    // Looks up the nationality code for the country picked in the popup.
    @SuppressLint("LongLogTag")
    public class NationalityFetchTask extends AsyncTask<String, Integer, String> {

        /**
         * onPreExecute only warns when the device is offline; it does not cancel the task.
         * doInBackground checks the network again before it calls the service.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!isNetworkConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        protected String doInBackground(String... urls) {
            // Builds the request from the "share" preferences and prefStore, sends it, and copies
            // ResultCode, HotelCountry and Error into fields of the outer class. The method always
            // returns null, so the results reach onPostExecute only through those fields.
            resultCode = null;
            hotelCountryJson = null;
            errorMessage = null;
            try {
                JSONObject requestJSON = new JSONObject();
                JSONObject agentObject1 = new JSONObject();
                try {
                    // The "share" file is opened again here and the result is assigned to the
                    // shared field, so the worker thread writes a field the activity also uses.
                    sharedPrefs = Hotel_Search.this.getSharedPreferences("share", Context.MODE_PRIVATE);
                    String terminalID = sharedPrefs.getString("TerminalID", null);
                    String userName = sharedPrefs.getString("Username", null);
                    String aIRURL = sharedPrefs.getString("AIRURL", null);

                    agentObject1.put("AgentID", sharedPrefs.getString("AgencyID", null));
                    agentObject1.put("TerminalId", prefStore.getString("TerminalID"));
                    agentObject1.put("PosId", sharedPrefs.getString("AgencyID", null));
                    agentObject1.put("PostId", prefStore.getString("TerminalID"));
                    agentObject1.put("UserName", userName);
                    agentObject1.put("AppType", "B2B");
                    agentObject1.put("Version", SplashscreenActivity.appVersion);
                    agentObject1.put("BranchId", sharedPrefs.getString("BranchID", null));
                    agentObject1.put("Environment", "M");
                    agentObject1.put("ClientId", sharedPrefs.getString("AgencyID", null));
                    agentObject1.put("WinyatraId","");
                    agentObject1.put("AgentType", sharedPrefs.getString("AgentType", null));
                    agentObject1.put("IssuingPosId", sharedPrefs.getString("AgencyID", null));
                    agentObject1.put("IssuingPosTId", prefStore.getString("TerminalID"));
                    agentObject1.put("IssuingBranchId", sharedPrefs.getString("BranchID", null));
                    agentObject1.put("UserTrackId", "");
                    // With Android's JSONObject, put with a null value removes the key, so these
                    // null entries leave nothing in the request. The same happens above whenever a
                    // preference lookup returned its null default.
                    agentObject1.put("ProductType",null);
                    agentObject1.put("EMP_ID",null);
                    agentObject1.put("COST_CENTER",null);
                    agentObject1.put("Ipaddress", null);
                    agentObject1.put("Sequence", null);
                    agentObject1.put("Bargain_Cred",null);
                    agentObject1.put("Personal_Booking",null);
                    agentObject1.put("GST_FLAG",null);
                    agentObject1.put("Platform", null);
                    agentObject1.put("ProjectID", null);

                    requestJSON.put("Agent", agentObject1);
                    // The name picked from the drop-down, read here on the worker thread after the
                    // main thread set it.
                    requestJSON.put("Query", selectedNationality);
                    requestJSON.put("IpAddress", prefStore.getString("IpAddress"));
                    requestJSON.put("Apptype", "Fare");
                    requestJSON.put("Environment", "M");
                    requestJSON.put("Version", "INR");

                    // A new client is made for each lookup; only invokeFetchHotelCountry is used,
                    // and it returns the response object that replaces the request.
                    final TravelApiClient app2AppApiClient = new TravelApiClient(getApplicationContext());
                    m_jsnObjChangePassword = new JSONObject();
                    m_jsnObjChangePassword = requestJSON;
                    // When offline, no request is sent, and the three result fields stay null.
                    if (isNetworkConnected()) {
                        new StringBuilder().append("---").append(m_jsnObjChangePassword);
                        m_jsnObjChangePassword = app2AppApiClient.invokeFetchHotelCountry(m_jsnObjChangePassword, "");
                        // getString throws JSONException when a key is missing. The catch below
                        // then stops the assignments, leaving the remaining result fields null.
                        resultCode = m_jsnObjChangePassword.getString("ResultCode");
                        hotelCountryJson = m_jsnObjChangePassword.getString("HotelCountry");
                        errorMessage = m_jsnObjChangePassword.getString("Error");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    new StringBuilder().append("----JSONException-----22222---").append(e);
                }
            } catch (Exception ex) {
                new StringBuilder().append("----JSONException-----22222---").append(ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // If this run stored no response, resultCode is still null, so this call throws
                // into the catch below and nothing is shown or stored.
                if (resultCode.equals("1")) {
                    JSONArray countryJsonArray = new JSONArray(hotelCountryJson);
                    new StringBuilder().append("---").append(countryJsonArray);
                    // Only the first country in the returned array is used.
                    JSONObject countJsonObject = countryJsonArray.getJSONObject(0);
                    new StringBuilder().append("---").append(countJsonObject);
                    nationalityCode = countJsonObject.getString("CODE");
                    // The CODE value may hold parts separated by a pipe, which is escaped because
                    // split takes a regular expression. For example "AB|CD" gives "CD", while a
                    // value with no pipe is kept whole.
                    String[] nationalityString = nationalityCode.split("\\|");
                    if (nationalityString.length > 1) {
                        nationalityCode = nationalityString[1];
                    } else nationalityCode = nationalityString[0];
                    // Replaces the IN default stored in onCreate; the availability screen reads
                    // this key after Search.
                    prefStore.putString("H_Nationality_CODE",nationalityCode);
                    new StringBuilder().append("---").append(nationalityCode);
                } else {
                    // Any result code other than "1" shows the service's Error text as a toast.
                    Toast.makeText(Hotel_Search.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                new StringBuilder().append("-----No Response From Server--------").append(ex.toString());
            }
        }
    }

    /**
     * The secure flag set here while the screen is in the background is cleared again by onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(this);
    }

    /**
     * Rereads everything that other screens can change while this one is hidden: the date keys,
     * the dd/MM/yyyy date pair, the check-out label and the city name. It runs after onCreate and
     * again on every return from the calendar, city and availability screens.
     */
    @Override
    @SuppressLint("LongLogTag")
    public void onResume() {
        super.onResume();

        FlightUtils.clearSecureFlag(this);

        DateFormat monthFormat = new SimpleDateFormat("MM");
        // Built from the fields captured in initDateFields, not from a new clock reading.
        Date date = new Date(currentYear - 1900, currentMonth, todayDay);
        Date date3 = new Date(currentYear, currentMonth, todayDay );
        DateFormat dayFormat = new SimpleDateFormat("dd");

        // The same seeding as in initDateFields, repeated on every return, so an empty
        // DateFromFmHt is always followed by fresh DateFromFmBs and NxtDateBS values.
        if (prefStore.getString("DateFromFmHt").equals("")) {

            checkInBsDate = currentYear + monthFormat.format(date)+ dayFormat.format(date3);
            prefStore.putString("DateFromFmBs", checkInBsDate);
            prefStore.putString("NxtDateBS", currentYear + "-" + monthFormat.format(date)+ "-" + dayFormat.format(date3));
            prefStore.putString("NxtDateBS-bckup", currentYear + "-" + monthFormat.format(date)+ "-" + dayFormat.format(date3));
        } else {

            checkInBsDate = prefStore.getString("DateFromFmBs");
        }

        // The check-in label follows FromDateHt whenever FromDateHotel is set, so a check-in
        // stored by another screen shows up here.
        if (prefStore.getString("FromDateHotel").equals("")) {

            prefStore.putString("FromDateHotel", checkInDateText);
            prefStore.putString("FromDateHt", checkInDateText);
            prefStore.putString("ToDateHt", checkOutDateText);
            checkInDateLabel.setText(checkInDateText);
            new StringBuilder().append("==").append(checkInDateText);
        }else {

            checkInDateLabel.setText(prefStore.getString("FromDateHt"));
            prefStore.putString("FromDateHotel",prefStore.getString("FromDateHt"));
            new StringBuilder().append("==").append(checkInDateText);
            new StringBuilder().append("==").append(prefStore.getString("FromDateHt"));
            new StringBuilder().append("==").append(prefStore.getString("FromDateHt"));

        }

        String fromDateHt = prefStore.getString("FromDateHt");
        String toDateHt = prefStore.getString("ToDateHt");

        // Locale.US fixes the digits and separators. This is the only pattern used for the
        // Sim-Date keys and for simCheckIn and simCheckOut.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // With no stored pair, today and tomorrow become the defaults and are saved, so the next
        // resume takes the else branch.
        if(prefStore.getString("Sim-Date1").isEmpty()){
            Calendar calendar = Calendar.getInstance();
            Date today = calendar.getTime();
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            Date tomorrow = calendar.getTime();
            prefStore.putString("Sim-Date1", dateFormat.format(today));
            prefStore.putString("Sim-Date2", dateFormat.format(tomorrow));
            simCheckIn = dateFormat.format(today);
            simCheckOut = dateFormat.format(tomorrow);
        }else {
            simCheckIn = prefStore.getString("Sim-Date1");
            simCheckOut = prefStore.getString("Sim-Date2");
            new StringBuilder().append("Sim--out----").append(prefStore.getString("Sim-Date2"));
            try {
                Date date2 = dateFormat.parse(prefStore.getString("Sim-Date2"));
                Date date1 = dateFormat.parse(prefStore.getString("Sim-Date1"));

                Calendar cal1 = Calendar.getInstance();
                cal1.setTime(date1);
                // The time fields are zeroed so the comparison below is by calendar day only.
                cal1.set(Calendar.HOUR_OF_DAY, 0);
                cal1.set(Calendar.MINUTE, 0);
                cal1.set(Calendar.SECOND, 0);
                cal1.set(Calendar.MILLISECOND, 0);
                Date fromDateSearch = cal1.getTime();

                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(date2);
                cal2.set(Calendar.HOUR_OF_DAY, 0);
                cal2.set(Calendar.MINUTE, 0);
                cal2.set(Calendar.SECOND, 0);
                cal2.set(Calendar.MILLISECOND, 0);
                Date toDateSearch = cal2.getTime();
                // A pair naming the same day is widened to one night: check-out moves to the next
                // day and is saved back under Sim-Date2. If either string fails to parse, the raw
                // stored strings stay in use.
                if (toDateSearch.equals(fromDateSearch) ) {
                    cal2.add(Calendar.DAY_OF_YEAR, 1);
                    Date Date2 = cal2.getTime();
                    prefStore.putString("Sim-Date2", dateFormat.format(Date2));
                    new StringBuilder().append("Sim------").append(prefStore.getString("Sim-Date2"));
                    simCheckOut = dateFormat.format(Date2);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        new StringBuilder().append("==--").append(toDateHt);
        new StringBuilder().append("==--").append(fromDateHt);

        // When no check-out is stored, or check-out equals check-in, the label shows check-in plus
        // one day. The date is parsed with the same "EEE dd MMM yyyy" shape used to build the
        // texts. If FromDateHt cannot be parsed, for example when it is empty, the label keeps its
        // current text.
        if (toDateHt.equals("") || fromDateHt.equals(toDateHt) ) {

            DateFormat sdf1 = new SimpleDateFormat("EEE dd MMM yyyy");
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            try {
                Date checkIn = sdf1.parse(fromDateHt);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(checkIn);
                calendar.add(Calendar.DATE, 1);
                Date nextDay = calendar.getTime();
                new StringBuilder().append("==").append(sdf1.format(nextDay));
                checkOutDateLabel.setText(sdf1.format(nextDay));

                Date checkOut = format.parse(simCheckOut);
                Calendar nextLast = Calendar.getInstance();
                nextLast.setTime(checkOut);
                nextLast.add(Calendar.DATE, 1);
                Date nextLastDate = calendar.getTime();
                new StringBuilder().append("==").append(format.format(nextLastDate));

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {

            // Otherwise the stored check-out text is shown as it is.
            checkOutDateLabel.setText(toDateHt);
        }
        checkInBsDate = prefStore.getString("DateFromFmHt");
        checkOutBsDate = prefStore.getString("DateToFmHt");

        // An empty city shows a prompt. Otherwise only the text before the first hyphen is shown,
        // so a stored "A-B" displays as "A"; split always returns at least one element, so index 0
        // exists.
        if(prefStore.getString("H_City_Name").equals("") ){
            fromCityLabel.setText("Select City Name");
        }else {
            String[] cityNameInMarket = prefStore.getString("H_City_Name").split("-");
            fromCityLabel.setText(cityNameInMarket[0]);
        }

    }

    /**
     * Returns true when any network known to the ConnectivityManager is connected or still
     * connecting, so a link that is only coming up already counts. A missing service or a missing
     * network list gives false.
     */
    protected Boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null)
            return false;

        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
        if (info != null)
            for (int i = 0; i < info.length; i++)
                if (info[i].getState() == NetworkInfo.State.CONNECTED
                        || info[i].getState() == NetworkInfo.State.CONNECTING) {
                    return true;
                }

        return false;
    }

}
