/*
 * Lets the user filter cancellation records, fetches the matching list from the report service and
 * shows each record across two side-by-side lists whose scrolling is kept in step. onCreate sets
 * the layout, then initViews, then setupListeners; setupListeners seeds the date bounds and opens
 * the filter bottom sheet straight away. Pressing OK in the sheet runs SearchCancellationTask,
 * which posts the filter fields with the flag "OTP" and fills the lists through
 * showCancellationHistory. Tapping a row stores that row's identifiers and runs PnrViewTask; when
 * that succeeds it runs CancelDetailsTask, which calls calculateRefund and opens
 * TrainCancellationDetailsNu. All three tasks read the filter and selection fields and write the
 * shared response field, so each must finish before the next one starts.
 */
package com.pelrelio.TrainNu.Booking.Screens;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.GestureDetector;
import android.view.Gravity;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.shape.MaterialShapeDrawable;

import models.CancellationItem;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.pelrelio.Train.PendingTracks;
import com.pelrelio.android.R;

import adapters.CancelledTrainAdapter;

import app.net2.TravelApiClient;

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

/**
 * Single-screen orchestrator for the OTP Pending list.
 */
public class OTPpendingListNu extends AppCompatActivity {

    /**
     * Both lists show the same records; touch and scroll listeners keep them aligned row for row,
     * so one position index refers to the same record in either list.
     */
    RecyclerView recyclerView,secondRecyclerView;
    RecyclerView.Adapter adapter,secondAdapter;
    LinearLayoutManager layoutManager, secondLayoutManager;
    /**
     * Rebuilt from scratch by showCancellationHistory on every successful search; it is the
     * backing list for both adapters.
     */
    List<CancellationItem> records;
    MoneyPrefs sessionManager;
    TextView searchByText;
    TextView bookStatusText;
    TextView fromDateText, toDateText;
    TextView paymentModeText;
    TextView sectorText,mobileText;
    Button cancelButton,okButton;
    RacDatabaseHelper localStore;
    /**
     * Written by every task in doInBackground and read back in its onPostExecute. PnrViewTask's
     * result is copied out before CancelDetailsTask replaces it.
     */
    JSONObject response;
    JSONObject pnrResult;
    LinearLayout manageLayout,backLayout,menuLayout,loadingLayout;
    EditText riyaPnrEdit,trainPnrEdit,paxNameEdit;
    CardView listCard;
    /**
     * selectedPosition indexes the parallel id lists. The from and to fields hold the booking or
     * requested date range chosen in pickers 0 and 1, with zero-based months as Calendar uses, and
     * each bounds the other picker.
     */
    int selectedPosition,fromDay=0,fromMonth=0,fromYear=0,toDay=0,toMonth=0,toYear=0;
    /**
     * Bounds for the travel-date pickers 2 and 3: maxFrom is the chosen travel start and is the
     * lower limit for the end picker; maxTo is the chosen travel end and is the upper limit for
     * the start picker.
     */
    int maxFromDay=0, maxFromMonth=0, maxFromYear=0,maxToDay=0, maxToMonth=0, maxToYear=0;
    int initialDay=0, initialMonth=0, initialYear=0;
    final Calendar calendar = Calendar.getInstance();
    int todayDay, todayMonth, todayYear;
    /**
     * Set from the PNR-view response; PnrViewTask clears it to null before each request.
     */
    String resultCode,messageToCustomer;
    /**
     * Identifiers of the tapped row, copied from the parallel lists at tap time and read later by
     * PnrViewTask and CancelDetailsTask.
     */
    String trainPnr,sPnr,cancellationId,sequenceId;
    /**
     * Filled in the same loop as records, so index i in each list belongs to row i of both
     * RecyclerViews.
     */
    ArrayList<String> spnrList,cancellationIdList,sequenceIdList,trainPnrList,refundList;
    /**
     * Filter values in the codes the server expects; an empty string means "all". searchBy starts
     * as "R". fromDate and toDate are yyyyMMdd strings, for example "20240305".
     */
    String passengerName="",paymentMode="",fromDate="",toDate="",trainPnrFilter="",bookingStatus="",sPnrFilter="",searchBy="R",sector="",mobile="";
    /**
     * Outputs of calculateRefund that are passed as extras to the details screen; refund and
     * penalty hold a double written as text, such as "150.5".
     */
    String passengerNames="",refundAmount="",penaltyAmount="";
    Dialog dialog;
    View pressedView;
    BottomSheetDialog bottomSheet;
    NavigationView navView;
    DrawerLayout drawerLayout;
    HorizontalScrollView scrollView1, scrollView2;
    /**
     * Rejected by the passenger-name filter: digits as well as symbols.
     */
    private String blockedNumbersAndSymbols = "!@#$%^^&*()_+=-?><;-+*/~1234567890";
    /**
     * Rejected by the PNR filters: the same symbols but no digits, so PNRs may contain numbers.
     */
    private String blockedSymbols = "!@#$%^^&*()_+=-?><;-+*/~";
    boolean listLoaded=false;

