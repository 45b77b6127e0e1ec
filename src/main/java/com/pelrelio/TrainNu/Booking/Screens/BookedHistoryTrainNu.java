/*
 * Runs a train booking history screen. A bottom sheet collects search filters, a background
 * request fetches the matching bookings, and the rows fill two side-by-side lists that scroll
 * together. Filter state lives in activity fields (short codes, yyyyMMdd date strings and
 * zero-based day/month/year ints), and the popups, date pickers, sheet labels and
 * BookingHistoryTask all read and write them. A tap on a row looks up that row's references in
 * lists kept in row order, then runs ViewPnrTask, which opens a detail screen on success. onCreate
 * must bind views before listeners are attached, and setupListeners ends by opening the search
 * sheet.
 */
package com.pelrelio.TrainNu.Booking.Screens;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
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

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.pelrelio.Train.PendingTracks;
import com.pelrelio.android.R;

import app.train.booking.BookingItem;

import adapters.BookedTrainAdapter;

import app.util.FlightUtils;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import app.net2.TravelApiClient;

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
 * Keeps all screen state in package-private fields shared by the listeners, the popups and both
 * AsyncTask inner classes. The tasks write some of these fields from doInBackground as well as
 * from the UI thread.
 */
public class BookedHistoryTrainNu extends AppCompatActivity {


    NavigationView navigationView;
    DrawerLayout drawerLayout;
    BottomSheetDialog bottomSheetDialog;
    /**
     * Header controls: go back, reopen the search sheet, and open the drawer on the end side.
     */
    LinearLayout backLayout, manageLayout, menuLayout;

    /**
     * Rows from the latest successful search. loadBookings rebuilds this list rather than
     * appending to it.
     */
    List<BookingItem> bookings;
    MoneyPrefs prefs;
    RecyclerView bookingsRecycler;
    LinearLayoutManager bookingsLayoutManager;
    /**
     * Both adapters wrap the same bookings list and differ only in their third constructor
     * argument, so row i in one list always matches row i in the other.
     */
    RecyclerView.Adapter bookingsAdapter;
    RecyclerView historyRecycler;
    LinearLayoutManager historyLayoutManager;
    RecyclerView.Adapter historyAdapter;

