/*
 * Collects booking search filters in a bottom sheet, sends them as a report search flagged "TDR",
 * and lists the returned rows in two recycler views that scroll in step, both vertically and
 * sideways. onCreate binds views in initViews and then wires handlers in setListeners, which ends
 * by resetting the date bounds and opening the filter sheet, so the sheet is the first thing
 * shown. The filter codes, the yyyyMMdd date strings and the date picker bounds are activity
 * fields that the sheet labels, the popup choice dialogs, the four date pickers and
 * BookingSearchTask all read or write. A tapped row's S_PNR, train PNR and track id come from
 * lists that populateTdrList fills in row order, and PnrFetchTask looks up that PNR and, on result
 * code "1", stores the response and starts TDR_Requition_FormNu. Both tasks write the shared
 * responseJson field and report failures through FlightUtils error dialogs or toasts.
 */
package com.pelrelio.TrainNu.Booking.Screens;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.shape.MaterialShapeDrawable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.pelrelio.Train.PendingTracks;
import com.pelrelio.android.R;

import adapters.TdrAdapter;
import app.train.booking.BookingItem;
import app.util.FlightUtils;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net2.TravelApiClient;

public class TDRListNu extends AppCompatActivity
{



    /**
     * recyclerView gets the TdrAdapter built with "Y" and recyclerView1 the one built with "N";
     * both show the same itemList, and their scroll listeners keep the first visible rows aligned.
     */
    RecyclerView recyclerView, recyclerView1;
    /**
     * One Dialog shared by the four choice popups; each show method replaces its content view
     * before showing it.
     */
    Dialog popUpDialog;
    /**
     * Each horizontal scroller copies the other's offset, so both lists pan sideways together.
     */
    HorizontalScrollView ho_1, ho_2;
    BottomSheetDialog bottomSheetDialog ;
    LinearLayoutManager linearLayoutManager1;
    RecyclerView.Adapter mAdapter1, mAdapter;
    LinearLayoutManager linearLayoutManager2;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    LinearLayout back , manage;
    CardView crd_list;
    Button cancel, ok;
    /**
     * Adapter position of the last tapped row, used as an index into sPnrList, trackIdList and
     * trainPnrList.
     */
    int selectedPosition;
    String resultCode,customerMessage;
    /**
     * responseJson is written by both BookingSearchTask and PnrFetchTask, each replacing it before
     * its own request; trainJson holds the FetchTrain_View_PnrResult object of the last PNR
     * lookup.
     */
    JSONObject responseJson,trainJson;
    MoneyPrefs prefsStore;
    RacDatabaseHelper sessionHelper;


    View touchedView;

    /**
     * Rows of the last successful search, built anew by populateTdrList on each search rather than
     * appended to.
     */
    List<BookingItem> itemList;
    TextView txt_searchby, txt_bookingstatus, txt_fromdate, txt_todate, txt_paymentmode, txt_sector,txt_head,txt_subhead;
    LinearLayout linmenu;
    /**
     * Filter state sent by BookingSearchTask. fromDate and toDate hold yyyyMMdd text such as
     * 20240305; searchBy is "B" for booking date or "T" for travel date; bookingStatus, sector and
     * paymentMode hold the short codes set by the popups, where an empty string means all.
     */
    String selectedTrackId,fromDate="", toDate="",trainPnrFilter="",bookingStatus ="",sPnrFilter="",
            searchBy ="B",sector="",selectedSPnr, selectedTrainPnr,mobileFilter = "",passengerName = "",paymentMode = "";
    /**
     * Picker bounds with 0-based months as Calendar gives them. from* and to* bound the
     * booking-date range; max* is the lower bound of the travel to-date picker and min* the upper
     * bound of the travel from-date picker, set by initDates and the travel date listeners.
     */
    int fromDay,fromMonth,fromYear,toDay,toMonth,toYear,maxDay,maxMonth,maxYear;
    /**
     * Ids passed to showDialog and handled by onCreateDialog: 0 and 1 are the booking-date
     * pickers, 2 and 3 the travel-date pickers.
     */
    static final int WAY_FROM_FLIGHT = 0;
    static final int WAY_TO_FLIGHT = 1;
    static final int WAY_FROM_DATE = 2;
    static final int WAY_TO_DATE = 3;