    /**
     * InputFilter contract: returning "" replaces the inserted range with nothing, and returning
     * null keeps the input as typed. For example, pasting "Ann2" into the name field inserts
     * nothing because '2' is in blockedNumbersAndSymbols, while "Ann" goes through.
     */
    private InputFilter blockedNumbersFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Each character of the inserted chunk is checked, so a typed or pasted chunk holding
            // any blocked character is dropped.
            if (source != null && source.subSequence(start, end).chars().anyMatch(c -> blockedNumbersAndSymbols.indexOf(c) >= 0)) {
                return "";
            }
            return null;
        }
    };
    /**
     * Same contract as blockedNumbersFilter but checked against blockedSymbols only: "AB12" is
     * accepted, while "PNR-12" is dropped whole because of '-'.
     */
    private InputFilter blockedSymbolsFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && source.subSequence(start, end).chars().anyMatch(c -> blockedSymbols.indexOf(c) >= 0)) {
                return "";
            }
            return null;
        }
    };
    /**
     * setContentView must run before initViews because initViews looks views up by id, and
     * initViews must run before setupListeners, which attaches listeners to those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlightUtils.setupLightWindow(this);

        FlightUtils.addActivity(this);
        setContentView(R.layout.activity_otppending_list_nu);
        initViews();
        setupListeners();
    }
    /**
     * Looks up views and creates the objects that are reused for the life of the screen: one
     * Dialog shared by all four choice popups and one BottomSheetDialog that showManageSheet fills
     * again on each opening.
     */
    public void initViews(){
        localStore = new RacDatabaseHelper(OTPpendingListNu.this);
        sessionManager = MoneyPrefs.getInstance(OTPpendingListNu.this);

        dialog = new Dialog(OTPpendingListNu.this);
        // Window features must be requested before any content is set; the popups call
        // setContentView on this dialog later.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(OTPpendingListNu.this);
        recyclerView.setLayoutManager(layoutManager);
        secondRecyclerView = findViewById(R.id.recycler1);
        secondRecyclerView.setHasFixedSize(true);
        secondLayoutManager = new LinearLayoutManager(OTPpendingListNu.this);
        secondRecyclerView.setLayoutManager(secondLayoutManager);
        response= new JSONObject();
        scrollView1 = findViewById(R.id.ho_1);
        scrollView2 = findViewById(R.id.ho_2);
        backLayout = findViewById(R.id.linback);
        manageLayout = findViewById(R.id.linmanage);
        listCard = findViewById(R.id.crd_list);
        // The list card stays hidden until a search returns result code "01".
        listCard.setVisibility(View.GONE);
        menuLayout = findViewById(R.id.linmenu);
        loadingLayout = findViewById(R.id.lin_loading);
        drawerLayout = findViewById(R.id.drawer_layout);
        navView = findViewById(R.id.nav_view);
        navView.getMenu().getItem(0).setChecked(true);
        // Created once; each showManageSheet call gives it a newly inflated view.
        bottomSheet = new BottomSheetDialog(OTPpendingListNu.this,R.style.BottomSheetDialogStyle);
    }
    /**
     * Resets both date systems to today: the booking/requested pair and the travel bounds. Called
     * when the search-by label is tapped, so switching modes restarts the range.
     */
    public void resetDefaultDates() {
        Calendar today = Calendar.getInstance();
        todayDay = today.get(Calendar.DAY_OF_MONTH);
        todayMonth = today.get(Calendar.MONTH);
        todayYear = today.get(Calendar.YEAR);

        fromDay = todayDay;
        fromMonth = todayMonth;
        fromYear = todayYear;

        toDay = todayDay;
        toMonth = todayMonth;
        toYear = todayYear;

        Calendar maxDate = Calendar.getInstance();
        maxFromDay = maxDate.get(Calendar.DAY_OF_MONTH);
        // The travel start bound defaults to today and the travel end bound to four months ahead,
        // carried into the next year when needed.
        maxFromMonth = maxDate.get(Calendar.MONTH);
        maxFromYear = maxDate.get(Calendar.YEAR);

        // Calendar.add clamps the day to the target month's length, so from 31 October this gives
        // 28 or 29 February of the next year.
        maxDate.add(Calendar.MONTH, 4);
        maxToDay = maxDate.get(Calendar.DAY_OF_MONTH);
        maxToMonth = maxDate.get(Calendar.MONTH);
        maxToYear = maxDate.get(Calendar.YEAR);
    }
    @Override
    public void onResume() {
        // The FlightUtils flag calls are paired, cleared here and set again in onPause.
        super.onResume();
        FlightUtils.clearSecureFlag(OTPpendingListNu.this);
        hideKeyboard();
    }
    @Override
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(OTPpendingListNu.this);
    }
    /**
     * Hiding the keyboard needs the window token of the focused view; when nothing has focus there
     * is no token and the method does nothing.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(OTPpendingListNu.this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Legacy dialog ids used by the sheet's date labels: 0 and 1 are the booking or requested
     * from/to dates, 2 and 3 the travel from/to dates. Activity.showDialog creates a dialog once
     * per id and reuses it, so the "today" values captured here come from the first opening, while
     * the range fields read inside onDateChanged are read live on each change.
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                final Calendar c0 = Calendar.getInstance();
                int mYear0 = c0.get(Calendar.YEAR);
                int mMonth0 = c0.get(Calendar.MONTH);
                int mDay0 = c0.get(Calendar.DAY_OF_MONTH);
                // Each scroll of the wheel is pulled back first to today and then to the chosen
                // to-date. Example: today 15 Mar 2024 and toDate 10 Mar 2024; moving to 12 Mar
                // passes the today checks, but day 12 > 10 in the same month and year, so it snaps
                // to 10 Mar.
                final DatePickerDialog datePickerDialog0 = new DatePickerDialog(this, R.style.datepicker, bookingFromListener, mYear0, mMonth0, mDay0) {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                        if (year > mYear0) {
                            view.updateDate(mYear0, mMonth0, mDay0);
                        }
                        if (month > mMonth0 && year == mYear0) {
                            view.updateDate(mYear0, mMonth0, mDay0);
                        }
                        if (dayOfMonth > mDay0 && year == mYear0 &&
                                month == mMonth0) {
                            view.updateDate(mYear0, mMonth0, mDay0);
                        }

                        if (year > toYear) {
                            view.updateDate(toYear, toMonth, toDay);
                        }
                        if (month > toMonth && year == toYear) {
                            view.updateDate(toYear, toMonth, toDay);
                        }

                        if (dayOfMonth > toDay && year == toYear &&
                                month == toMonth) {
                            view.updateDate(toYear, toMonth, toDay);
                        }

                    }
                };
                // setMaxDate also greys out future days in the picker itself, in addition to the
                // snap-back above.
                datePickerDialog0.getDatePicker().setMaxDate(System.currentTimeMillis());
                return datePickerDialog0;
            case 1:
                final Calendar c1 = Calendar.getInstance();
                int mYear1 = c1.get(Calendar.YEAR);
                int mMonth1 = c1.get(Calendar.MONTH);
                int mDay1 = c1.get(Calendar.DAY_OF_MONTH);
                // The to-date may not pass today and may not fall before the chosen from-date.
                // Example: from 5 Mar, moving to 3 Mar in the same month snaps the picker back to
                // 5 Mar.
                final DatePickerDialog datePickerDialog1 = new DatePickerDialog(this, R.style.datepicker, bookingToListener, mYear1, mMonth1, mDay1) {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                        if (year > mYear1) {
                            view.updateDate(mYear1, mMonth1, mDay1);
                        }
                        if (month > mMonth1 && year == mYear1) {
                            view.updateDate(mYear1, mMonth1, mDay1);
                        }
                        if (dayOfMonth > mDay1 && year == mYear1 &&
                                month == mMonth1) {
                            view.updateDate(mYear1, mMonth1, mDay1);
                        }
                        if (year < fromYear) {
                            view.updateDate(fromYear, fromMonth, fromDay);
                        }
                        if (month < fromMonth && year == fromYear) {
                            view.updateDate(fromYear, fromMonth, fromDay);
                        }
                        if (dayOfMonth < fromDay && year == fromYear &&
                                month == fromMonth) {
                            view.updateDate(fromYear, fromMonth, fromDay);
                        }
                    }
                };
                datePickerDialog1.getDatePicker().setMaxDate(System.currentTimeMillis());
                return datePickerDialog1;
            case 2:
                final Calendar c2 = Calendar.getInstance();
                int mYear2 = c2.get(Calendar.YEAR);
                int mMonth2 = c2.get(Calendar.MONTH);
                int mDay2 = c2.get(Calendar.DAY_OF_MONTH);
                // Travel start date: only an upper limit is enforced, the chosen travel end or, by
                // default, four months ahead; no lower bound is set here.
                final DatePickerDialog datePickerDialog2 = new DatePickerDialog(this, R.style.datepicker, travelFromListener, mYear2, mMonth2, mDay2) {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                        if (year > maxToYear) {
                            view.updateDate(maxToYear, maxToMonth, maxToDay);
                        }
                        if (month > maxToMonth && year == maxToYear) {
                            view.updateDate(maxToYear, maxToMonth, maxToDay);
                        }
                        if (dayOfMonth > maxToDay && year == maxToYear &&
                                month == maxToMonth) {
                            view.updateDate(maxToYear, maxToMonth, maxToDay);
                        }
                    }
                };
                // Upper limit of four months from now, matching the default of maxTo set in
                // resetDefaultDates and setupListeners.
                Calendar maxDate = Calendar.getInstance();
                maxDate.add(Calendar.MONTH, 4);
                datePickerDialog2.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
                return datePickerDialog2;
            case 3:
                final Calendar c3 = Calendar.getInstance();
                int mYear3 = c3.get(Calendar.YEAR);
                int mMonth3 = c3.get(Calendar.MONTH);
                int mDay3 = c3.get(Calendar.DAY_OF_MONTH);
                // Travel end date: snaps back up to maxFrom, the chosen travel start or today by
                // default, so the end cannot precede the start.
                final DatePickerDialog datePickerDialog3 = new DatePickerDialog(this, R.style.datepicker, travelToListener, mYear3, mMonth3, mDay3) {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                        if (year < maxFromYear) {
                            view.updateDate(maxFromYear, maxFromMonth, maxFromDay);
                        }
                        if (month < maxFromMonth && year == maxFromYear) {
                            view.updateDate(maxFromYear, maxFromMonth, maxFromDay);
                        }
                        if (dayOfMonth < maxFromDay && year == maxFromYear &&
                                month == maxFromMonth) {
                            view.updateDate(maxFromYear, maxFromMonth, maxFromDay);
                        }
                    }
                };
                // c3 is moved forward only after its fields were copied into mYear3, mMonth3 and
                // mDay3, so the picker still opens on today while its maximum becomes four months
                // ahead.
                c3.add(Calendar.MONTH, 4);
                datePickerDialog3.getDatePicker().setMaxDate(c3.getTimeInMillis());
                return datePickerDialog3;
        }
        // Reached only for an id other than 0 to 3.
        return null;
    }
    /**
     * Stores the booking or requested start date. The date string is built by hand with zero
     * padding: year 2024, monthOfYear 2, day 5 gives "20240305", which reformatDate turns from
     * yyyyMMdd into "05/03/2024" for display.
     */
    private DatePickerDialog.OnDateSetListener bookingFromListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            // Only month and day are formatted from d below; the year prefix comes from the int,
            // so the 1900 offset that this deprecated Date constructor applies to the year does
            // not reach fromDate.
            Date d = new Date(year, monthOfYear, dayOfMonth);
            DateFormat dateFormat = new SimpleDateFormat("MMdd");
            String date = year + "" + (monthOfYear + 1 < 10 ? "0" : "") + (monthOfYear + 1) + "" + (dayOfMonth < 10 ? "0" : "") + dayOfMonth + "";
            fromDateText.setText(FlightUtils.reformatDate(date, "yyyyMMdd", "dd/MM/yyyy"));
            // The int fields feed the lower-bound check of picker 1, and fromDate is the value
            // sent as StrFromDate.
            fromDay = dayOfMonth;fromMonth = monthOfYear;fromYear = year;fromDate = year + dateFormat.format(d);
        }
    };
    /**
     * Mirrors bookingFromListener for the end of the range; the stored toDay, toMonth and toYear
     * become the upper bound that picker 0 snaps back to.
     */
    private DatePickerDialog.OnDateSetListener bookingToListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            Date d = new Date(year, monthOfYear, dayOfMonth);
            DateFormat dateFormat = new SimpleDateFormat("MMdd");
            String date = year + "" + (monthOfYear + 1 < 10 ? "0" : "") + (monthOfYear + 1) + "" + (dayOfMonth < 10 ? "0" : "") + dayOfMonth + "";
            toDateText.setText(FlightUtils.reformatDate(date, "yyyyMMdd", "dd/MM/yyyy"));
            toDate = year + dateFormat.format(d);toDay = dayOfMonth;toMonth = monthOfYear;toYear = year;
        }
    };
    /**
     * Writes the same fromDate and label as the booking picker, so the request carries the value
     * from whichever picker was used last. The maxFrom fields become the lower bound of picker 3.
     */
    private DatePickerDialog.OnDateSetListener travelFromListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            Date d = new Date(year, monthOfYear, dayOfMonth);
            DateFormat dateFormat = new SimpleDateFormat("MMdd");
            String date = year + "" + (monthOfYear + 1 < 10 ? "0" : "") + (monthOfYear + 1) + "" + (dayOfMonth < 10 ? "0" : "") + dayOfMonth + "";
            fromDateText.setText(FlightUtils.reformatDate(date, "yyyyMMdd", "dd/MM/yyyy"));
            maxFromDay = dayOfMonth;maxFromMonth = monthOfYear;maxFromYear = year;
            fromDate = year + dateFormat.format(d);
        }
    };
    /**
     * Writes toDate and the maxTo fields; maxTo becomes the upper limit for picker 2.
     */
    private DatePickerDialog.OnDateSetListener travelToListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            Date d = new Date(year, monthOfYear, dayOfMonth);
            DateFormat dateFormat = new SimpleDateFormat("MMdd");
            String date = year + "" + (monthOfYear + 1 < 10 ? "0" : "") + (monthOfYear + 1) + "" + (dayOfMonth < 10 ? "0" : "") + dayOfMonth + "";
            toDateText.setText(FlightUtils.reformatDate(date, "yyyyMMdd", "dd/MM/yyyy"));
            toDate = year + dateFormat.format(d);
            maxToDay = dayOfMonth;maxToMonth = monthOfYear;maxToYear = year;
        }
    };
    public void setupListeners() {
        // Vertical sync: the other list is moved to the same first visible position and pixel
        // offset. Example: item 7 on top at -40 px here makes the second list scroll to item 7 at
        // offset -40.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int topPosition = layoutManager.findFirstVisibleItemPosition();
                // NO_POSITION is returned while the list has no laid-out items, for example before
                // the first search.
                if (topPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                View topView = layoutManager.findViewByPosition(topPosition);
                // The top view can be null if the position is no longer laid out; the sync is
                // skipped in that case.
                if (topView != null) {
                    int offset = topView.getTop();
                    secondLayoutManager.scrollToPositionWithOffset(topPosition, offset);
                }
            }
        });
        secondRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int topPosition = secondLayoutManager.findFirstVisibleItemPosition();
                if (topPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                View topView = secondLayoutManager.findViewByPosition(topPosition);
                if (topView != null) {
                    int offset = topView.getTop();
                    layoutManager.scrollToPositionWithOffset(topPosition, offset);
                }
            }
        });
        // Horizontal sync of the two scroll containers, copying the exact scroll coordinates both
        // ways.
        scrollView1.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                scrollView2.scrollTo(scrollX, scrollY);
            }
        });
        scrollView2.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                scrollView1.scrollTo(scrollX, scrollY);
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Reopens the filter sheet with the current filter values restored.
        manageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showManageSheet();
            }
        });
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.END);
            }
        });
        // The GestureDetector reports true only for a single tap-up, so drags and flings do not
        // select rows. Returning false from onInterceptTouchEvent leaves scrolling and child
        // clicks working as usual.
        recyclerView.addOnItemTouchListener(
                new RecyclerView.OnItemTouchListener() {
                    GestureDetector gestureDetector = new GestureDetector(OTPpendingListNu.this, new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return true;
                        }
                    });

                    @Override
                    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
                        // findChildViewUnder returns null when the touch lands between rows; such
                        // touches are ignored.
                        pressedView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (pressedView != null && gestureDetector.onTouchEvent(e)) {
                            // The adapter position indexes the parallel lists filled by
                            // showCancellationHistory, so all four identifiers come from the same
                            // record.
                            selectedPosition = recyclerView.getChildAdapterPosition(pressedView);
                            sPnr = spnrList.get(selectedPosition);
                            cancellationId = cancellationIdList.get(selectedPosition);
                            sequenceId = sequenceIdList.get(selectedPosition);
                            trainPnr = trainPnrList.get(selectedPosition);
                            // The lookup starts only when FlightUtils.ensureSessionLoaded returns
                            // true.
                            if (FlightUtils.ensureSessionLoaded(OTPpendingListNu.this)) {
                                new PnrViewTask().execute();
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {

                    }

                    @Override
                    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                    }
                }
        );
        // Same tap handling for the second list, so tapping either column opens the same record.
        secondRecyclerView.addOnItemTouchListener(
                new RecyclerView.OnItemTouchListener() {
                    GestureDetector gestureDetector = new GestureDetector(OTPpendingListNu.this, new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return true;
                        }
                    });

                    @Override
                    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
                        pressedView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (pressedView != null && gestureDetector.onTouchEvent(e)) {
                            selectedPosition = recyclerView.getChildAdapterPosition(pressedView);
                            sPnr = spnrList.get(selectedPosition);
                            cancellationId = cancellationIdList.get(selectedPosition);
                            sequenceId = sequenceIdList.get(selectedPosition);
                            trainPnr = trainPnrList.get(selectedPosition);
                            if (FlightUtils.ensureSessionLoaded(OTPpendingListNu.this)) {
                                new PnrViewTask().execute();
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {

                    }

                    @Override
                    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                    }
                }
        );
        // The cast assumes the drawer's background is a MaterialShapeDrawable. Corner family 0 is
        // the rounded family, giving the top-left corner a 100 px radius.
        MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable) navView.getBackground();
        shapeDrawable.setShapeAppearanceModel(shapeDrawable.getShapeAppearanceModel().toBuilder().setTopLeftCorner(0, 100.0F).build());
        // Every destination except this screen starts its activity and finishes this one, so back
        // does not return here. The otppending item only closes the drawer. Returning false leaves
        // the item unmarked as selected.
        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                Intent intent;
                if (id == R.id.managebooking) {
                    intent = new Intent(OTPpendingListNu.this, BookedHistoryTrainNu.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                } else if (id == R.id.cancel) {
                    intent = new Intent(OTPpendingListNu.this, CancellationListNu.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                } else if (id == R.id.otppending) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else if (id == R.id.tdrrequest) {
                    intent = new Intent(OTPpendingListNu.this, TDRListNu.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                } else if (id == R.id.renewelotp) {
                    intent = new Intent(OTPpendingListNu.this, TrainRenewalOTP.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                } else if (id == R.id.updatepending) {
                    intent = new Intent(OTPpendingListNu.this, PendingTracksNu.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                }else if (id == R.id.pnrStatus) {
                    intent = new Intent(OTPpendingListNu.this, CheckPNRstatusNu.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                }
                return false;
            }
        });

        // Seeds the same defaults as resetDefaultDates: both ranges start today and the travel
        // upper limit is four months ahead. This must happen before the sheet opens so the pickers
        // have bounds.
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        todayMonth = calendar.get(Calendar.MONTH);
        todayYear = calendar.get(Calendar.YEAR);
        Calendar today = Calendar.getInstance();
        todayDay = today.get(Calendar.DAY_OF_MONTH);
        todayMonth = today.get(Calendar.MONTH);
        todayYear = today.get(Calendar.YEAR);
        fromDay=todayDay;
        fromMonth=todayMonth;
        fromYear=todayYear;
        toDay=todayDay;
        toMonth=todayMonth;
        toYear=todayYear;
        Calendar maxDate = Calendar.getInstance();
        maxFromDay=maxDate.get(Calendar.DAY_OF_MONTH);
        maxFromMonth=maxDate.get(Calendar.MONTH);
        maxFromYear=maxDate.get(Calendar.YEAR);

        maxDate.add(Calendar.MONTH, 4);
        maxToDay=maxDate.get(Calendar.DAY_OF_MONTH);
        maxToMonth=maxDate.get(Calendar.MONTH);
        maxToYear=maxDate.get(Calendar.YEAR);
        initialDay=todayDay;initialMonth=todayMonth;initialYear=todayYear;
        // The filter sheet opens as soon as the screen starts, so the user chooses filters before
        // any list is fetched.
        showManageSheet();
    }
    /**
     * Inflates a new sheet view on each call and sets its labels from the stored filter fields, so
     * reopening the sheet shows the last choices. Typed PNR, name and mobile values are not
     * written back into the new fields here. Any exception thrown while building the sheet is
     * caught, and the sheet is then not shown.
     */
    public void showManageSheet() {
        try {
            View view = LayoutInflater.from(OTPpendingListNu.this.getApplicationContext()).inflate(R.layout.fragment_bottom_managecart, (ViewGroup) findViewById(R.id.bottomSheetContainer));
            riyaPnrEdit = view.findViewById(R.id.edtriyapnr);
            trainPnrEdit = view.findViewById(R.id.edttrainpnr);
            paxNameEdit = view.findViewById(R.id.edtpaxname);
            searchByText = view.findViewById(R.id.txtsearchby);
            // searchBy codes map to labels: B booking date, T travel date, R requested date.
            if (searchBy.equals("B")) {
                searchByText.setText("BOOKING DATE");
            } else if (searchBy.equals("T")) {
                searchByText.setText("TRAVEL DATE");
            } else if (searchBy.equals("R")) {
                searchByText.setText("REQUESTED DATE");
            }
            bookStatusText = view.findViewById(R.id.txtbookstatus);
            // Status codes: empty for all, S refunded, C cancelled, P pending; the same mapping is
            // used in showStatusDialog.
            if (bookingStatus.equals("")) {
                bookStatusText.setText("ALL");
            } else if (bookingStatus.equals("S")) {
                bookStatusText.setText("REFUNDED");
            } else if (bookingStatus.equals("C")) {
                bookStatusText.setText("CANCELLED");
            } else if (bookingStatus.equals("P")) {
                bookStatusText.setText("PENDING");
            }
            fromDateText = view.findViewById(R.id.txtfromdate);
            toDateText = view.findViewById(R.id.txttodate);
            paymentModeText = view.findViewById(R.id.txtpaymentmode);
            // Payment codes: empty for all, T top-up account.
            if (paymentMode.equals("")) {
                paymentModeText.setText("ALL");
            } else if (paymentMode.equals("T")) {
                paymentModeText.setText("TOPUP ACCOUNT");
            }
            mobileText = view.findViewById(R.id.edtmobile);
            sectorText = view.findViewById(R.id.txtsector);
            // Sector codes shown with their labels; the same eight options appear in
            // showSectorDialog.
            if (sector.equals("")) {
                sectorText.setText("ALL");
            } else if (sector.equals("GN")) {
                sectorText.setText("General");
            } else if (sector.equals("PT")) {
                sectorText.setText("Premium Tatkal");
            } else if (sector.equals("LD")) {
                sectorText.setText("Ladies");
            } else if (sector.equals("CK")) {
                sectorText.setText("Tatkal (CK)");
            } else if (sector.equals("TQ")) {
                sectorText.setText("Tatkal (TQ)");
            } else if (sector.equals("HP")) {
                sectorText.setText("Physically Handicap");
            } else if (sector.equals("SS")) {
                sectorText.setText("Lower Berth Quota");
            }
            cancelButton = view.findViewById(R.id.but_cancel);
            okButton = view.findViewById(R.id.but_ok);
            // The character filter runs before the 25-character LengthFilter. The name field
            // refuses digits and symbols, while both PNR fields refuse symbols only.
            paxNameEdit.setFilters(new InputFilter[]{blockedNumbersFilter, new InputFilter.LengthFilter(25)});
            trainPnrEdit.setFilters(new InputFilter[]{blockedSymbolsFilter, new InputFilter.LengthFilter(25)});
            riyaPnrEdit.setFilters(new InputFilter[]{blockedSymbolsFilter, new InputFilter.LengthFilter(25)});

            // An empty fromDate means no date has been chosen yet. Both ends are then set to
            // today, stored as yyyyMMdd for the request and shown as dd/MM/yyyy, for example
            // "20240305" and "05/03/2024". Otherwise the stored dates are shown again.
            if (fromDate.equals("")) {
                Date c1 = Calendar.getInstance().getTime();
                SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMdd", Locale.US);
                fromDate = df2.format(c1);
                toDate = df2.format(c1);
                String formattedDate1 = df1.format(c1);
                fromDateText.setText(formattedDate1);
                toDateText.setText(formattedDate1);
            } else {
                String reformattedDate1 = FlightUtils.reformatDate(fromDate, "yyyyMMdd", "dd/MM/yyyy");
                String reformattedDate2 = FlightUtils.reformatDate(toDate, "yyyyMMdd", "dd/MM/yyyy");
                fromDateText.setText(reformattedDate1);
                toDateText.setText(reformattedDate2);
            }

            // Touching the search-by label resets both date systems and the request dates to today
            // before the mode dialog opens, even if the same mode is chosen again.
            searchByText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetDefaultDates();
                    Date c1 = Calendar.getInstance().getTime();
                    SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMdd", Locale.US);
                    fromDate = df2.format(c1);
                    toDate = df2.format(c1);
                    String formattedDate1 = df1.format(c1);
                    fromDateText.setText(formattedDate1);
                    toDateText.setText(formattedDate1);
                    showSearchByDialog();
                }
            });
            bookStatusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStatusDialog();
                }
            });
            paymentModeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPaymentModeDialog();
                }
            });
            sectorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSectorDialog();
                }
            });
            // Only travel mode "T" uses the four-month travel pickers; booking and requested modes
            // share pickers 0 and 1.
            fromDateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchBy.equals("T")) {
                        showDialog(2);
                    } else {
                        showDialog(0);
                    }
                }
            });
            toDateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchBy.equals("T")) {
                        showDialog(3);
                    } else {
                        showDialog(1);
                    }
                }
            });
            // When no list has loaded yet there is nothing to show behind the sheet, so cancelling
            // closes the activity.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard();
                    bottomSheet.dismiss();
                    hideKeyboard();
                    if (!listLoaded) {
                        finish();
                    }
                }
            });
            // Copies the typed values into the filter fields that the task reads. The mobile
            // number is checked only when one was entered. The sheet stays open until a successful
            // search dismisses it.
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sPnrFilter = riyaPnrEdit.getText().toString();
                    mobile = mobileText.getText().toString();
                    trainPnrFilter = trainPnrEdit.getText().toString();
                    passengerName = paxNameEdit.getText().toString();
                    hideKeyboard();
                    if (!mobile.isEmpty() && !FlightUtils.isValidPhoneNumber(mobile)) {
                        FlightUtils.showCustomToast("Please Enter Valid Mobile Number", OTPpendingListNu.this);
                    } else {
                        new SearchCancellationTask().execute();
                    }
                }
            });
            // The sheet opens fully expanded rather than at its peek height.
            bottomSheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheet.setContentView(view);
            bottomSheet.setDismissWithAnimation(true);
            bottomSheet.show();

        } catch (Exception e) {
        }
    }
    /**
     * Reuses the shared dialog by giving it new content. It is not cancelable, so only the Done
     * label closes it. Each radio click changes searchBy and the label immediately, so Done only
     * dismisses; there is no undo.
     */
    private void showSearchByDialog() {
        dialog.setContentView(R.layout.popup_train_searbyotp);
        dialog.setCancelable(false);
        RadioButton rb_bookingDate = dialog.findViewById(R.id.rb_ts_bookingdate);
        RadioButton rb_travelDate = dialog.findViewById(R.id.rb_ts_traveldate);
        RadioButton rb_requestedDate = dialog.findViewById(R.id.rb_ts_requesteddate);
        TextView dialogButton = dialog.findViewById(R.id.searchby_done);
        if (searchBy.equals("B")) {
            rb_bookingDate.setChecked(true);
        } else if (searchBy.equals("T")) {
            rb_travelDate.setChecked(true);
        } else if (searchBy.equals("R")) {
            rb_requestedDate.setChecked(true);
        }
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        rb_bookingDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchByText.setText("BOOKING DATE");
                searchBy = "B";
            }
        });
        rb_travelDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchByText.setText("TRAVEL DATE");
                searchBy = "T";
            }
        });
        rb_requestedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchByText.setText("REQUESTED DATE");
                searchBy = "R";
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    /**
     * Same pattern as showSearchByDialog for the status filter: a radio click sets bookingStatus
     * and the label at once, and Done only closes.
     */
    private void showStatusDialog() {
        dialog.setContentView(R.layout.popup_train_bookingstatuscnl);
        dialog.setCancelable(false);
        RadioButton rb_allStatus = dialog.findViewById(R.id.rb_ts_all);
        RadioButton rb_refundStatus = dialog.findViewById(R.id.rb_ts_refund);
        RadioButton rb_cancelledStatus = dialog.findViewById(R.id.rb_ts_cancellist);
        RadioButton rb_pendingStatus = dialog.findViewById(R.id.rb_ts_pend);
        TextView dialogButton = dialog.findViewById(R.id.searchby_done);
        if (bookingStatus.equals("")) {
            rb_allStatus.setChecked(true);
        } else if (bookingStatus.equals("S")) {
            rb_refundStatus.setChecked(true);
        } else if (bookingStatus.equals("C")) {
            rb_cancelledStatus.setChecked(true);
        } else if (bookingStatus.equals("P")) {
            rb_pendingStatus.setChecked(true);
        }
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        rb_allStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookStatusText.setText("ALL");
                bookingStatus = "";
            }
        });
        rb_refundStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookStatusText.setText("REFUNDED");
                bookingStatus = "S";
            }
        });
        rb_cancelledStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookStatusText.setText("CANCELLED");
                bookingStatus = "C";
            }
        });
        rb_pendingStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookStatusText.setText("PENDING");
                bookingStatus = "P";
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    /**
     * Two payment choices, applied on click as in the other choice dialogs.
     */
    private void showPaymentModeDialog() {
        dialog.setContentView(R.layout.popup_train_paymentmode_bkh);
        dialog.setCancelable(false);
        RadioButton rb_allMode = dialog.findViewById(R.id.rb_tbh_pall);
        RadioButton rb_accountMode = dialog.findViewById(R.id.rb_tbh_ptopup);
        TextView dialogButton = dialog.findViewById(R.id.pm_done);
        if (paymentMode.equals("")) {
            rb_allMode.setChecked(true);
        } else if (paymentMode.equals("T")) {
            rb_accountMode.setChecked(true);
        }
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        rb_allMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentModeText.setText("ALL");
                paymentMode = "";
            }
        });
        rb_accountMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentModeText.setText("TOPUP ACCOUNT");
                paymentMode = "T";
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    /**
     * Eight sector choices, each applied on click; the codes match those in showManageSheet.
     */
    private void showSectorDialog() {
        dialog.setContentView(R.layout.popup_train_sectorselect);
        dialog.setCancelable(false);
        RadioButton rb_all = dialog.findViewById(R.id.rb_all);
        RadioButton rb_general = dialog.findViewById(R.id.rb_general);
        RadioButton rb_premiumTatkal = dialog.findViewById(R.id.rb_preminumtatkal);
        RadioButton rb_ladies = dialog.findViewById(R.id.rb_ladies);
        RadioButton rb_tatkalCK = dialog.findViewById(R.id.rb_tatkalck);
        RadioButton rb_tatkalTQ = dialog.findViewById(R.id.rb_tatkaltq);
        RadioButton rb_physicallyHandicap = dialog.findViewById(R.id.rb_physicallyhandicap);
        RadioButton rb_lowerBerthQuota = dialog.findViewById(R.id.rb_lowerberthquota);
        TextView dialogButton = dialog.findViewById(R.id.pm_done);
        if (sector.equals("")) {
            rb_all.setChecked(true);
        } else if (sector.equals("GN")) {
            rb_general.setChecked(true);
        } else if (sector.equals("PT")) {
            rb_premiumTatkal.setChecked(true);
        } else if (sector.equals("LD")) {
            rb_ladies.setChecked(true);
        } else if (sector.equals("CK")) {
            rb_tatkalCK.setChecked(true);
        } else if (sector.equals("TQ")) {
            rb_tatkalTQ.setChecked(true);
        } else if (sector.equals("HP")) {
            rb_physicallyHandicap.setChecked(true);
        } else if (sector.equals("SS")) {
            rb_lowerBerthQuota.setChecked(true);
        }
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        rb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectorText.setText("ALL");
                sector = "";
            }
        });
        rb_general.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectorText.setText("General");
                sector = "GN";
            }
        });
        rb_premiumTatkal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectorText.setText("Premium Tatkal");
                sector = "PT";
            }
        });
        rb_ladies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectorText.setText("Ladies");
                sector = "LD";
            }
        });
        rb_tatkalCK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectorText.setText("Tatkal (CK)");
                sector = "CK";
            }
        });
        rb_tatkalTQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectorText.setText("Tatkal (TQ)");
                sector = "TQ";
            }
        });
        rb_physicallyHandicap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectorText.setText("Physically Handicap");
                sector = "HP";
            }
        });
        rb_lowerBerthQuota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectorText.setText("Lower Berth Quota");
                sector = "SS";
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    // ================= helpers called by task classes =================

    private void showCancellationHistory(JSONObject xmlData) {
        // Reads the rows of P_FETCH_CANCEL_HISTORY_REFUND_V3 from the parsed strDBRawMessage. The
        // record list and all parallel lists are made new first, so index i lines up across them.
        // A missing key makes getString throw, which ends the loop and skips the adapter update
        // below; the exception is only printed.
        try {

            records = new ArrayList<>();
            spnrList = new ArrayList<>();
            cancellationIdList = new ArrayList<>();
            sequenceIdList=new ArrayList<>();
            trainPnrList=new ArrayList<>();
            refundList=new ArrayList<>();
            JSONArray trainPnrArray = xmlData.getJSONArray("P_FETCH_CANCEL_HISTORY_REFUND_V3");
            for (int i = 0; i < trainPnrArray.length(); i++) {
                JSONObject refundObj = trainPnrArray.getJSONObject(i);
                CancellationItem list = new CancellationItem();
                list.setCancellationId(refundObj.getString("Cancellation_ID"));
                list.setSpnr(refundObj.getString("Spnr"));
                list.setTrainPnr(refundObj.getString("Train_PNR"));
                list.setTrainNo(refundObj.getString("Train_No"));
                list.setPassengerName(refundObj.getString("Passenger_Name"));
                list.setPassengerNo(refundObj.getString("Passenger_No"));
                list.setRefundedDate(refundObj.getString("Refunded_Date"));
                list.setRefundAmount(refundObj.getString("Refund_Amount"));
                list.setDaysLeft(refundObj.getString("Days_Left"));
                list.setRefundStatus(refundObj.getString("Refund_Status"));
                list.setRequestedBy(refundObj.getString("Requested_By"));
                list.setRequestDate(refundObj.getString("Request_Date"));
                sequenceIdList.add(refundObj.getString("Sequence_ID"));
                cancellationIdList.add(refundObj.getString("Cancellation_ID"));
                spnrList.add(refundObj.getString("Spnr"));
                trainPnrList.add(refundObj.getString("Train_PNR"));
                records.add(list);
            }

            // Both adapters share the same records list and differ only in their flag argument,
            // "Y" or "N".
            adapter = new CancelledTrainAdapter(records, this, "Y");
            recyclerView.setAdapter(adapter);

            secondAdapter= new CancelledTrainAdapter(records, this, "N");
            secondRecyclerView.setAdapter(secondAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // Sums refund and penalty of the given cancel sequence and joins its passenger names.
    public void calculateRefund(JSONArray refundArr, String canSeqNo, JSONArray trnPNRArr){
        // The name and amount fields are cleared first, so nothing from an earlier record carries
        // over when this sequence has no rows. The local doubles with the same names shadow the
        // fields, hence the later writes through this.
        passengerNames="";
        refundAmount="";
        penaltyAmount="";
        String resultItem;
        double totalRefundAmount=0.0,totalPenaltyAmount=0.00;
        double refundAmount=0.0,penaltyAmount=0.0;
        ArrayList<String> passengerList = new ArrayList<String>();
        try {
            // Amounts are parsed on every row before the sequence check, so a non-numeric amount
            // in any row throws NumberFormatException, which the JSONException catch does not
            // handle. Example for canSeqNo "2": rows ("2 ",100.5,20), ("2",50,10), ("3",70,5) give
            // a refund of 150.5 and a penalty of 30.0, since "2 " matches after trim.
            for (int i = 0; i < refundArr.length(); i++) {
                JSONObject refundObj = refundArr.getJSONObject(i);
                refundAmount=Double.parseDouble(refundObj.getString("REFUND_AMT"));
                penaltyAmount=Double.parseDouble(refundObj.getString("CANCEL_PENALTY_AMT"));
                if(refundObj.getString("CANCEL SEQ NO").trim().equals(canSeqNo)){
                    passengerList.add(refundObj.getString("PASSENGER_NAME"));
                    totalRefundAmount=totalRefundAmount+refundAmount;
                    totalPenaltyAmount=totalPenaltyAmount+penaltyAmount;
                }
            }
            // Each row whose trimmed Sequence_ID matches sets FlightUtils.promoCode to its
            // Days_Left; the last match wins, and with no match the earlier value stays.
            for (int j = 0; j < trnPNRArr.length(); j++) {
                JSONObject refundObj1 = trnPNRArr.getJSONObject(j);
                if(refundObj1.getString("Sequence_ID").trim().equals(canSeqNo)){
                    FlightUtils.promoCode=refundObj1.getString("Days_Left");
                }
            }
            // One name is used as it is. Otherwise each name is added after a comma and the
            // leading comma is cut off, so ["A","B"] gives ",A,B" and then "A,B"; with no names
            // the result stays empty.
            if (passengerList.size() == 1) {
                resultItem = passengerList.get(0);
                passengerNames=resultItem;
            }else{
                for (int i = 0; i < passengerList.size(); i++) {
                    passengerNames=passengerNames+","+passengerList.get(i);
                }
                if (!passengerNames.isEmpty()) {
                    passengerNames = passengerNames.substring(1);
                }
            }

            // String.valueOf of a double always includes a decimal part, so a total of 0 is sent
            // as "0.0" and 150.5 as "150.5".
            this.refundAmount=String.valueOf(totalRefundAmount);
            this.penaltyAmount=String.valueOf(totalPenaltyAmount);
        } catch (JSONException e) {
            // Wrapped as unchecked; CancelDetailsTask's catch-all turns it into the
            // connection-error dialog.
            throw new RuntimeException(e);
        }
    }

    // ================= AsyncTasks =================

    public class SearchCancellationTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(OTPpendingListNu.this, R.style.Theme_MyDialog);
        @Override
        protected String doInBackground(String... params) {
            try {
                // The filters go into one object wrapped in a one-element array, and that array is
                // stored as a string in StrRequest. The outer object is then turned into a string
                // again inside jsonPost's StrRequest, so the server receives JSON encoded as a
                // string within a string.
                JSONObject jsonPost = new JSONObject();
                JSONObject jsonObj = new JSONObject();
                JSONObject jsonArray = new JSONObject();
                jsonArray.put("StrSPNR", OTPpendingListNu.this.sPnrFilter);
                jsonArray.put("StrTrainPNR", OTPpendingListNu.this.trainPnrFilter);
                jsonArray.put("StrFromDate",OTPpendingListNu.this.fromDate);
                jsonArray.put("StrToDate", OTPpendingListNu.this.toDate);
                jsonArray.put("StrMobileNumber", OTPpendingListNu.this.mobile);
                jsonArray.put("StrSearchBy", OTPpendingListNu.this.searchBy);
                jsonArray.put("StrBookingStatus", OTPpendingListNu.this.bookingStatus);
                jsonArray.put("StrPassengerName", OTPpendingListNu.this.passengerName);
                jsonArray.put("StrPaymentMode", OTPpendingListNu.this.paymentMode);
                jsonArray.put("StrSector", OTPpendingListNu.this.sector);
                JSONArray jsonArray2 = new JSONArray();
                jsonArray2.put(jsonArray);
                jsonObj.put("StrRequest", String.valueOf(jsonArray2));
                jsonObj.put("StrAgentID", FlightUtils.agencyId);
                jsonObj.put("StrTerminalID", FlightUtils.terminalId);
                jsonObj.put("StrIpaddress", TravelApiClient.getIpAddress());
                jsonObj.put("StrSequence", PendingTracks.generateSequence());
                jsonObj.put("StrUserName", FlightUtils.username);
                jsonObj.put("StrTerminalType",FlightUtils.terminalType);
                jsonObj.put("StrFlag", "OTP");
                jsonPost.put("StrRequest", String.valueOf(jsonObj));
                TravelApiClient travelServicesClient = new TravelApiClient(OTPpendingListNu.this.getApplicationContext());
                // If the call throws, response stays the empty object set just before it, and
                // onPostExecute then fails on the missing key and shows the connection error.
                OTPpendingListNu.this.response = new JSONObject();
                OTPpendingListNu.this.response = travelServicesClient.fetchCommonReports(jsonPost);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()){
                progressDialog.cancel();
                progressDialog.dismiss();
            }
            try {
                // Expected shape: TrnCommonReportsResult holds ResultCode, strMessage and
                // strDBRawMessage, the last being a JSON document stored as a string that is
                // parsed again below.
                JSONObject TrnFareRulesInfo = OTPpendingListNu.this.response.getJSONObject("TrnCommonReportsResult");
                String errorMessage = OTPpendingListNu.this.response.getString("StrErrorMessage");
                String resultCode = TrnFareRulesInfo.getString("ResultCode");
                String strMessage = TrnFareRulesInfo.getString("strMessage");
                // listLoaded is set before the sheet is dismissed, so the cancel button no longer
                // finishes the activity once a list exists.
                if (resultCode.equals("01")) {
                    OTPpendingListNu.this.listLoaded = true;
                    String xmlString = TrnFareRulesInfo.getString("strDBRawMessage");
                    JSONObject xmlData = new JSONObject(xmlString);
                    OTPpendingListNu.this.hideKeyboard();
                    OTPpendingListNu.this.loadingLayout.setVisibility(View.GONE);
                    OTPpendingListNu.this.listCard.setVisibility(View.VISIBLE);
                    OTPpendingListNu.this.showCancellationHistory(xmlData);
                    OTPpendingListNu.this.bottomSheet.dismiss();
                } else {
                    // On failure the sheet stays open so the filters can be changed, and the
                    // server's strMessage is shown.
                    OTPpendingListNu.this.listLoaded = false;
                    OTPpendingListNu.this.hideKeyboard();
                    OTPpendingListNu.this.loadingLayout.setVisibility(View.GONE);
                    OTPpendingListNu.this.listCard.setVisibility(View.GONE);
                    FlightUtils.showErrorDialog(strMessage,OTPpendingListNu.this);
                }
            } catch (Exception e) {
                // Any parse failure, including an empty response, ends here with a generic
                // message, and the loading layout is hidden as in the other branches.
                OTPpendingListNu.this.loadingLayout.setVisibility(View.GONE);
                FlightUtils.showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n",OTPpendingListNu.this);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With no network only a toast is shown; the task still goes on to doInBackground.
            if (!FlightUtils.isNetworkAvailable(OTPpendingListNu.this)) {
                Toast.makeText(OTPpendingListNu.this.getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                this.progressDialog = LoadingDialog.create(OTPpendingListNu.this);
                this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.progressDialog.setIndeterminate(true);
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();
                // The loading layout shown here is hidden again in every onPostExecute branch.
                OTPpendingListNu.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OTPpendingListNu.this.loadingLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Fetches the PNR view for the tapped row, and on result code "1" hands over to
     * CancelDetailsTask.
     */
    public class PnrViewTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(OTPpendingListNu.this, R.style.Theme_MyDialog);
        @Override
        protected String doInBackground(String... params) {
            // Cleared first so a failure before parsing leaves null, which onPostExecute treats as
            // a connection error.
            OTPpendingListNu.this.resultCode = null;
            try {
                JSONObject jsonPost = new JSONObject();
                jsonPost.put("SPNR", OTPpendingListNu.this.sPnr);
                jsonPost.put("Trainpnr", OTPpendingListNu.this.trainPnr);
                jsonPost.put("AgentID", FlightUtils.agencyId);
                jsonPost.put("environment", "M");
                jsonPost.put("TerminalID", FlightUtils.terminalId);
                jsonPost.put("UserName", FlightUtils.username);
                // org.json removes a key when put is given null, so ipaddress and sequenceID are
                // left out of the request rather than sent as null.
                jsonPost.put("ipaddress",null);
                jsonPost.put("sequenceID",null);
                TravelApiClient travelServicesClient = new TravelApiClient(OTPpendingListNu.this.getApplicationContext());
                OTPpendingListNu.this.response = new JSONObject();
                OTPpendingListNu.this.response = travelServicesClient.fetchTrainViewPnr(jsonPost, "");
                if (!(OTPpendingListNu.this.response.equals("") || OTPpendingListNu.this.response.equals(null))) {
                    // This service reports success as "1", not the "01" used by the common-report
                    // calls.
                    OTPpendingListNu.this.pnrResult = OTPpendingListNu.this.response.getJSONObject("FetchTrain_View_PnrResult");
                    OTPpendingListNu.this.resultCode = OTPpendingListNu.this.pnrResult.getString("ResultCode");
                    OTPpendingListNu.this.messageToCustomer = OTPpendingListNu.this.pnrResult.getString("MessageToCustomer");
                } else {
                    Toast.makeText(OTPpendingListNu.this.getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            this.progressDialog.cancel();
            try {
                // resultCode is cleared at the start of each run and stays null if this request
                // failed before parsing; null falls into the catch and shows the connection error.
                if (OTPpendingListNu.this.resultCode.equals("1")) {
                    // The full PNR-view response is kept in FlightUtils.returnDate before
                    // CancelDetailsTask replaces the shared response field.
                    FlightUtils.returnDate=OTPpendingListNu.this.response.toString().trim();
                    if (FlightUtils.ensureSessionLoaded(OTPpendingListNu.this)) {
                        new CancelDetailsTask().execute();
                    }
                } else {
                    Toast.makeText(OTPpendingListNu.this.getApplicationContext(), "No Records Found", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                FlightUtils.showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n",OTPpendingListNu.this);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(OTPpendingListNu.this)) {
                Toast.makeText(OTPpendingListNu.this.getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                this.progressDialog = LoadingDialog.create(OTPpendingListNu.this);
                this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.progressDialog.setIndeterminate(true);
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();
            }
        }
    }

    /**
     * Fetches the cancellation details for the selected record with flag "PNR", using the same
     * double string-encoded envelope as SearchCancellationTask, then totals the refund and opens
     * the details screen.
     */
    public class CancelDetailsTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(OTPpendingListNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject jsonPost = new JSONObject();
                JSONObject jsonObj = new JSONObject();
                JSONObject jsonArray = new JSONObject();
                // sPnr and trainPnr are the values stored when the row was tapped.
                jsonArray.put("StrSPNR", sPnr);
                jsonArray.put("StrTrainPNR", trainPnr);
                jsonArray.put("StrAgentID", FlightUtils.agencyId);
                JSONArray jsonArray2 = new JSONArray();
                jsonArray2.put(jsonArray);
                jsonObj.put("StrRequest", String.valueOf(jsonArray2));
                jsonObj.put("StrAgentID", FlightUtils.agencyId);
                jsonObj.put("StrTerminalID", FlightUtils.terminalId);
                jsonObj.put("StrIpaddress", TravelApiClient.getIpAddress());
                jsonObj.put("StrSequence", PendingTracks.generateSequence());
                jsonObj.put("StrUserName", FlightUtils.username);
                jsonObj.put("StrTerminalType",FlightUtils.terminalType);
                jsonObj.put("StrFlag", "PNR");
                jsonPost.put("StrRequest", String.valueOf(jsonObj));
                TravelApiClient travelServicesClient = new TravelApiClient(OTPpendingListNu.this.getApplicationContext());
                OTPpendingListNu.this.response = new JSONObject();
                OTPpendingListNu.this.response = travelServicesClient.fetchCommonReports(jsonPost);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            this.progressDialog.cancel();
            try {
                JSONObject TrnCommonReportsResult = OTPpendingListNu.this.response.getJSONObject("TrnCommonReportsResult");
                String resultCode = TrnCommonReportsResult.getString("ResultCode");
                String strMessage = TrnCommonReportsResult.getString("strMessage");
                if (resultCode.equals("01")) {
                    String xmlString = TrnCommonReportsResult.getString("strDBRawMessage");
                    JSONObject xmlData = new JSONObject(xmlString);
                    // Two arrays are taken from the raw message. The first, V3, is passed as the
                    // refund rows that are summed by CANCEL SEQ NO; the second, V31, is passed as
                    // the rows matched on Sequence_ID for Days_Left.
                    JSONArray trainPnrArray = xmlData.getJSONArray("P_FETCH_TRAIN_VIEW_PNR_V3");
                    JSONArray refundArray = xmlData.getJSONArray("P_FETCH_TRAIN_VIEW_PNR_V31");
                    OTPpendingListNu.this.calculateRefund(trainPnrArray, sequenceId, refundArray);
                    // Both ID and CID carry cancellationId. ReStatus, Status and OTPSHOW are fixed
                    // values, and the amounts are the text strings built by calculateRefund. This
                    // activity is not finished, so back returns to the list.
                    Intent i=new Intent(OTPpendingListNu.this, TrainCancellationDetailsNu.class);
                    i.putExtra("ID",cancellationId);
                    i.putExtra("Name", passengerNames);
                    i.putExtra("Amount",refundAmount);
                    i.putExtra("ReStatus","PENDING");
                    i.putExtra("Status","CANCELLED");
                    i.putExtra("Pamount",penaltyAmount);
                    i.putExtra("CSQ",sequenceId);
                    i.putExtra("CID",cancellationId);
                    i.putExtra("S_PNR",sPnr);
                    i.putExtra("TRAIN_PNR",trainPnr);
                    i.putExtra("OTPSHOW","T");
                    OTPpendingListNu.this.startActivity(i);
                    OTPpendingListNu.this.overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                } else {
                    // A non-"01" result shows the server's strMessage, and the list screen stays
                    // as it was.
                    FlightUtils.showErrorDialog(strMessage,OTPpendingListNu.this);
                }
            } catch (Exception e) {
                FlightUtils.showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n",OTPpendingListNu.this);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same network check as the other tasks: without a network only a toast is shown and
            // the request is still attempted.
            if (!FlightUtils.isNetworkAvailable(OTPpendingListNu.this)) {
                Toast.makeText(OTPpendingListNu.this.getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                this.progressDialog = LoadingDialog.create(OTPpendingListNu.this);
                this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.progressDialog.setIndeterminate(true);
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();
            }
        }
    }
}