    CardView listCard;
    TextView headTitle, subHeadTitle;
    /**
     * Last server reply, shared by both tasks: each doInBackground replaces it and the matching
     * onPostExecute reads it. It starts as an empty object, so reading it before any call fails
     * inside the try blocks rather than on a null reference.
     */
    JSONObject response;
    JSONObject pnrResult;
    /**
     * spnr and trainPnr are scratch values while rows are parsed. trainPnr is then overwritten
     * with the tapped row's value, and ViewPnrTask sends it. resultCode is reset by ViewPnrTask at
     * the start of each request.
     */
    String resultCode, trainPnr, spnr;
    TextView mobileInput;
    Button cancelButton, okButton;
    /**
     * spnrList, trainPnrList and transactionIdList are filled in the same loop as bookings, so one
     * adapter position indexes all three.
     */
    ArrayList<String> spnrList;
    ArrayList<String> trainPnrList;
    HorizontalScrollView scrollView1, scrollView2;
    LinearLayout loadingLayout;
    /**
     * View under the last touch in either list; it is used only to find the tapped adapter
     * position.
     */
    View touchedView;
    /**
     * Adapter position of the last tapped row, used as the index into the three lookup lists.
     */
    int selectedPosition;
    ArrayList<String> transactionIdList;
    /**
     * current* hold today; from* and to* bound the booking-date pickers; max* and end* are the
     * lower and upper bounds of the travel-date pickers; saved* are set to today at start-up.
     * Months are zero-based, as in Calendar.
     */
    int currentDay, currentMonth, currentYear, fromDay = 0, fromMonth = 0, fromYear = 0, toDay = 0, toMonth = 0, toYear = 0, maxDay = 0, maxMonth = 0, maxYear = 0, endDay = 0, endMonth = 0, endYear = 0, savedDay = 0, savedMonth = 0, savedYear = 0;
    /**
     * Search filters sent by BookingHistoryTask. Dates are yyyyMMdd strings, and an empty code
     * means the filter is labelled ALL. searchBy is "B" for booking date or "T" for travel date
     * and defaults to "B". customerMessage is filled from the detail reply.
     */
    String spnrValue = "", mobileNumber = "", passengerName = "", paymentMode = "", fromDateValue = "", toDateValue = "", trainPnrValue = "", bookingStatus = "", searchBy = "B", sector = "", customerMessage;
    /**
     * One Dialog is reused by all four filter popups. Each popup replaces its content view and
     * rebinds its listeners, so only one popup is visible at a time.
     */
    Dialog dialog;
    /**
     * Captured when the activity object is created; setupListeners reads today's parts from it
     * before taking a fresh Calendar.
     */
    final Calendar calendar = Calendar.getInstance();
    TextView fromDateLabel, toDateLabel, paymentModeLabel, searchByLabel, bookStatusLabel, sectorLabel;
    /**
     * Text inputs of the current sheet. They are rebound each time showManageBottomSheet inflates
     * a new sheet view.
     */
    EditText bookingRefInput, trainPnrInput, passengerNameInput;
    String selectedSpnr, selectedTransactionId;
    RacDatabaseHelper helper;
    /**
     * Characters blocked in passenger names: punctuation plus the ten digits.
     */
    private String invalidCharsWithDigits = "!@#$%^^&*()_+=-?><;-+*/~1234567890";
    /**
     * The same punctuation set without digits, used for the booking reference and train PNR
     * inputs.
     */
    private String invalidChars = "!@#$%^^&*()_+=-?><;-+*/~";
    private InputFilter nameFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Each inserted character is checked, so a typed or pasted chunk holding any
            // blocked character is dropped (returns ""). Other text is kept (returns null).
            if (source != null && source.subSequence(start, end).chars().anyMatch(c -> invalidCharsWithDigits.indexOf(c) >= 0)) {
                return "";
            }
            return null;
        }
    };
    /**
     * Works like nameFilter but checks against invalidChars, so digits pass. For example, pasting
     * "AB12" is kept, while pasting "AB#12" drops the whole chunk.
     */
    private InputFilter pnrFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && source.subSequence(start, end).chars().anyMatch(c -> invalidChars.indexOf(c) >= 0)) {
                return "";
            }
            return null;
        }
    };

    /**
     * Turns the parsed raw data into rows and installs fresh adapters on both lists. All lists are
     * recreated first, so a new search never mixes with old rows. Adapters are set only after
     * every row has parsed. If any key is missing, the JSONException is printed and the recyclers
     * keep whatever adapters they had before.
     */
    private void loadBookings(JSONObject jsonObject) {
        try {
            bookings = new ArrayList<BookingItem>();
            spnrList = new ArrayList<>();
            trainPnrList = new ArrayList<>();
            transactionIdList = new ArrayList<>();
            // Only this array is read from the object. Each element is one booking whose fields
            // are all read as strings.
            JSONArray jsonArray = jsonObject.getJSONArray("P_BHK_TRAIN_FETCH_BOOKED_HISTORY_V3");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo_inside = jsonArray.getJSONObject(i);

                // spnr and trainPnr are reassigned per row, so after the loop they hold the last
                // row's values.
                spnr = jo_inside.getString("Spnr");
                trainPnr = jo_inside.getString("Train_PNR");
                String passengerName = jo_inside.getString("Passenger_Name");

                BookingItem bookingItem = new BookingItem();
                bookingItem.setSpnr(spnr);
                bookingItem.setTrainPnr(jo_inside.getString("Train_PNR"));
                bookingItem.setPassengerName(passengerName);
                bookingItem.setTotalFare(jo_inside.getString("Total_Fare"));
                bookingItem.setTicketStatus(jo_inside.getString("Ticket_Status"));
                bookingItem.setSector(jo_inside.getString("Sector"));
                bookingItem.setDeparture(jo_inside.getString("Depature"));
                bookingItem.setTrainName(jo_inside.getString("Train_Name"));
                bookingItem.setTrainNo(jo_inside.getString("Train_No"));
                bookingItem.setBookedDate(jo_inside.getString("Booked_Date"));

                // These three adds run once per row, in row order. This keeps the lookup lists
                // aligned with the adapter positions that the touch listeners use.
                spnrList.add(spnr);
                trainPnrList.add(trainPnr);
                transactionIdList.add(jo_inside.getString("Transaction_ID"));

                bookings.add(bookingItem);
            }

            // The same bookings list backs both adapters, which is what keeps the two lists
            // row-aligned while they scroll together.
            bookingsAdapter = new BookedTrainAdapter(bookings, this, "Y");
            bookingsRecycler.setAdapter(bookingsAdapter);
            historyAdapter = new BookedTrainAdapter(bookings, this, "N");
            historyRecycler.setAdapter(historyAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows radio choices for the ticket status filter. The button matching the stored code is
     * pre-checked. A click writes the sheet label and the code at once, so the done button only
     * dismisses. setCancelable(false) keeps back presses and outside touches from closing the
     * popup.
     */
    private void showBookingStatusPopup() {
        dialog.setContentView(R.layout.popup_train_bookingstatusbkh);
        dialog.setCancelable(false);
        RadioButton ts_all = (RadioButton) dialog.findViewById(R.id.rb_ts_all);
        RadioButton ts_booked = (RadioButton) dialog.findViewById(R.id.rb_ts_booked);
        RadioButton ts_cancelled = (RadioButton) dialog.findViewById(R.id.rb_ts_cancellist);
        RadioButton ts_waitlist = (RadioButton) dialog.findViewById(R.id.rb_ts_waitlist);
        TextView okButton = (TextView) dialog.findViewById(R.id.searchby_done);
        // Status codes: "" is ALL, "C" is BOOKED, "F" is CANCELLED and "W" is WAITING LIST. The
        // sheet uses the same mapping when it rebuilds its label.
        if (bookingStatus.equals("")) {
            ts_all.setChecked(true);
        } else if (bookingStatus.equals("C")) {
            ts_booked.setChecked(true);
        } else if (bookingStatus.equals("F")) {
            ts_cancelled.setChecked(true);
        } else if (bookingStatus.equals("W")) {
            ts_waitlist.setChecked(true);
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ts_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookStatusLabel.setText("ALL");
                bookingStatus = "";
            }
        });
        ts_booked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookStatusLabel.setText("BOOKED");
                bookingStatus = "C";
            }
        });
        ts_cancelled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookStatusLabel.setText("CANCELLED");
                bookingStatus = "F";
            }
        });
        ts_waitlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookStatusLabel.setText("WAITING LIST");
                bookingStatus = "W";
            }
        });
        // A transparent window background leaves only the layout's own drawing visible around the
        // popup content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Same pattern as the status popup, with two choices: "" (ALL) and "T" (TOPUP ACCOUNT). Any
     * other stored code leaves both buttons unchecked.
     */
    private void showPaymentModePopup() {

        dialog.setContentView(R.layout.popup_train_paymentmode_bkh);
        dialog.setCancelable(false);
        RadioButton ts_all = (RadioButton) dialog.findViewById(R.id.rb_tbh_pall);
        RadioButton ts_topup = (RadioButton) dialog.findViewById(R.id.rb_tbh_ptopup);

        TextView okButton = (TextView) dialog.findViewById(R.id.pm_done);
        if (paymentMode.equals("")) {
            ts_all.setChecked(true);
        } else if (paymentMode.equals("T")) {
            ts_topup.setChecked(true);
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // bookStatusLabel, paymentModeLabel and the other label fields point at the most recently
        // built sheet, so a popup click always updates the sheet currently shown.
        ts_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentModeLabel.setText("ALL");
                paymentMode = "";
            }
        });
        ts_topup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentModeLabel.setText("TOPUP ACCOUNT");
                paymentMode = "T";
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * The choices "B" and "T" decide which pair of date pickers the sheet's date labels open. The
     * sheet's search-by click resets the date range before this popup opens, so switching modes
     * starts from today's range.
     */
    private void showSearchByPopup() {
        dialog.setContentView(R.layout.popup_train_searbybkh);
        dialog.setCancelable(false);
        RadioButton sb_bookingdate = (RadioButton) dialog.findViewById(R.id.rb_ts_bookingdate);
        RadioButton sb_traveldate = (RadioButton) dialog.findViewById(R.id.rb_ts_traveldate);

        TextView okButton = (TextView) dialog.findViewById(R.id.searchby_done);
        if (searchBy.equals("B")) {
            sb_bookingdate.setChecked(true);
        } else if (searchBy.equals("T")) {
            sb_traveldate.setChecked(true);
        }
        // This popup also reuses searchby_done as its done button id. The shared dialog has only
        // this layout set at the moment, so the lookup finds this popup's button.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        sb_bookingdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchByLabel.setText("BOOKING DATE");
                searchBy = "B";
            }
        });
        sb_traveldate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchByLabel.setText("TRAVEL DATE");
                searchBy = "T";
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Eight quota choices. A click sets the sectorLabel text and the two-letter code sent as
     * StrSector. Pre-checking follows the current code, and a code that matches no branch leaves
     * every button unchecked.
     */
    private void showSectorPopup() {
        dialog.setContentView(R.layout.popup_train_sectorselect);
        dialog.setCancelable(false);
        RadioButton ss_all = (RadioButton) dialog.findViewById(R.id.rb_all);
        RadioButton ss_general = (RadioButton) dialog.findViewById(R.id.rb_general);
        RadioButton ss_premium = (RadioButton) dialog.findViewById(R.id.rb_preminumtatkal);
        RadioButton ss_ladies = (RadioButton) dialog.findViewById(R.id.rb_ladies);
        RadioButton ss_tatkal_ck = (RadioButton) dialog.findViewById(R.id.rb_tatkalck);
        RadioButton ss_tatkal_tq = (RadioButton) dialog.findViewById(R.id.rb_tatkaltq);
        RadioButton ss_ph = (RadioButton) dialog.findViewById(R.id.rb_physicallyhandicap);
        RadioButton ss_lwq = (RadioButton) dialog.findViewById(R.id.rb_lowerberthquota);
        TextView okButton = (TextView) dialog.findViewById(R.id.pm_done);
        if (sector.equals("")) {
            ss_all.setChecked(true);
        } else if (sector.equals("GN")) {
            ss_general.setChecked(true);
        } else if (sector.equals("PT") || sector.equals("LD")) {
            ss_premium.setChecked(true);
        } else if (sector.equals("CK")) {
            ss_tatkal_ck.setChecked(true);
        } else if (sector.equals("TQ")) {
            ss_tatkal_tq.setChecked(true);
        } else if (sector.equals("HP")) {
            ss_ph.setChecked(true);
        } else if (sector.equals("SS")) {
            ss_lwq.setChecked(true);
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Each handler writes the display text and the code together, so the label on the sheet
        // and the value sent can't drift apart.
        ss_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectorLabel.setText("ALL");
                sector = "";
            }
        });
        ss_general.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectorLabel.setText("General");
                sector = "GN";
            }
        });
        ss_premium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectorLabel.setText("Premium Tatkal");
                sector = "PT";
            }
        });
        ss_ladies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectorLabel.setText("Ladies");
                sector = "LD";
            }
        });
        ss_tatkal_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectorLabel.setText("Tatkal (CK)");
                sector = "CK";
            }
        });
        ss_tatkal_tq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectorLabel.setText("Tatkal (TQ)");
                sector = "TQ";
            }
        });
        ss_ph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectorLabel.setText("Physically Handicap");
                sector = "HP";
            }
        });
        ss_lwq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectorLabel.setText("Lower Berth Quota");
                sector = "SS";
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }


    /**
     * Hides the soft keyboard for whatever view holds focus. With no focused view it does nothing,
     * so callers may invoke it at any time.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Must run after setContentView, because every findViewById here reads the inflated layout. It
     * must also run before setupListeners, which dereferences these fields.
     */
    public void bindViews() {
        helper = new RacDatabaseHelper(this);
        prefs = MoneyPrefs.getInstance(this);
        dialog = new Dialog(this);

        // requestFeature has to come before any setContentView on this dialog, and the popups call
        // setContentView later, so the title bar is removed here once.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        headTitle = findViewById(R.id.txt_head);
        subHeadTitle = findViewById(R.id.txt_subhead);
        bookingsRecycler = findViewById(R.id.recycler);
        // setHasFixedSize tells each RecyclerView that changes to its content don't change its own
        // size, so adapter updates skip relayout of the list bounds.
        bookingsRecycler.setHasFixedSize(true);
        bookingsLayoutManager = new LinearLayoutManager(this);
        bookingsRecycler.setLayoutManager(bookingsLayoutManager);
        historyRecycler = findViewById(R.id.recycler1);
        historyRecycler.setHasFixedSize(true);
        historyLayoutManager = new LinearLayoutManager(this);
        historyRecycler.setLayoutManager(historyLayoutManager);
        // Starts as an empty object so response is never null before the first request.
        response = new JSONObject();
        scrollView1 = findViewById(R.id.ho_1);
        scrollView2 = findViewById(R.id.ho_2);
        backLayout = findViewById(R.id.linback);
        manageLayout = findViewById(R.id.linmanage);
        listCard = findViewById(R.id.crd_list);
        // The results card stays hidden until a search returns "01".
        listCard.setVisibility(View.GONE);
        menuLayout = findViewById(R.id.linmenu);
        loadingLayout = findViewById(R.id.lin_loading);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        // Marks the first drawer item as the current screen. Its click handler only closes the
        // drawer.
        navigationView.getMenu().getItem(0).setChecked(true);
        // Created once and reused: each showManageBottomSheet call gives it new content.
        bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);

    }

    /**
     * Resets all range fields to today, with the travel upper bound four months ahead. This mirrors the
     * start-up values in setupListeners.
     */
    public void resetDefaultDates() {
        Calendar c = Calendar.getInstance();

        currentDay = c.get(Calendar.DAY_OF_MONTH);
        currentMonth = c.get(Calendar.MONTH);
        currentYear = c.get(Calendar.YEAR);
        fromDay = currentDay;
        fromMonth = currentMonth;
        fromYear = currentYear;
        toDay = currentDay;
        toMonth = currentMonth;
        toYear = currentYear;

        Calendar maxCalendar = Calendar.getInstance();
        maxDay = currentDay;
        // The lower bound starts at today and the upper bound four months ahead. These fields start
        // as the initial bounds for the travel pickers and are replaced once a travel date is
        // picked.
        maxMonth = currentMonth;
        maxYear = currentYear;

        // Calendar.add keeps the day where it can and pins it to the last day when the target
        // month is shorter. For example, day 31 plus four months into a 30-day month gives day 30.
        // A month index past 11 carries into the next year.
        maxCalendar.add(Calendar.MONTH, 4);
        endDay = maxCalendar.get(Calendar.DAY_OF_MONTH);
        endMonth = maxCalendar.get(Calendar.MONTH);
        endYear = maxCalendar.get(Calendar.YEAR);
    }

    /**
     * Wires scroll syncing, the header buttons, row taps and drawer navigation, and sets the
     * default date range. It then opens the search sheet, so the screen starts on the filters
     * rather than on results.
     */
    public void setupListeners() {

        // Both lists show the same rows side by side, so their vertical scrolling is kept in step.
        bookingsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                             @Override
                             public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                 super.onScrolled(recyclerView, dx, dy);
                                 // Copying both the first visible position and its pixel top to
                                 // the other list mirrors partial scrolling, not just whole-row
                                 // jumps. For example, position 4 with top -30 scrolls the other
                                 // list so its row 4 sits 30 px above its top edge.
                                 int firstVisibleItemPosition = bookingsLayoutManager.findFirstVisibleItemPosition();
                                 if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
                                     return;
                                 }
                                 View firstVisibleView = bookingsLayoutManager.findViewByPosition(firstVisibleItemPosition);
                                 if (firstVisibleView != null) {
                                     int top = firstVisibleView.getTop();
                                     historyLayoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, top);
                                 }
                             }
                         }

        );

        // Mirror of the listener above, so scrolling either list drives the other.
        historyRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                              @Override
                              public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                  super.onScrolled(recyclerView, dx, dy);
                                  int firstVisibleItemPosition = historyLayoutManager.findFirstVisibleItemPosition();
                                  if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
                                      return;
                                  }
                                  View firstVisibleView = historyLayoutManager.findViewByPosition(firstVisibleItemPosition);
                                  if (firstVisibleView != null) {
                                      int top = firstVisibleView.getTop();
                                      bookingsLayoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, top);
                                  }
                              }
                          }

        );

        // The two horizontal scroll views copy each other's x and y offsets, so the matching
        // column regions stay lined up.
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
            public void onClick(View view) {
                onBackPressed();
            }
        });
        manageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showManageBottomSheet();
            }
        });
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer is anchored at the end edge, so it opens from the end side.
                drawerLayout.openDrawer(Gravity.END);
            }
        });

        // Taps are caught in onInterceptTouchEvent, which sees each touch event before the row
        // views do.
        bookingsRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // The detector returns true only for a single tap-up, so drags and flings pass through
            // without triggering a lookup.
            GestureDetector gestureDetector = new GestureDetector(BookedHistoryTrainNu.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                touchedView = rv.findChildViewUnder(e.getX(), e.getY());

                if (touchedView != null && gestureDetector.onTouchEvent(e)) {
                    // The adapter position indexes the three lookup lists, which loadBookings
                    // fills in row order.
                    selectedPosition = rv.getChildAdapterPosition(touchedView);

                    selectedSpnr = spnrList.get(selectedPosition);
                    selectedTransactionId = transactionIdList.get(selectedPosition);
                    trainPnr = trainPnrList.get(selectedPosition);
                    // The detail request runs only when FlightUtils.ensureSessionLoaded returns
                    // true.
                    if (FlightUtils.ensureSessionLoaded(BookedHistoryTrainNu.this)) {
                        new ViewPnrTask().execute();
                    }


                }
                // Returning false never claims the gesture, so the RecyclerView and its rows still
                // receive the events and scrolling keeps working.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });


        // Same tap handling for the second list. Both lists share row order, so the same position
        // gives the same booking.
        historyRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(BookedHistoryTrainNu.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                touchedView = rv.findChildViewUnder(e.getX(), e.getY());

                if (touchedView != null && gestureDetector.onTouchEvent(e)) {
                    selectedPosition = rv.getChildAdapterPosition(touchedView);

                    selectedSpnr = spnrList.get(selectedPosition);
                    selectedTransactionId = transactionIdList.get(selectedPosition);
                    trainPnr = trainPnrList.get(selectedPosition);
                    if (FlightUtils.ensureSessionLoaded(BookedHistoryTrainNu.this)) {
                        new ViewPnrTask().execute();
                    }


                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        // The cast requires the drawer background to be a MaterialShapeDrawable. Its shape model
        // is rebuilt with a top-left corner of family 0 (rounded) and size 100.
        MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable) navigationView.getBackground();
        shapeDrawable.setShapeAppearanceModel(shapeDrawable.getShapeAppearanceModel()
                .toBuilder().setTopLeftCorner(0, 100.0F).build());

        // Every branch returns false, so this handler never marks the clicked item as selected.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                Intent intent = null;
                switch (item.getItemId()) {
                    // This item is the current screen, so the drawer just closes and no activity
                    // starts.
                    case R.id.managebooking:
                        drawerLayout.closeDrawer(Gravity.END);
                        return false;
                    case R.id.renewelotp:
                        intent = new Intent(BookedHistoryTrainNu.this, TrainRenewalOTP.class);
                        break;
                    case R.id.pnrStatus:
                        intent = new Intent(BookedHistoryTrainNu.this, CheckPNRstatusNu.class);
                        break;
                    case R.id.otppending:
                        intent = new Intent(BookedHistoryTrainNu.this, OTPpendingListNu.class);
                        break;
                    case R.id.updatepending:
                        intent = new Intent(BookedHistoryTrainNu.this, PendingTracksNu.class);
                        break;
                    case R.id.cancel:
                        intent = new Intent(BookedHistoryTrainNu.this, CancellationListNu.class);
                        break;
                    case R.id.tdrrequest:
                        intent = new Intent(BookedHistoryTrainNu.this, TDRListNu.class);
                        break;
                    default:
                        return false;
                }
                // Only the branches that set an intent reach this point, because the default
                // branch returns earlier, so intent is never null here. finish() removes this
                // screen, so the drawer switches screens instead of stacking them.
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                return false;
            }
        });

        // The date fields start at today, and the travel upper bound starts four months ahead, before
        // the search sheet opens.
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentMonth = calendar.get(Calendar.MONTH);
        currentYear = calendar.get(Calendar.YEAR);

        Calendar c = Calendar.getInstance();
        currentDay = c.get(Calendar.DAY_OF_MONTH);
        currentMonth = c.get(Calendar.MONTH);
        currentYear = c.get(Calendar.YEAR);
        fromDay = currentDay;
        fromMonth = currentMonth;
        fromYear = currentYear;
        toDay = currentDay;
        toMonth = currentMonth;
        toYear = currentYear;

        // Same default range as resetDefaultDates: the travel lower bound is today and the upper
        // bound is four months ahead.
        Calendar maxCalendar = Calendar.getInstance();
        maxDay = currentDay;
        maxMonth = currentMonth;
        maxYear = currentYear;

        maxCalendar.add(Calendar.MONTH, 4);
        endDay = maxCalendar.get(Calendar.DAY_OF_MONTH);
        endMonth = maxCalendar.get(Calendar.MONTH);
        endYear = maxCalendar.get(Calendar.YEAR);
        // saved* are set to today here at start-up.
        savedDay = currentDay;
        savedMonth = currentMonth;
        savedYear = currentYear;
        // Opening the sheet here makes it appear as soon as the activity is created.
        showManageBottomSheet();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The FlightUtils window setup runs before the layout is set. bindViews and setupListeners
        // follow in that order, because each step uses fields set by the one before.
        super.onCreate(savedInstanceState);
        FlightUtils.setupLightWindow(this);
        FlightUtils.addActivity(this);

        setContentView(R.layout.activity_booked_history_train_nu);
        bindViews();
        setupListeners();
    }
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0: {
                Calendar c = Calendar.getInstance();
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int mMonth = c.get(Calendar.MONTH);
                int mYear = c.get(Calendar.YEAR);
                final DatePickerDialog dialog0 = new DatePickerDialog(this, R.style.datepicker, fromBookingDateListener, mYear, mMonth, mDay) {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        // Booking "from" date: not after today and not after the chosen "to" date.
                        if (year > mYear) {
                            // Example: with today at month index 5 day 10, moving to month 5 day
                            // 12 fails the third check and snaps back to day 10. A later month in
                            // the same year is caught by the second check.
                            view.updateDate(mYear, mMonth, mDay);
                        }
                        if (month > mMonth && year == mYear) {
                            view.updateDate(mYear, mMonth, mDay);
                        }
                        if (day > mDay && year == mYear && month == mMonth) {
                            view.updateDate(mYear, mMonth, mDay);
                        }
                        // Upper clamp to the chosen booking "to" date, so the start never passes
                        // the end. For example, with "to" at day 8 and a pick of day 12 in that
                        // month, the picker resets to day 8.
                        if (year > toYear) {
                            view.updateDate(toYear, toMonth, toDay);
                        }
                        if (month > toMonth && year == toYear) {
                            view.updateDate(toYear, toMonth, toDay);
                        }
                        if (day > toDay && year == toYear && month == toMonth) {
                            view.updateDate(toYear, toMonth, toDay);
                        }
                    }
                };
                // setMaxDate blocks dates after now in the picker UI, and the onDateChanged checks
                // add the "to" bound that a fixed maximum can't express.
                dialog0.getDatePicker().setMaxDate(System.currentTimeMillis());
                return dialog0;
            }
            case 1: {
                Calendar c = Calendar.getInstance();
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int mMonth = c.get(Calendar.MONTH);
                int mYear = c.get(Calendar.YEAR);
                final DatePickerDialog dialog1 = new DatePickerDialog(this, R.style.datepicker, toBookingDateListener, mYear, mMonth, mDay) {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        // Booking "to" date: not after today and not before the chosen "from" date.
                        if (year > mYear) {
                            view.updateDate(mYear, mMonth, mDay);
                        }
                        if (month > mMonth && year == mYear) {
                            view.updateDate(mYear, mMonth, mDay);
                        }
                        if (day > mDay && year == mYear && month == mMonth) {
                            view.updateDate(mYear, mMonth, mDay);
                        }
                        // Lower clamp to the chosen booking "from" date, so the range can't be
                        // inverted. For example, with "from" at day 8 and a pick of day 3 in the
                        // same month, the picker resets to day 8.
                        if (year < fromYear) {
                            view.updateDate(fromYear, fromMonth, fromDay);
                        }
                        if (month < fromMonth && year == fromYear) {
                            view.updateDate(fromYear, fromMonth, fromDay);
                        }
                        if (day < fromDay && year == fromYear && month == fromMonth) {
                            view.updateDate(fromYear, fromMonth, fromDay);
                        }
                    }
                };
                dialog1.getDatePicker().setMaxDate(System.currentTimeMillis());
                return dialog1;
            }
            case 2: {
                Calendar c = Calendar.getInstance();
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int mMonth = c.get(Calendar.MONTH);
                int mYear = c.get(Calendar.YEAR);

                // Travel "from" date: the only clamp is the travel upper bound in end*, which
                // starts four months ahead and follows the chosen travel "to" date. No lower bound
                // is set, so earlier days stay selectable.
                final DatePickerDialog dialog2 = new DatePickerDialog(this, R.style.datepicker, fromTravelDateListener, mYear, mMonth, mDay) {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        if (year > endYear) {
                            view.updateDate(endYear, endMonth, endDay);
                        }
                        if (month > endMonth && year == endYear) {
                            view.updateDate(endYear, endMonth, endDay);
                        }
                        if (day > endDay && year == endYear && month == endMonth) {
                            view.updateDate(endYear, endMonth, endDay);
                        }
                    }
                };

                // The picker's hard maximum is four months from the moment the dialog is created,
                // regardless of end*.
                Calendar maxCalendar = Calendar.getInstance();
                maxCalendar.add(Calendar.MONTH, 4);
                long maxDate = maxCalendar.getTimeInMillis();
                dialog2.getDatePicker().setMaxDate(maxDate);
                return dialog2;
            }
            case 3: {
                Calendar c = Calendar.getInstance();
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int mMonth = c.get(Calendar.MONTH);
                int mYear = c.get(Calendar.YEAR);

                // Travel "to" date: clamped from below by max*, which holds the chosen travel
                // "from" date (today by default), and capped four months ahead by setMaxDate.
                final DatePickerDialog dialog3 = new DatePickerDialog(this, R.style.datepicker, toTravelDateListener, mYear, mMonth, mDay) {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        if (year < maxYear) {
                            view.updateDate(maxYear, maxMonth, maxDay);
                        }
                        if (month < maxMonth && year == maxYear) {
                            view.updateDate(maxYear, maxMonth, maxDay);
                        }
                        if (day < maxDay && year == maxYear && month == maxMonth) {
                            view.updateDate(maxYear, maxMonth, maxDay);
                        }
                    }
                };

                Calendar maxCalendar = Calendar.getInstance();
                maxCalendar.add(Calendar.MONTH, 4);
                long maxDate = maxCalendar.getTimeInMillis();
                dialog3.getDatePicker().setMaxDate(maxDate);
                return dialog3;
            }
        }
        // Ids outside 0 to 3 produce no dialog.
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // FlightUtils.setSecureFlag is applied when the screen leaves the foreground, and onResume
        // clears it, so the flag is on only while the screen is paused.
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
        // The keyboard is hidden on every return to the screen.
        hideKeyboard();

    }

    /**
     * Builds a fresh search sheet on each call and restores every label from the filter fields, so
     * choices survive closing and reopening the sheet. The popups write to the label fields
     * rebound here, so they always update the newest sheet. Any exception is swallowed, and the
     * sheet then simply doesn't appear.
     */
    public void showManageBottomSheet() {

        try {
            // A new view on each call means the previous sheet's texts and listeners are
            // discarded. Only the filter fields carry state between openings.
            View bottomSheet = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_bottom_managecart, findViewById(R.id.bottomSheetContainer));

            bookingRefInput = bottomSheet.findViewById(R.id.edtriyapnr);
            trainPnrInput = bottomSheet.findViewById(R.id.edttrainpnr);
            passengerNameInput = bottomSheet.findViewById(R.id.edtpaxname);
            searchByLabel = bottomSheet.findViewById(R.id.txtsearchby);
            // Each label is rebuilt from its stored code. A code that matches no branch leaves the
            // text from the layout.
            if (searchBy.equals("B")) {
                searchByLabel.setText("BOOKING DATE");
            } else if (searchBy.equals("T")) {
                searchByLabel.setText("TRAVEL DATE");
            }
            bookStatusLabel = bottomSheet.findViewById(R.id.txtbookstatus);
            if (bookingStatus.equals("")) {
                bookStatusLabel.setText("ALL");
            } else if (bookingStatus.equals("C")) {
                bookStatusLabel.setText("BOOKED");
            } else if (bookingStatus.equals("F")) {
                bookStatusLabel.setText("CANCELLED");
            } else if (bookingStatus.equals("W")) {
                bookStatusLabel.setText("WAITING LIST");
            }

            fromDateLabel = bottomSheet.findViewById(R.id.txtfromdate);
            toDateLabel = bottomSheet.findViewById(R.id.txttodate);
            paymentModeLabel = bottomSheet.findViewById(R.id.txtpaymentmode);
            if (paymentMode.equals("")) {
                paymentModeLabel.setText("ALL");
            } else if (paymentMode.equals("T")) {
                paymentModeLabel.setText("TOPUP ACCOUNT");
            }
            mobileInput = bottomSheet.findViewById(R.id.edtmobile);
            sectorLabel = bottomSheet.findViewById(R.id.txtsector);

            if (sector.equals("")) {
                sectorLabel.setText("ALL");
            } else if (sector.equals("GN")) {
                sectorLabel.setText("General");
            } else if (sector.equals("PT")) {
                sectorLabel.setText("Premium Tatkal");
            } else if (sector.equals("LD")) {
                sectorLabel.setText("Ladies");
            } else if (sector.equals("CK")) {
                sectorLabel.setText("Tatkal (CK)");
            } else if (sector.equals("TQ")) {
                sectorLabel.setText("Tatkal (TQ)");
            } else if (sector.equals("HP")) {
                sectorLabel.setText("Physically Handicap");
            } else if (sector.equals("SS")) {
                sectorLabel.setText("Lower Berth Quota");
            }

            cancelButton = bottomSheet.findViewById(R.id.but_cancel);
            okButton = bottomSheet.findViewById(R.id.but_ok);

            // Filters run in array order: the character filter rejects a whole inserted chunk,
            // then LengthFilter caps the text at 25 characters.
            passengerNameInput.setFilters(new InputFilter[]{nameFilter, new InputFilter.LengthFilter(25)});
            trainPnrInput.setFilters(new InputFilter[]{pnrFilter, new InputFilter.LengthFilter(25)});
            bookingRefInput.setFilters(new InputFilter[]{pnrFilter, new InputFilter.LengthFilter(25)});

            // fromDateValue is empty only before the first sheet opens. Both ends then default to
            // today, stored as yyyyMMdd and shown as dd/MM/yyyy.
            if (fromDateValue.equals("")) {
                Date date = Calendar.getInstance().getTime();
                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                DateFormat dateFormat0 = new SimpleDateFormat("yyyyMMdd", Locale.US);
                fromDateValue = dateFormat0.format(date);
                toDateValue = dateFormat0.format(date);
                String strDate = dateFormat.format(date);
                fromDateLabel.setText(strDate);
                toDateLabel.setText(strDate);
            } else {
                // Later openings convert the stored values back for display. For example, a stored
                // value ending in "0105" shows as "05/01/" followed by the year.
                String strDate = FlightUtils.reformatDate(fromDateValue, "yyyyMMdd", "dd/MM/yyyy");
                String strDate1 = FlightUtils.reformatDate(toDateValue, "yyyyMMdd", "dd/MM/yyyy");
                fromDateLabel.setText(strDate);
                toDateLabel.setText(strDate1);
            }

            // Changing the search mode first resets both date ranges and the request dates to
            // today, because booking and travel pickers keep separate bound fields. The reset
            // happens even if the same mode is then kept.
            searchByLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetDefaultDates();
                    Date date = Calendar.getInstance().getTime();
                    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    DateFormat dateFormat0 = new SimpleDateFormat("yyyyMMdd", Locale.US);
                    fromDateValue = dateFormat0.format(date);
                    toDateValue = dateFormat0.format(date);
                    String strDate = dateFormat.format(date);
                    fromDateLabel.setText(strDate);
                    toDateLabel.setText(strDate);
                    showSearchByPopup();
                }
            });

            bookStatusLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBookingStatusPopup();
                }
            });
            paymentModeLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPaymentModePopup();
                }
            });
            sectorLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSectorPopup();
                }
            });

            // searchBy picks the picker pair: travel mode opens 2 for "from" and 3 for "to", and
            // any other value opens the booking pickers 0 and 1.
            fromDateLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (searchBy.equals("T")) {
                        showDialog(2);
                    } else {
                        showDialog(0);
                    }
                }
            });
            toDateLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (searchBy.equals("T")) {
                        showDialog(3);
                    } else {
                        showDialog(1);
                    }

                }
            });

            // When no search has succeeded (hasRecords false), there is no result list behind the
            // sheet, so cancel also closes the screen. After results exist, cancel only closes the
            // sheet.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    bottomSheetDialog.dismiss();
                    hideKeyboard();
                    if (!hasRecords) {
                        finish();
                    }

                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Inputs are read when OK is pressed. Empty fields are sent as empty strings.
                    spnrValue = bookingRefInput.getText().toString();
                    mobileNumber = mobileInput.getText().toString();
                    trainPnrValue = trainPnrInput.getText().toString();
                    passengerName = passengerNameInput.getText().toString();
                    hideKeyboard();
                    // The mobile number is checked only when one was entered, so an empty number
                    // skips the check. A failed check shows a toast and keeps the sheet open
                    // without searching.
                    if (!mobileNumber.isEmpty() && !FlightUtils.isValidPhoneNumber(mobileNumber)) {
                        FlightUtils.showCustomToast("Please Enter Valid Mobile Number", BookedHistoryTrainNu.this);
                    } else {
                        // The sheet stays open while the request runs. BookingHistoryTask
                        // dismisses it only on a "01" result.
                        new BookingHistoryTask().execute();
                    }

                }
            });
            // Sets the expanded state on the dialog's behavior so the whole sheet opens, not a
            // peeking part of it.
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.setContentView(bottomSheet);
            bottomSheetDialog.setDismissWithAnimation(true);
            bottomSheetDialog.show();
        } catch (Exception e) {
            if (FlightUtils.debugLogging) {
                new StringBuilder().append("--Exception--").append(e);
            }
        }
    }

    /**
     * Set by BookingHistoryTask from the last response code and read by the sheet's cancel button.
     */
    boolean hasRecords = false;

    /**
     * Sends the filter fields as a report request and, on success, fills the lists. doInBackground
     * only stores the reply in response, and every UI change happens in onPostExecute on the main
     * thread.
     */
    public class BookingHistoryTask extends AsyncTask<String, Integer, String> {
        /**
         * Initial dialog that is never shown. It is replaced by LoadingDialog.create only when the
         * network check passes.
         */
        ProgressDialog progressDialog = new ProgressDialog(BookedHistoryTrainNu.this, R.style.Theme_MyDialog);

        protected void onPreExecute() {
            super.onPreExecute();
            // When offline only a toast appears. The task still continues to doInBackground, and
            // the progress dialog and loading layout are skipped.
            if (!FlightUtils.isNetworkAvailable(BookedHistoryTrainNu.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(BookedHistoryTrainNu.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
                // runOnUiThread runs the action at once when called on the UI thread, as it is
                // here in onPreExecute.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The request is nested three levels deep. The filter object goes into a
                // one-element array, and that array is stored as text under StrRequest in the
                // envelope. The envelope is then stored as text under StrRequest in the outer
                // object.
                JSONObject jsonObject0 = new JSONObject();

                JSONObject jsonObject1 = new JSONObject();
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("StrSPNR", spnrValue);
                jsonObject2.put("StrTrainPNR", trainPnrValue);
                jsonObject2.put("StrFromDate", fromDateValue);
                jsonObject2.put("StrToDate", toDateValue);
                jsonObject2.put("StrMobileNumber", mobileNumber);
                jsonObject2.put("StrSearchBy", searchBy);
                jsonObject2.put("StrBookingStatus", bookingStatus);
                jsonObject2.put("StrPassengerName", passengerName);
                jsonObject2.put("StrPaymentMode", paymentMode);
                jsonObject2.put("StrSector", sector);
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(jsonObject2);
                // String.valueOf on a JSONArray gives its JSON text, so this field carries JSON
                // inside a string rather than a nested array.
                jsonObject1.put("StrRequest", String.valueOf(jsonArray));
                jsonObject1.put("StrAgentID", FlightUtils.agencyId);
                jsonObject1.put("StrTerminalID", FlightUtils.terminalId);
                jsonObject1.put("StrIpaddress", TravelApiClient.getLocalIpv4Address());
                jsonObject1.put("StrSequence", PendingTracks.getSequenceId());
                jsonObject1.put("StrUserName", FlightUtils.username);
                jsonObject1.put("StrTerminalType", FlightUtils.terminalType);
                jsonObject1.put("StrFlag", "BKH");
                jsonObject0.put("StrRequest", String.valueOf(jsonObject1));
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                new StringBuilder().append("---train---").append(jsonObject0);
                // If an exception is thrown before this assignment completes, response stays the
                // empty object set just above, and onPostExecute's parse drops into its catch.
                response = apiClient.trnCommonReports(jsonObject0);
                new StringBuilder().append("------").append(response.toString());
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("----JSONException-----22222---").append(e);
            }
            // The return value is unused; onPostExecute reads the shared response field instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is showing only when the network check passed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog.dismiss();
            }
            try {
                // StrErrorMessage on the outer object and all three result fields must exist. A
                // missing key throws to the catch, which shows the generic connection error even
                // though the server replied.
                JSONObject jsonObject = response.getJSONObject("TrnCommonReportsResult");
                String strErrorMessage = response.getString("StrErrorMessage");
                String responceCode = jsonObject.getString("ResultCode");
                String message = jsonObject.getString("strMessage");
                // "01" is the only success code. Any other code shows the server's strMessage and
                // hides the results.
                if (responceCode.equals("01")) {
                    hasRecords = true;
                    // strDBRawMessage holds JSON as text, so it is parsed a second time before
                    // loadBookings reads it.
                    String strRawData = jsonObject.getString("strDBRawMessage");
                    JSONObject jsonObject1 = new JSONObject(strRawData);
                    hideKeyboard();
                    loadingLayout.setVisibility(View.GONE);
                    listCard.setVisibility(View.VISIBLE);
                    loadBookings(jsonObject1);
                    // The sheet closes only on success, so a failed search leaves the filters in
                    // place for another try.
                    bottomSheetDialog.dismiss();
                } else {
                    hasRecords = false;
                    hideKeyboard();
                    loadingLayout.setVisibility(View.GONE);
                    listCard.setVisibility(View.GONE);
                    FlightUtils.showErrorDialog(message, BookedHistoryTrainNu.this);
                }
            } catch (Exception e) {
                // The catch hides the loading layout but leaves listCard as it was, so results
                // from an earlier search stay visible.
                loadingLayout.setVisibility(View.GONE);
                FlightUtils.showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n", BookedHistoryTrainNu.this);
            }
        }
    }


    /**
     * Fetches details for the tapped row, using selectedSpnr and trainPnr set by the touch
     * listeners, and opens TrainViewPnrResNu when the result code is "1".
     */
    public class ViewPnrTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(BookedHistoryTrainNu.this, R.style.Theme_MyDialog);

        protected void onPreExecute() {
            super.onPreExecute();
            // As in BookingHistoryTask, being offline only adds a toast and the request is still
            // attempted.
            if (!FlightUtils.isNetworkAvailable(BookedHistoryTrainNu.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(BookedHistoryTrainNu.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Reset first, so a code left from an earlier tap can't be taken as this call's
                // result.
                resultCode = null;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("SPNR", selectedSpnr);
                jsonObject.put("Trainpnr", trainPnr);
                jsonObject.put("AgentID", FlightUtils.agencyId);
                jsonObject.put("environment", "M");
                jsonObject.put("TerminalID", FlightUtils.terminalId);
                jsonObject.put("UserName", FlightUtils.username);
                // org.json's put removes the key when the value is null, so ipaddress and
                // sequenceID are left out of the request rather than sent as null.
                jsonObject.put("ipaddress", null);
                jsonObject.put("sequenceID", null);
                new StringBuilder().append("------").append(jsonObject);
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                response = apiClient.fetchTrainViewPnr(jsonObject, "");
                new StringBuilder().append("------").append(response.toString());
                // Runs on the background thread. A missing result object throws into the empty
                // catch, leaving resultCode null.
                if (response.equals("") || response.equals(null)) {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    // Only three fields are taken from the result object. onPostExecute stores the
                    // whole response text on success.
                    pnrResult = response.getJSONObject("FetchTrain_View_PnrResult");
                    resultCode = pnrResult.getString("ResultCode");
                    customerMessage = pnrResult.getString("MessageToCustomer");
                }

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.cancel();

            try {
                new StringBuilder().append("------").append(resultCode);
                // This call signals success with "1", not the "01" used by the history search. If
                // the background call failed, resultCode is still null, and a null falls into the
                // catch below.
                if (resultCode.equals("1")) {
                    // The full response text is saved under "TrainPnrResponce" and in
                    // FlightUtils.returnDate before the next activity starts. finish() isn't
                    // called, so this screen stays on the back stack and back returns to the
                    // results.
                    prefs.putString("TrainPnrResponce", response.toString().trim());
                    FlightUtils.returnDate = response.toString().trim();
                    Intent intent = new Intent(BookedHistoryTrainNu.this, TrainViewPnrResNu.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                } else {
                    new StringBuilder().append("").append(resultCode.toString());
                    // Any code other than "1" shows the same "No Records Found" toast;
                    // customerMessage isn't displayed here.
                    Toast.makeText(getApplicationContext(), "No Records Found", Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                FlightUtils.showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n", BookedHistoryTrainNu.this);
            }
        }
    }

    /**
     * Stores the chosen booking start twice: as ints for picker 1's lower clamp, and as yyyyMMdd
     * for the request. The label input is built by zero-padding the one-based month and the day,
     * so month index 8 and day 3 give the year followed by "0903".
     */
    private DatePickerDialog.OnDateSetListener fromBookingDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The deprecated Date constructor takes year as an offset from 1900. Only "MMdd" is
            // formatted from it, and the year text is prepended from the int.
            Date date = new Date(year, month, day);
            DateFormat dateFormat = new SimpleDateFormat("MMdd");
            String strDate = FlightUtils.reformatDate(year + (month + 1 < 10 ? "0" : "") + (month + 1) + "" + (day < 10 ? "0" : "") + day, "yyyyMMdd", "dd/MM/yyyy");
            fromDateLabel.setText(strDate);
            fromDay = day;
            fromMonth = month;
            fromYear = year;
            fromDateValue = String.valueOf(year) + dateFormat.format(date);
        }
    };

    /**
     * Same conversion for the booking end date. to* feed the upper clamp of picker 0.
     */
    private DatePickerDialog.OnDateSetListener toBookingDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Date date = new Date(year, month, day);
            DateFormat dateFormat = new SimpleDateFormat("MMdd");
            String strDate = FlightUtils.reformatDate(year + (month + 1 < 10 ? "0" : "") + (month + 1) + "" + (day < 10 ? "0" : "") + day, "yyyyMMdd", "dd/MM/yyyy");
            toDateLabel.setText(strDate);
            toDateValue = String.valueOf(year) + dateFormat.format(date);
            toDay = day;
            toMonth = month;
            toYear = year;

        }
    };

    /**
     * Writes the travel start to max*, which picker 3 uses as its lower clamp. The label and
     * fromDateValue are shared with booking mode.
     */
    private DatePickerDialog.OnDateSetListener fromTravelDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Date date = new Date(year, month, day);
            DateFormat dateFormat = new SimpleDateFormat("MMdd");
            String strDate = FlightUtils.reformatDate(year + (month + 1 < 10 ? "0" : "") + (month + 1) + "" + (day < 10 ? "0" : "") + day, "yyyyMMdd", "dd/MM/yyyy");
            fromDateLabel.setText(strDate);
            maxDay = day;
            maxMonth = month;
            maxYear = year;
            fromDateValue = String.valueOf(year) + dateFormat.format(date);

        }
    };

    /**
     * Writes the travel end to end*, which picker 2 uses as its upper clamp. The label and
     * toDateValue are shared with booking mode.
     */
    private DatePickerDialog.OnDateSetListener toTravelDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Date date = new Date(year, month, day);
            DateFormat dateFormat = new SimpleDateFormat("MMdd");
            String strDate = FlightUtils.reformatDate(year + (month + 1 < 10 ? "0" : "") + (month + 1) + "" + (day < 10 ? "0" : "") + day, "yyyyMMdd", "dd/MM/yyyy");
            toDateLabel.setText(strDate);
            toDateValue = String.valueOf(year) + dateFormat.format(date);
            endDay = day;
            endMonth = month;
            endYear = year;

        }
    };

}