    /**
     * Parallel to itemList: index i of each list belongs to row i, which is how a tapped position
     * becomes the PNRs and track id to look up.
     */
    ArrayList<String> sPnrList,trainPnrList,trackIdList;
    String selectedSpnrValue;
    EditText edt_spnr,edt_trainpnr,edt_paxname;
    TextView edt_mno;
    /**
     * Set true once a search succeeds; while it is false, Cancel on the filter sheet finishes the
     * activity instead of only closing the sheet.
     */
    boolean searchDone = false;
    /**
     * Booking from-date chosen: the label gets dd/MM/yyyy, from* become the lower bound of the
     * booking to-date picker, and fromDate is rebuilt as the year plus MMdd. Picking 5 March 2024
     * (Month 2) shows 05/03/2024 and stores 20240305.
     */
    private DatePickerDialog.OnDateSetListener fromDateListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int Month,
                                      int day) {
                    Date date = new Date(year,Month ,day);
                    DateFormat formatter1 = new SimpleDateFormat("MMdd");
                    fromDate= (year)+""+((Month+1) < 10 ? "0" : "")+(Month+1)+"" + (day < 10 ? "0" : "") + day;
                    fromDate = FlightUtils.reformatDate(fromDate, "yyyyMMdd", "dd/MM/yyyy");
                    txt_fromdate.setText(fromDate);
                    fromDay = day;
                    fromMonth=Month;
                    fromYear = year;
                    fromDate = String.valueOf(year)
                            + formatter1.format(date);
                }
            };
    /**
     * Booking to-date chosen: same formatting as the from-date listener, and to* become the upper
     * bound that the booking from-date picker snaps back to.
     */
    private DatePickerDialog.OnDateSetListener toDateListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int Month,
                                      int day) {
                    Date date = new Date(year,Month ,day);
                    DateFormat formatter1 = new SimpleDateFormat("MMdd");
                    toDate= (year)+""+((Month+1) < 10 ? "0" : "")+(Month+1)+"" + (day < 10 ? "0" : "") + day;
                    toDate = FlightUtils.reformatDate(toDate, "yyyyMMdd", "dd/MM/yyyy");
                    txt_todate.setText(toDate);
                    toDate = String.valueOf(year)
                            + formatter1.format(date);
                    toDay = day;
                    toMonth= Month;
                    toYear = year;
                }
            };

    /**
     * Travel from-date chosen: besides setting fromDate and its label, the date goes into max*,
     * which the travel to-date picker treats as its earliest allowed day.
     */
    private DatePickerDialog.OnDateSetListener fromDateListener1 =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int Month,
                                      int day) {
                    Date date = new Date(year,Month ,day);
                    DateFormat formatter1 = new SimpleDateFormat("MMdd");
                    fromDate= (year)+""+((Month+1) < 10 ? "0" : "")+(Month+1)+"" + (day < 10 ? "0" : "") + day;
                    fromDate = FlightUtils.reformatDate(fromDate, "yyyyMMdd", "dd/MM/yyyy");
                    txt_fromdate.setText(fromDate);
                    maxDay = day;
                    maxMonth=Month;
                    maxYear = year;
                    fromDate = String.valueOf(year)
                            + formatter1.format(date);
                }
            };
    /**
     * Travel to-date chosen: the date goes into min*, which the travel from-date picker treats as
     * its latest allowed day, so the travel from-date cannot pass it.
     */
    private DatePickerDialog.OnDateSetListener toDateListener1 =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int Month,
                                      int day) {
                    Date date = new Date(year,Month ,day);
                    DateFormat formatter1 = new SimpleDateFormat("MMdd");
                    toDate= (year)+""+((Month+1) < 10 ? "0" : "")+(Month+1)+"" + (day < 10 ? "0" : "") + day;
                    toDate = FlightUtils.reformatDate(toDate, "yyyyMMdd", "dd/MM/yyyy");
                    txt_todate.setText(toDate);
                    toDate = String.valueOf(year)
                            + formatter1.format(date);
                    minDay = day;
                    minMonth= Month;
                    minYear = year;
                }
            };
    /**
     * Calendar taken when the activity object is built; setListeners reads today from it just
     * before initDates takes a fresh reading.
     */
    final Calendar c = Calendar.getInstance();

    int todayDay,todayMonth,todayYear;
    int    savedDay,savedMonth,savedYear;
    int    minDay,minMonth,minYear;

    /**
     * Characters refused by symbolFilter on the passenger name field; the digits at the end keep
     * numbers out of names.
     */
    private String invalidCharsWithDigits = "!@#$%^^&*()_+=-?><;-+*/~1234567890";
    /**
     * The same set without digits, used by nameFilter on both PNR fields so they may hold numbers.
     */
    private String invalidChars = "!@#$%^^&*()_+=-?><;-+*/~";
    private InputFilter symbolFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Inserted text holding any character of the invalid set is dropped, so a typed "5"
            // and pasted text such as "ab5" are both dropped. Returning null accepts the input
            // unchanged.
            if (source != null && source.subSequence(start, end).chars().anyMatch(c -> invalidCharsWithDigits.indexOf(c) >= 0)) {
                return "";
            }
            return null;
        }
    };
    /**
     * Refuses inserted text holding any character of invalidChars, so "AB-1" is dropped for its
     * hyphen while "AB12" is kept.
     */
    private InputFilter nameFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && source.subSequence(start, end).chars().anyMatch(c -> invalidChars.indexOf(c) >= 0)) {
                return "";
            }
            return null;
        }
    };

    /**
     * Binds the views and helpers that setListeners and both tasks use, so it must run before
     * setListeners. The list card starts hidden and appears only after a successful search. The
     * popup's title feature is requested here, before any content view is set, because
     * requestFeature must come before setContentView.
     */
    public void initViews()
    {
        sessionHelper =new RacDatabaseHelper(this);
        prefsStore =  MoneyPrefs.getInstance(this);
        popUpDialog=new Dialog(TDRListNu.this);
        popUpDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        txt_head =findViewById(R.id.txt_head);
        txt_subhead= findViewById(R.id.txt_subhead);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager1 = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager1);

        recyclerView1 = (RecyclerView) findViewById(R.id.recycler1);
        recyclerView1.setHasFixedSize(true);
        linearLayoutManager2 = new LinearLayoutManager(this);
        recyclerView1.setLayoutManager(linearLayoutManager2);
        responseJson = new JSONObject();
        ho_1 = (HorizontalScrollView) findViewById(R.id.ho_1);
        ho_2 = (HorizontalScrollView) findViewById(R.id.ho_2);


        back = (LinearLayout) findViewById(R.id.linback);

        // top bar
        manage =(LinearLayout) findViewById(R.id.linmanage);
        crd_list = (CardView) findViewById(R.id.crd_list);
        crd_list.setVisibility(View.GONE);

        linmenu = (LinearLayout) findViewById(R.id.linmenu);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView)findViewById(R.id.nav_view);
        navigationView.getMenu().getItem(0).setChecked(true);
        bottomSheetDialog = new BottomSheetDialog(TDRListNu.this, R.style.BottomSheetDialogStyle);

    }
    /**
     * Resets the booking bounds to today. The travel to-date may not fall before today, and the
     * travel from-date not past four months ahead, the travel pickers' maximum date.
     */
    public void initDates() {
        final Calendar c = Calendar.getInstance();
        todayDay = c.get(Calendar.DAY_OF_MONTH);
        todayMonth = c.get(Calendar.MONTH);
        todayYear = c.get(Calendar.YEAR);
        fromDay   =todayDay;
        toDay = todayDay;
        fromMonth =todayMonth;
        toMonth = todayMonth;
        fromYear = todayYear;
        toYear= todayYear;

        final Calendar d = Calendar.getInstance();
        maxDay = d.get(Calendar.DAY_OF_MONTH);
        maxMonth = d.get(Calendar.MONTH);
        maxYear = d.get(Calendar.YEAR);
        // Example: on 10 June 2024 max* become 10 June (month 5) and min* 10 October (month 9). On
        // 31 October 2024 the addition gives 28 February 2025, as Calendar clamps to the last day
        // of the shorter month.
        d.add(Calendar.MONTH, 4);
        minDay = d.get(Calendar.DAY_OF_MONTH);
        minMonth = d.get(Calendar.MONTH);
        minYear = d.get(Calendar.YEAR);

    }
    /**
     * Wires all view handlers, then resets the date bounds to today and opens the filter sheet. It
     * relies on initViews having bound every view first; a null view here would throw on the first
     * listener call.
     */
    public void setListeners()
    {
        // keep both lists scrolled to the same row
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Uses the first visible row and its top offset, so a row partly scrolled out in
                // one list sits at the same offset in the other. Example: row 7 with top -40 px
                // puts row 7 of recyclerView1 at -40 px as well.
                int firstVisibleItemPosition = linearLayoutManager1.findFirstVisibleItemPosition();
                // NO_POSITION comes back while the list is empty or not yet laid out, and there is
                // nothing to align then.
                if (firstVisibleItemPosition == RecyclerView.NO_POSITION)
                    return;

                View item = linearLayoutManager1.findViewByPosition(firstVisibleItemPosition);
                if (item == null)
                    return;

                int itemTop = item.getTop();
                linearLayoutManager2.scrollToPositionWithOffset(firstVisibleItemPosition, itemTop);
            }
        });

        // The same alignment in the other direction, so either list can lead the scroll.
        recyclerView1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int firstVisibleItemPosition = linearLayoutManager2.findFirstVisibleItemPosition();
                if (firstVisibleItemPosition == RecyclerView.NO_POSITION)
                    return;

                View item = linearLayoutManager2.findViewByPosition(firstVisibleItemPosition);
                if (item == null)
                    return;

                int itemTop = item.getTop();
                linearLayoutManager1.scrollToPositionWithOffset(firstVisibleItemPosition, itemTop);
            }
        });


        // Offsets are copied both ways; scrollTo to the offset a view already has makes no change
        // and fires no further callback, so the echo ends there.
        ho_1.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                ho_2.scrollTo(scrollX,scrollY);
            }
        });

        ho_2.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                ho_1.scrollTo(scrollX,scrollY);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The Manage button reopens the filter sheet with labels set from the current filters.
        manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showManageCartSheet();
            }
        });


        linmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.END);
            }
        });
        // A single tap on a row selects it and looks up its PNR. Returning false from
        // onInterceptTouchEvent leaves every event to the list and its children, so scrolling
        // still works; the detector reports true only on the up event of a tap, so a drag selects
        // nothing.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener()
        {
            GestureDetector gestureDetector=new GestureDetector(TDRListNu.this,new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e)
            {
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                touchedView = rv.findChildViewUnder(e.getX(), e.getY());
                if(touchedView!=null &&gestureDetector.onTouchEvent(e))
                {
                    // The position indexes the parallel lists that populateTdrList fills in the
                    // same row order as the adapters.
                    selectedPosition=  rv.getChildAdapterPosition(touchedView);


                    selectedSpnrValue = sPnrList.get(selectedPosition);
                    selectedTrackId = trackIdList.get(selectedPosition);
                    selectedTrainPnr = trainPnrList.get(selectedPosition);
                    // The PNR lookup starts only when FlightUtils.ensureSessionLoaded returns
                    // true; otherwise the tap only updates the selected fields.
                    if(FlightUtils.ensureSessionLoaded(TDRListNu.this))
                    {
                        new PnrFetchTask().execute();
                    }
                }
                return false;

            }
        });
        // Same tap handling for the second list; both lists show the same rows, so a position
        // names the same booking in either.
        recyclerView1.addOnItemTouchListener(new RecyclerView.OnItemTouchListener()
        {
            GestureDetector gestureDetector=new GestureDetector(TDRListNu.this,new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e)
            {
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                touchedView = rv.findChildViewUnder(e.getX(), e.getY());
                if(touchedView!=null &&gestureDetector.onTouchEvent(e))
                {
                    selectedPosition=  rv.getChildAdapterPosition(touchedView);


                    selectedSpnrValue = sPnrList.get(selectedPosition);
                    selectedTrackId = trackIdList.get(selectedPosition);
                     selectedTrainPnr = trainPnrList.get(selectedPosition);
                    if(FlightUtils.ensureSessionLoaded(TDRListNu.this))
                    {
                        new PnrFetchTask().execute();
                    }
                }
                return false;

            }
        });
        // Corner family 0 is CornerFamily.ROUNDED and 100 is the radius in pixels, applied only to
        // the drawer's top-left corner.
        MaterialShapeDrawable navigationViewBackground = (MaterialShapeDrawable) navigationView.getBackground();
        navigationViewBackground.setShapeAppearanceModel(navigationViewBackground.getShapeAppearanceModel().toBuilder().setTopLeftCorner(0, 100.0F).build());

        // Each drawer item except tdrrequest starts its screen, finishes this one and fades;
        // tdrrequest only closes the drawer, and unknown ids do nothing. Returning false keeps the
        // tapped item from being shown as selected.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                Intent intent;

                switch (menuItem.getItemId()) {

                    case R.id.cancel:
                        intent = new Intent(TDRListNu.this, CancellationListNu.class);
                        break;
                    case R.id.managebooking:
                        intent = new Intent(TDRListNu.this, BookedHistoryTrainNu.class);
                        break;
                    case R.id.otppending:
                        intent = new Intent(TDRListNu.this, OTPpendingListNu.class);
                        break;
                    case R.id.pnrStatus:
                        intent = new Intent(TDRListNu.this, CheckPNRstatusNu.class);

                        break;
                    case R.id.renewelotp:
                        intent = new Intent(TDRListNu.this, TrainRenewalOTP.class);
                        break;
                    case R.id.tdrrequest:
                        drawerLayout.closeDrawer(GravityCompat.END);
                        return false;
                    case R.id.updatepending:
                        intent = new Intent(TDRListNu.this, PendingTracksNu.class);
                        break;

                    default:
                        return false;
                }
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

                return false;
            }
        });

        // The field Calendar gives today, but initDates then takes a fresh reading and overwrites
        // today* and all bounds, so saved* get those fresh values.
        todayDay = c.get(Calendar.DAY_OF_MONTH);
        todayMonth = c.get(Calendar.MONTH);
        todayYear = c.get(Calendar.YEAR);
        initDates();

        savedDay =todayDay;
        savedMonth = todayMonth;
        savedYear = todayYear;

        // Opening the sheet last means it appears over the empty list as soon as the activity is
        // created.
        showManageCartSheet();

    }

    /**
     * setContentView must come before initViews, whose findViewById calls need the inflated
     * layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tdrlist_nu);

        initViews();
        setListeners();

    }
    /**
     * Builds the four date pickers for showDialog. Activity keeps the dialog per id after the
     * first call, so each picker opens on the date it was created with, while its onDateChanged
     * checks read the bound fields at call time and so follow later choices. An unknown id returns
     * null.
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        final Calendar c;
        int year;
        int month;
        int day;
        switch (id) {
            case 0:
                c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

        // Booking from-date: cannot pass today (year, month, day) nor the chosen booking to-date.
        // Each group of checks compares year, then month within that year, then day within that
        // month. Example: today 10 June 2024 and to-date 5 June; rolling to 8 June fails the day
        // check against to* and snaps back to 5 June.
        DatePickerDialog datedialog = new DatePickerDialog(this,R.style.datepicker, fromDateListener,year,month,day) {
                    @Override
                    public void onDateChanged(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
                        if (selectedYear > year) {
                            view.updateDate(year, month, day);
                        }

                        if (monthOfYear > month) {
                            if (selectedYear == year) {
                                view.updateDate(year, month, day);
                            }
                        }

                        if (dayOfMonth > day) {
                            if (selectedYear == year) {
                                if (monthOfYear == month) {
                                    view.updateDate(year, month, day);
                                }
                            }
                        }
                        // not after the chosen to-date
                        if (selectedYear > toYear) {
                            view.updateDate(toYear, toMonth, toDay);
                        }

                        if (monthOfYear > toMonth) {
                            if (selectedYear == toYear) {
                                view.updateDate(toYear, toMonth, toDay);
                            }

                        }

                        if (dayOfMonth > toDay) {
                            if (selectedYear == toYear) {
                                if (monthOfYear == toMonth) {
                                    view.updateDate(toYear, toMonth, toDay);
                                }
                            }
                        }

                    }} ;
                // The maximum of today also blocks later days in the picker itself; the checks
                // above add the cap at the chosen to-date.
                datedialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog=datedialog;
                break;
            case 1:
                c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                        // Booking to-date: cannot pass today and cannot fall before the chosen
                        // booking from-date. Example: with from-date 3 June, rolling to 1 June
                        // fails the day check against from* and snaps back to 3 June.
                        dialog = new DatePickerDialog(this,R.style.datepicker,
                        toDateListener, year, month,day) {
                    @Override
                    public void onDateChanged(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
                        if (selectedYear > year) {
                            view.updateDate(year, month, day);
                        }

                        if (monthOfYear > month) {
                            if (selectedYear == year) {
                                view.updateDate(year, month, day);
                            }
                        }

                        if (dayOfMonth > day) {
                            if (selectedYear == year) {
                                if (monthOfYear == month) {
                                    view.updateDate(year, month, day);
                                }
                            }
                        }
                        // not before the chosen from-date
                        if (selectedYear < fromYear) {
                            view.updateDate(fromYear, fromMonth, fromDay);
                        }

                        if (monthOfYear < fromMonth) {
                            if (selectedYear == fromYear) {
                                view.updateDate(fromYear, fromMonth, fromDay);
                            }

                        }

                        if (dayOfMonth < fromDay) {
                            if (selectedYear == fromYear) {
                                if (monthOfYear == fromMonth) {
                                    view.updateDate(fromYear, fromMonth, fromDay);
                                }
                            }
                        }

                    }} ;
                ((DatePickerDialog) dialog).getDatePicker().setMaxDate(System.currentTimeMillis());

                // Returns here instead of breaking; the result equals the shared return at the end
                // of the method.
                return dialog;
            case  2 :
                c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                // Travel from-date: the checks cap it at min*, which starts four months ahead and
                // moves back to the travel to-date once one is chosen.
                final DatePickerDialog	 datedialog1 = new DatePickerDialog(this,R.style.datepicker, fromDateListener1,year,month,day) {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        if (year > minYear) {
                            view.updateDate(minYear, minMonth, minDay);
                        }

                        if (monthOfYear > minMonth) {
                            if (year == minYear) {
                                view.updateDate(minYear, minMonth, minDay);
                            }
                        }

                        if (dayOfMonth > minDay) {
                            if (year == minYear) {
                                if (monthOfYear == minMonth) {
                                    view.updateDate(minYear, minMonth, minDay);
                                }
                            }
                        }

                    }} ;
                final Calendar c_min2 = Calendar.getInstance();
                // latest selectable date is four months ahead
                c_min2.add(Calendar.MONTH, 4);
                datedialog1.getDatePicker().setMaxDate(c_min2.getTimeInMillis());
                dialog=datedialog1;
                break;
            case  3 :
                c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                final DatePickerDialog	datedialog2 = new DatePickerDialog(this,R.style.datepicker,
                        toDateListener1, year, month,day) {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The travel to-date may not fall before the picked travel from-date. max*
                        // starts at today until a from-date is chosen.
                        if (year < maxYear) {
                            view.updateDate(maxYear, maxMonth, maxDay);
                        }

                        if (monthOfYear < maxMonth) {
                            if (year == maxYear) {
                                view.updateDate(maxYear, maxMonth, maxDay);
                            }

                        }

                        if (dayOfMonth < maxDay) {
                            if (year == maxYear) {
                                if (monthOfYear == maxMonth) {
                                    view.updateDate(maxYear, maxMonth, maxDay);
                                }
                            }
                        }                    }} ;

                final Calendar c_min3 = Calendar.getInstance();
                // latest selectable date is four months ahead
                c_min3.add(Calendar.MONTH, 4);
                datedialog2.getDatePicker().setMaxDate(c_min3.getTimeInMillis());
                dialog=datedialog2;
                break;
        }
        return dialog;
    }

    /**
     * FlightUtils.setSecureFlag is applied on pause and undone by clearSecureFlag on resume, so it
     * is in force only while the activity is out of the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(TDRListNu.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(TDRListNu.this);
         // Also hides any keyboard still up for a focused field when the activity returns.
         hideKeyboard();


    }

     /**
      * Inflates the filter sheet afresh on each call and rebinds the sheet fields, so the OK
      * handler always reads the sheet being shown. Labels are set from the current filter codes
      * using the same mapping as the popup dialogs; a code with no match keeps the layout's own
      * label.
      */
     public void showManageCartSheet()
    {
        try {
            View sheetView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_bottom_managecart, (ViewGroup) findViewById(R.id.bottomSheetContainer));

            edt_spnr = sheetView.findViewById(R.id.edtriyapnr);
            edt_trainpnr = sheetView.findViewById(R.id.edttrainpnr);
            edt_paxname = sheetView.findViewById(R.id.edtpaxname);

            txt_searchby =sheetView.findViewById(R.id.txtsearchby);
            if(searchBy.equals("B")){
                txt_searchby.setText("BOOKING DATE");
            } else { if(searchBy.equals("T")){
                txt_searchby.setText("TRAVEL DATE");
            }
            }
            txt_bookingstatus =sheetView.findViewById(R.id.txtbookstatus);
            if (bookingStatus.equals("")){
                txt_bookingstatus.setText("ALL");
            }else if(bookingStatus.equals("C")){
                txt_bookingstatus.setText("BOOKED");
            }else if(bookingStatus.equals("F")){
                txt_bookingstatus.setText("CANCELLED");
            }else if(bookingStatus.equals("W")){
                txt_bookingstatus.setText("WAITING LIST");
            }
            txt_fromdate =sheetView.findViewById(R.id.txtfromdate);
            txt_todate =sheetView.findViewById(R.id.txttodate);
            txt_paymentmode =sheetView.findViewById(R.id.txtpaymentmode);
            if (paymentMode.equals("")){
                txt_paymentmode.setText("ALL");
            }else if(paymentMode.equals("T")) {
                txt_paymentmode.setText("TOPUP ACCOUNT");
            }
            edt_mno = sheetView.findViewById(R.id.edtmobile);

            txt_sector =sheetView.findViewById(R.id.txtsector);
            if (sector.equals("")){
                txt_sector.setText("ALL");
            }else  if(sector.equals("GN")) {
                txt_sector.setText("General");
            }else if(sector.equals("PT")) {
                txt_sector.setText("Premium Tatkal");
            }else  if(sector.equals("LD")) {
                txt_sector.setText("Ladies");
            }else  if(sector.equals("CK")) {
                txt_sector.setText("Tatkal (CK)");
            }else  if(sector.equals("TQ")) {
                txt_sector.setText("Tatkal (TQ)");
            }else  if(sector.equals("HP")) {
                txt_sector.setText("Physically Handicap");
            }else  if(sector.equals("SS")) {
                txt_sector.setText("Lower Berth Quota");
            }

            cancel = (Button) sheetView.findViewById(R.id.but_cancel);
            ok = (Button) sheetView.findViewById(R.id.but_ok);

            edt_paxname.setFilters(new InputFilter[]{symbolFilter, new InputFilter.LengthFilter(25)});
            edt_trainpnr.setFilters(new InputFilter[]{nameFilter, new InputFilter.LengthFilter(25)});
            edt_spnr.setFilters(new InputFilter[]{nameFilter, new InputFilter.LengthFilter(25)});

            // An empty fromDate marks the first opening, and both dates become today. Later
            // openings rebuild the labels from the stored yyyyMMdd text, so 20240305 shows as
            // 05/03/2024.
            if(fromDate.equals("")) {
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd", Locale.US);
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                fromDate = sdf2.format(c);
                toDate= sdf2.format(c);
                String txtdate = sdf1.format(c);
                txt_fromdate.setText(txtdate);
                txt_todate.setText(txtdate);
            }
            else {
                String txtdate =  FlightUtils.reformatDate(fromDate, "yyyyMMdd", "dd/MM/yyyy");
                String todate1 =  FlightUtils.reformatDate(toDate, "yyyyMMdd", "dd/MM/yyyy");
                txt_fromdate.setText(txtdate);
                txt_todate.setText(todate1);
            }

            // Booking and travel dates use different pickers and bounds, so both dates and all
            // bounds go back to today before the search-by choice opens.
            txt_searchby.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initDates();
                    Date c = Calendar.getInstance().getTime();
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd", Locale.US);
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    fromDate = sdf2.format(c);
                    toDate= sdf2.format(c);
                    String txtdate = sdf1.format(c);
                    txt_fromdate.setText(txtdate);
                    txt_todate.setText(txtdate);
                    showSearchByDialog();
                }
            });

            txt_bookingstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBookingStatusDialog();
                }
            });
            txt_paymentmode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPaymentModeDialog();
                }
            });
           txt_sector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSectorDialog();
                }
            });
            // Search-by "T" opens the travel pickers (ids 2 and 3); any other value opens the
            // booking pickers (ids 0 and 1).
            txt_fromdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(searchBy.equals("T")){
                        showDialog(WAY_FROM_DATE);
                    }else {
                        showDialog(WAY_FROM_FLIGHT);
                    }
                }
            });
            txt_todate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(searchBy.equals("T")){
                        showDialog(WAY_TO_DATE);
                    }else {
                        showDialog(WAY_TO_FLIGHT);
                    }
                }
            });
            // Before any search has succeeded there is no list behind the sheet, so Cancel
            // finishes the activity; after one it only closes the sheet.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    bottomSheetDialog.dismiss();
                    hideKeyboard();
                    if(!searchDone)
                    {
                    finish();}
                }
            });
            // Reads the four text filters at tap time. A blank mobile number means no mobile
            // filter; otherwise it must pass FlightUtils.isValidPhoneNumber before the search
            // runs. The sheet stays open here and BookingSearchTask closes it only on success.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sPnrFilter = edt_spnr.getText().toString();
                    mobileFilter = edt_mno.getText().toString();
                    trainPnrFilter = edt_trainpnr.getText().toString();
                    passengerName = edt_paxname.getText().toString();

                    hideKeyboard();
                    if (mobileFilter.isEmpty() || FlightUtils.isValidPhoneNumber(mobileFilter)) {


                        new BookingSearchTask().execute();

                    } else {
                        FlightUtils.showCustomToast("Please Enter Valid Mobile Number", TDRListNu.this);

                    }


                }
            });


            // The sheet opens fully expanded and animates when dismissed.
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.setContentView(sheetView);
            bottomSheetDialog.setDismissWithAnimation(true);
            bottomSheetDialog.show();
        }
        catch (Exception e)
        {
            // the sheet is simply not shown on failure
        }
    }
    /**
     * Rebuilds itemList and the three parallel lists from the P_FETCH_TDR_DETAILS_V3 array, then
     * gives each recycler view a new TdrAdapter over the same itemList. A missing field in any row
     * throws JSONException; an empty array yields two empty adapters.
     */
    private void populateTdrList(JSONObject resultJSON)
    {
        try
        {
            itemList = new ArrayList<>();
            sPnrList = new ArrayList<>();
            trainPnrList = new ArrayList<>();
            trackIdList = new ArrayList<>();

            JSONArray dynamicData = resultJSON.getJSONArray("P_FETCH_TDR_DETAILS_V3");
            for (int i = 0; i < dynamicData.length(); i++)
            {
                JSONObject tdrDetail = dynamicData.getJSONObject(i);
                // The selected* fields double as loop temporaries, so afterwards they hold the
                // last row's values until a tap sets them again.
                selectedSPnr = tdrDetail.getString("S_PNR");
                selectedTrainPnr = tdrDetail.getString("Train_PNR");
                BookingItem pnrInfo = new BookingItem();
                pnrInfo.setTrackId(tdrDetail.getString("Track_ID"));
                pnrInfo.setSPnr(selectedSPnr);
                pnrInfo.setTrainPnr(tdrDetail.getString("Train_PNR"));
                pnrInfo.setTrainNo(tdrDetail.getString("Train_No"));
                pnrInfo.setPassengerName(tdrDetail.getString("Passenger_Name"));
                pnrInfo.setPassengerNo(tdrDetail.getString("Passenger_No"));
                pnrInfo.setAge(tdrDetail.getString("Age"));
                pnrInfo.setStatus(tdrDetail.getString("Status"));
                pnrInfo.setRequestDate(tdrDetail.getString("Request_Date"));
                // org.json returns the text "null" for a JSON null, and that case is stored as an
                // empty refund date.
                if (tdrDetail.getString("Refund_Date").equals("null") || tdrDetail.getString("Refund_Date") == null)
                {
                    pnrInfo.setRefundDate("");
                } else
                {
                    pnrInfo.setRefundDate(tdrDetail.getString("Refund_Date"));
                }

                // Added in the same order as itemList, which keeps tap positions and list indexes
                // matched.
                sPnrList.add(selectedSPnr);
                trainPnrList.add(selectedTrainPnr);
                trackIdList.add(tdrDetail.getString("Track_ID"));

                // Add Pnrinfo object to arraylist.
                itemList.add(pnrInfo);
            }

            RecyclerView.Adapter adapter = new TdrAdapter(itemList, TDRListNu.this, "Y");
            mAdapter = adapter;
            recyclerView.setAdapter(adapter);


            RecyclerView.Adapter  adapter1 = new TdrAdapter(itemList, TDRListNu.this, "N");
            mAdapter1 = adapter1;
            recyclerView1.setAdapter(adapter1);



        }
        catch (JSONException json)
        {
            json.printStackTrace();
            // A row missing a field leaves the new lists half filled beside the old adapters, so
            // the old adapters are dropped and the list is hidden, as on a failed search.
            recyclerView.setAdapter(null);
            recyclerView1.setAdapter(null);
            crd_list.setVisibility(View.GONE);
            FlightUtils.showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n",TDRListNu.this);
        }
    }
   /**
    * Runs the filter search. It takes no arguments and reads the filter fields directly, so the OK
    * handler sets them before execute; the result travels through the shared responseJson field,
    * while the String result is always null.
    */
   public class BookingSearchTask extends
            AsyncTask<String, Integer, String>
    {
        ProgressDialog progressDialog = new ProgressDialog(TDRListNu.this, R.style.Theme_MyDialog);


        @Override
        protected String doInBackground(String... args) {

            try {
                // The request nests three levels, two of them as JSON text: the filter object sits
                // in a one-element array whose text becomes StrRequest of requestObject, and
                // requestObject's text becomes StrRequest of the outer object, as in
                // {"StrRequest":"{\"StrRequest\":\"[{...}]\",\"StrAgentID\":...}"}.
                JSONObject request = new JSONObject();
                JSONObject requestObject = new JSONObject();
                JSONObject jsonRequest = new JSONObject();


                jsonRequest.put("StrSPNR", sPnrFilter);
                jsonRequest.put("StrTrainPNR", trainPnrFilter);
                jsonRequest.put("StrFromDate", fromDate);
                jsonRequest.put("StrToDate", toDate);
                jsonRequest.put("StrMobileNumber", mobileFilter);
                jsonRequest.put("StrSearchBy", searchBy);
                jsonRequest.put("StrBookingStatus",bookingStatus );
                jsonRequest.put("StrPassengerName", passengerName);
                jsonRequest.put("StrPaymentMode", paymentMode);
                jsonRequest.put("StrSector", sector);
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(jsonRequest);
                requestObject.put("StrRequest", jsonArray.toString());
                requestObject.put("StrAgentID", FlightUtils.agencyId);
                requestObject.put("StrTerminalID", FlightUtils.terminalId);
                requestObject.put("StrIpaddress", TravelApiClient.getLocalIpv4Address());
                requestObject.put("StrSequence", PendingTracks.currentTimestamp());
                requestObject.put("StrUserName", FlightUtils.username);
                requestObject.put("StrTerminalType", FlightUtils.terminalType);
                requestObject.put("StrFlag","TDR");
                request.put("StrRequest", requestObject.toString());

                // responseJson is replaced with an empty object before the call, so if the call
                // throws, onPostExecute finds no TrnCommonReportsResult and shows the connection
                // error.
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                responseJson = new JSONObject();
                responseJson = apiClient.fetchCommonReports(request);



            }
            catch (Exception e)
            {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is shown only when onPreExecute found a network, hence the
            // isShowing check.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog.dismiss();
            }
            try
            {
                JSONObject jObject = responseJson.getJSONObject("TrnCommonReportsResult");
                responseJson.getString("StrErrorMessage");
                String errorFlag = jObject.getString("ResultCode");
                String errorMsg = jObject.getString("strMessage");

                // ResultCode "01" is the only success; strDBRawMessage is itself JSON text and is
                // parsed again before listing. Any other code hides the list and shows the
                // server's strMessage, leaving the sheet open so the filters can be changed.
                if (errorFlag.equals("01"))
                {
                    searchDone = true;
                    //show list
                    String strDBRawMessage = jObject.getString("strDBRawMessage");
                    JSONObject bookingDetailsJson = new JSONObject(strDBRawMessage);
                    hideKeyboard();
                    // The card is shown before populating, and populateTdrList hides it again if a
                    // row fails to parse.
                    crd_list.setVisibility(View.VISIBLE);
                    populateTdrList(bookingDetailsJson);
                    bottomSheetDialog.dismiss();

                }
                else
                {
                    searchDone = false;
                    hideKeyboard();
                    crd_list.setVisibility(View.GONE);
                    FlightUtils.showErrorDialog(errorMsg,TDRListNu.this);


                }

            } catch (Exception e) {
                FlightUtils.showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n",TDRListNu.this);

            }

        }

        /**
         * Without a network only a toast is shown and doInBackground still runs; the
         * progressDialog field then keeps its unshown initial dialog.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            if(!FlightUtils.isNetworkAvailable(TDRListNu.this))
            {
                Toast.makeText(getApplicationContext(),"Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            }
            else {

                // Replaces the field's initial dialog with the one from LoadingDialog.create; the
                // user cannot cancel it, so only onPostExecute closes it.
                progressDialog = LoadingDialog.create(TDRListNu.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Looks up the PNR of the tapped row from selectedSpnrValue and selectedTrainPnr, which the
     * touch handlers set before execute. Results pass through resultCode, customerMessage,
     * trainJson and responseJson rather than the String result.
     */
    @SuppressLint("StaticFieldLeak")
    public class PnrFetchTask extends
            AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(TDRListNu.this, R.style.Theme_MyDialog);


        @Override
        protected String doInBackground(String... params) {
            // Cleared first so a code left by an earlier lookup cannot count for this one; a
            // failed call leaves it null, and onPostExecute then lands in its catch and shows the
            // connection error.
            resultCode = null;
            try {
                JSONObject request = new JSONObject();
                request.put("SPNR", selectedSpnrValue);
                request.put("Trainpnr", selectedTrainPnr);
                request.put("AgentID",FlightUtils.agencyId);
                request.put("environment", "M");
                request.put("TerminalID",FlightUtils.terminalId);
                request.put("UserName",FlightUtils.username );
                // Putting null into an org.json object removes the key, so ipaddress and
                // sequenceID are left out of the request.
                request.put("ipaddress", null);
                request.put("sequenceID", null);
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                responseJson = new JSONObject();
                responseJson = apiClient.fetchTrainViewPnr(request, "");


                if (responseJson.equals("") || responseJson.equals(null))
                {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                }
                else {
                    // These fields are read in onPostExecute. If parsing throws, resultCode stays
                    // null.
                    trainJson = responseJson.getJSONObject("FetchTrain_View_PnrResult");
                    resultCode = trainJson.getString("ResultCode");
                    customerMessage = trainJson.getString("MessageToCustomer");


                }


            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // cancel runs whether or not onPreExecute showed the loading dialog.
            progressDialog.cancel();

            try
            {
                // Only ResultCode "1" opens the form. The whole trimmed response goes to
                // prefsStore under TrainPnrResponce and to FlightUtils.returnDate, and
                // sessionHelper.clearTrainCanPax runs before the form starts. This activity stays
                // on the stack, so back returns to the list.
                if (resultCode.equals("1"))
                {

                    prefsStore.putString("TrainPnrResponce", responseJson.toString().trim());
                    FlightUtils.returnDate = responseJson.toString().trim();
                    sessionHelper.clearTrainCanPax();
                    Intent i = new Intent(TDRListNu.this, TDR_Requition_FormNu.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                }

                else
                {
                    Toast.makeText(getApplicationContext(), "No Records Found", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                FlightUtils.showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n",TDRListNu.this);

            }

        }
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            if(!FlightUtils.isNetworkAvailable(TDRListNu.this))
            {
                Toast.makeText(getApplicationContext(),"Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            }
            else {

                progressDialog = LoadingDialog.create(TDRListNu.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();

            }

        }
    }
    /**
     * Shows the shared popup with the radio for the current bookingStatus checked. Each radio tap
     * sets both the sheet label and the code at once; Done only dismisses, and the popup cannot be
     * cancelled, so Done is the way out. Codes: empty for all, C booked, F cancelled, W waiting
     * list, matching showManageCartSheet.
     */
    private void showBookingStatusDialog()
    {
        popUpDialog.setContentView(R.layout.popup_train_bookingstatusbkh);

        popUpDialog.setCancelable(false);
        RadioButton llall =  popUpDialog.findViewById(R.id.rb_ts_all);
        RadioButton llbooked =  popUpDialog.findViewById(R.id.rb_ts_booked);
        RadioButton llcanceled =  popUpDialog.findViewById(R.id.rb_ts_cancellist);
        RadioButton llwaitlist =  popUpDialog.findViewById(R.id.rb_ts_waitlist);

        TextView txtDone = (TextView) popUpDialog.findViewById(R.id.searchby_done);

        if (bookingStatus.equals("")){
            llall.setChecked(true);
        }else if(bookingStatus.equals("C")){
            llbooked.setChecked(true);
        }else if(bookingStatus.equals("F")){
            llcanceled.setChecked(true);
        }else if(bookingStatus.equals("W")){
            llwaitlist.setChecked(true);
        }

        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpDialog.dismiss();

            }
        });


        llall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_bookingstatus.setText("ALL");
                bookingStatus = "";


            }
        });
        llbooked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               txt_bookingstatus.setText("BOOKED");
               bookingStatus = "C";




            }
        });
        llcanceled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt_bookingstatus.setText("CANCELLED");
                bookingStatus = "F";
            }
        });

        llwaitlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt_bookingstatus.setText("WAITING LIST");
                bookingStatus = "W";
            }
        });


        popUpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popUpDialog.show();

    }
    /**
     * Same pattern as the booking status popup, with an empty code for all and "T" for the top-up
     * account.
     */
    private void showPaymentModeDialog()
    {
        popUpDialog.setContentView(R.layout.popup_train_paymentmode_bkh);
        popUpDialog.setCancelable(false);
        RadioButton pall =  popUpDialog.findViewById(R.id.rb_tbh_pall);
        RadioButton ptopup =  popUpDialog.findViewById(R.id.rb_tbh_ptopup);
         TextView txtDone = (TextView) popUpDialog.findViewById(R.id.pm_done);
        if (paymentMode.equals("")){
            pall.setChecked(true);
        }else if(paymentMode.equals("T")){
            ptopup.setChecked(true);
        }
        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpDialog.dismiss();

            }
        });
        pall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_paymentmode.setText("ALL");
                paymentMode = "";
            }
        });
        ptopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               txt_paymentmode.setText("TOPUP ACCOUNT");
               paymentMode = "T";
            }
        });

        popUpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popUpDialog.show();

    }
    /**
     * Same pattern for "B" booking date and "T" travel date. The label's click handler has already
     * reset the dates and bounds to today, so the new mode starts from today's date.
     */
    private void showSearchByDialog()
    {
        popUpDialog.setContentView(R.layout.popup_train_searbybkh);
        popUpDialog.setCancelable(false);
        RadioButton llbookdate =  popUpDialog.findViewById(R.id.rb_ts_bookingdate);
        RadioButton lltraveldate =  popUpDialog.findViewById(R.id.rb_ts_traveldate);
        TextView txtDone = (TextView) popUpDialog.findViewById(R.id.searchby_done);
        if (searchBy.equals("B")){
            llbookdate.setChecked(true);

         }else if(searchBy.equals("T"))
         {
            lltraveldate.setChecked(true);
          }
              txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpDialog.dismiss();

            }
        });

        llbookdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBy = "B";
                 txt_searchby.setText("BOOKING DATE");
            }
        });
        lltraveldate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBy = "T";
                txt_searchby.setText("TRAVEL DATE");
            }
        });



        popUpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popUpDialog.show();

    }
    /**
     * Same pattern for the sector codes GN, PT, LD, CK, TQ, HP and SS, with an empty code for all;
     * a new code needs a radio here, a branch in the check chain below and a label branch in
     * showManageCartSheet.
     */
    private void showSectorDialog()
    {
        popUpDialog.setContentView(R.layout.popup_train_sectorselect);
        popUpDialog.setCancelable(false);
        RadioButton llal =  popUpDialog.findViewById(R.id.rb_all);
        RadioButton llgn =  popUpDialog.findViewById(R.id.rb_general);
        RadioButton llpt =  popUpDialog.findViewById(R.id.rb_preminumtatkal);
        RadioButton rbLd =  popUpDialog.findViewById(R.id.rb_ladies);
        RadioButton rbCK =  popUpDialog.findViewById(R.id.rb_tatkalck);
        RadioButton rbTQ =  popUpDialog.findViewById(R.id.rb_tatkaltq);
        RadioButton rbHP =  popUpDialog.findViewById(R.id.rb_physicallyhandicap);
        RadioButton rbss =  popUpDialog.findViewById(R.id.rb_lowerberthquota);
        TextView txtDone  = (TextView) popUpDialog.findViewById(R.id.pm_done);

        if (sector.equals("")){
            llal.setChecked(true);
        }else if(sector.equals("GN")) {
            llgn.setChecked(true);
        }else if(sector.equals("PT")){
            llpt.setChecked(true);
        }else if(sector.equals("LD")){
            rbLd.setChecked(true);
        }else if(sector.equals("CK")) {
            rbCK.setChecked(true);
        }else if(sector.equals("TQ")) {
            rbTQ.setChecked(true);
         }else  if (sector.equals("HP")) {
            rbHP.setChecked(true);
        } else if (sector.equals("SS")) {
            rbss.setChecked(true);
        }
        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 popUpDialog.dismiss();

            }
        });
        llal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_sector.setText("ALL");
                sector = "";
            }
        });
        llgn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_sector.setText("General");
                sector = "GN";
            }
        });
        llpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_sector.setText("Premium Tatkal");
                sector = "PT";
            }
        });
        rbLd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_sector.setText("Ladies");
                sector = "LD";
            }
        });
        rbCK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               txt_sector.setText("Tatkal (CK)");
               sector = "CK";
            }
        });
        rbTQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_sector.setText("Tatkal (TQ)");
               sector = "TQ";
             }
        });
        rbHP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               txt_sector.setText("Physically Handicap");
               sector = "HP";

            }
        });
        rbss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            txt_sector.setText("Lower Berth Quota");
            sector = "SS";

            }
        });

        popUpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popUpDialog.show();

    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    private void hideKeyboard()
    {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
