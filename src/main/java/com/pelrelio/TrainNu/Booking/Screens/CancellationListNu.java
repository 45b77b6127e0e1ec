/*
 * Lets an agent search train cancellation records through a bottom sheet of filters, lists the
 * matches in two side-by-side lists, and opens the refund details for a tapped row. The sheet's
 * pickers write filter codes and yyyyMMdd dates into fields, which SearchCancellationsTask sends
 * as a twice-wrapped JSON request; showCancellations then fills the lists, plus parallel
 * identifier lists indexed by row. A tap reads those lists at the row's adapter position and runs
 * FetchPnrDetailsTask, whose success starts FetchCancellationDetailsTask. That task passes the
 * report rows through parseRefundDetails and opens TrainCancellationDetailsNu with the totals as
 * extras. All three tasks overwrite the shared response field, and initViews must run before
 * setListeners, which opens the sheet on start.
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
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.pelrelio.Train.PendingTracks;
import com.pelrelio.android.R;

import adapters.CancelledTrainAdapter;

import app.util.FlightUtils;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import app.net2.TravelApiClient;

import models.CancellationItem;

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

public class CancellationListNu extends AppCompatActivity {

    LinearLayout backLayout, manageLayout, loadingLayout, menuLayout;
    /**
     * The two recyclers show the same rows, as do the two horizontal scroll views; listeners in
     * setListeners keep each pair in step.
     */
    RecyclerView primaryRecycler, secondaryRecycler;
    LinearLayoutManager primaryLayoutManager, secondaryLayoutManager;
    RacDatabaseHelper networkHelper;
    RecyclerView.Adapter primaryAdapter, secondaryAdapter;
    CardView listCard;
    HorizontalScrollView scrollTop, scrollBottom;
    View touchedView;
    MoneyPrefs appSession;
    /**
     * Adapter position of the last tapped row, used to pick that row's identifiers out of the
     * parallel lists.
     */
    int selectedPosition;
    /**
     * Latest server reply, shared and overwritten by all three AsyncTasks; each task reads it in
     * onPostExecute, so a reply is only good until the next task's doInBackground replaces it.
     */
    JSONObject response;
    /**
     * Identifiers of the tapped row, copied from the parallel lists; both detail tasks read them,
     * and they end up as extras for the details screen.
     */
    String spnr, cancellationId, sequenceId, trainPnr, pnrResultCode;
    String pnrMessage;
    /**
     * One Dialog shared by all four filter pickers; each picker sets its own layout before showing
     * it, so only one picker can be open at a time.
     */
    Dialog popupDialog;

    /**
     * Rows built by showCancellations. The identifier lists below are filled in the same loop, so
     * index i in each describes row i, and they stay null until the first successful search.
     */
    List<CancellationItem> bookings;
    ArrayList<String> spnrList = null;
    ArrayList<String> pnrList;
    ArrayList<String> cancellationIdList = null;
    ArrayList<String> sequenceIdList = null;
    ArrayList<String> trainPnrList = null;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    /**
     * Created once in initViews and given a new content view each time showSearchSheet runs.
     */
    BottomSheetDialog bottomSheetDialog;
    EditText spnrEdit, trainPnrEdit, paxNameEdit;
    TextView searchByText, fromDateText, toDateText, bookingStatusText, paymentModeText, sectorText, mobileText;
    Button cancelButton, okButton;
    int currentDay;
    int currentMonth;
    int currentYear;
    /**
     * Chosen from and to dates for booking or requested-date searches, as day, zero-based month
     * and year; the pickers for dialog ids 0 and 1 clamp against them.
     */
    int fromDay = 0;
    int fromMonth = 0;
    int fromYear = 0;
    int toDay = 0;
    int toMonth = 0;
    int toYear = 0;
    /**
     * Travel-date bounds: the max fields hold the chosen travel from date and bound the id 3
     * picker from below, while the min fields hold the chosen travel to date and bound the id 2
     * picker from above.
     */
    int maxDay = 0;
    int maxMonth = 0;
    int maxYear = 0;
    int minDay = 0;
    int minMonth = 0;
    int minYear = 0;
    int savedDay = 0;
    int savedMonth = 0;
    int savedYear = 0;
    JSONObject pnrResult;
    final Calendar calendar = Calendar.getInstance();
    String passengerName = "";
    String paymentMode = "";
    /**
     * Search dates as yyyyMMdd strings; an empty fromDate tells showSearchSheet that no date has
     * been chosen yet, so it fills both with today.
     */
    String fromDate = "";
    String toDate = "";
    String searchTrainPnr = "";
    String bookingStatus = "";
    String searchSpnr = "";
    /**
     * Date field the search filters on, B, T or R, matching the BOOKING, TRAVEL and REQUESTED DATE
     * labels; T also switches the date pickers to ids 2 and 3.
     */
    String searchBy = "B";
    String sector = "";
    String mobile = "";
    /**
     * Characters the filters refuse: the first set, used by nameFilter, adds the digits to the
     * symbols of the second, which pnrFilter uses for both PNR fields.
     */
    private String blockedCharsWithDigits = "!@#$%^^&*()_+=-?><;-+*/~1234567890";
    private String blockedChars = "!@#$%^^&*()_+=-?><;-+*/~";
    private InputFilter nameFilter = new InputFilter() {
        // Returning null keeps the input as typed, while returning an empty string discards the
        // whole chunk, so pasting AB1 loses the letters too, not only the digit.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Drops a typed or pasted chunk that holds any character of the blocked set.
            if (source != null && source.subSequence(start, end).chars().anyMatch(c -> blockedCharsWithDigits.indexOf(c) >= 0)) {
                return "";
            }
            return null;
        }
    };
    /**
     * Same rule as nameFilter, but digits pass, so AB12 is kept while AB#12 is dropped as a whole.
     */
    private InputFilter pnrFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && source.subSequence(start, end).chars().anyMatch(c -> blockedChars.indexOf(c) >= 0)) {
                return "";
            }
            return null;
        }
    };
    /**
     * Set after a search returns ResultCode 01 and cleared after a failed one; while it is false,
     * the sheet's Cancel button closes the activity, since no list is on screen.
     */
    boolean searchSucceeded = false;
    /**
     * Stores the booking or requested from date. The picked parts are zero-padded into yyyyMMdd
     * and shown as dd/MM/yyyy, and fromDate joins the year with the month and day from df. For
     * monthOfYear 2 and dayOfMonth 5, the padded parts are 03 and 05, since monthOfYear counts
     * from zero.
     */
    private DatePickerDialog.OnDateSetListener fromDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Date dt = new Date(year, monthOfYear, dayOfMonth);
            DateFormat df = new SimpleDateFormat("MMdd");
            fromDateText.setText(FlightUtils.reformatDate(year + (monthOfYear + 1 < 10 ? "0" : "") + (monthOfYear + 1) + "" + (dayOfMonth >= 10 ? "" : "0") + dayOfMonth, "yyyyMMdd", "dd/MM/yyyy"));
            fromDay = dayOfMonth;
            fromMonth = monthOfYear;
            fromYear = year;
            fromDate = String.valueOf(year) + (df.format(dt));
        }
    };

    /**
     * Same steps as fromDateSetListener, but for the to date; the to fields it sets cap the id 0
     * picker.
     */
    private DatePickerDialog.OnDateSetListener toDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // onDateSet method
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Date dt = new Date(year, monthOfYear, dayOfMonth);
            DateFormat df = new SimpleDateFormat("MMdd");
            toDateText.setText(FlightUtils.reformatDate(year + (monthOfYear + 1 < 10 ? "0" : "") + (monthOfYear + 1) + "" + (dayOfMonth >= 10 ? "" : "0") + dayOfMonth, "yyyyMMdd", "dd/MM/yyyy"));
            toDate = String.valueOf(year) + (df.format(dt));
            toDay = dayOfMonth;
            toMonth = monthOfYear;
            toYear = year;
        }
    };

    /**
     * Travel from listener for dialog id 2. It writes the max fields, which the id 3 picker uses
     * as its lower bound, so the travel to date is held at or after it.
     */
    private DatePickerDialog.OnDateSetListener fromDateRangeListener = new DatePickerDialog.OnDateSetListener() {
        // onDateSet method
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Date dt = new Date(year, monthOfYear, dayOfMonth);
            DateFormat df = new SimpleDateFormat("MMdd");
            fromDateText.setText(FlightUtils.reformatDate(year + (monthOfYear + 1 < 10 ? "0" : "") + (monthOfYear + 1) + "" + (dayOfMonth >= 10 ? "" : "0") + dayOfMonth, "yyyyMMdd", "dd/MM/yyyy"));
            maxDay = dayOfMonth;
            maxMonth = monthOfYear;
            maxYear = year;
            fromDate = String.valueOf(year) + (df.format(dt));
        }
    };
    /**
     * Travel to listener for dialog id 3; it writes the min fields, the upper bound of the id 2
     * picker.
     */
    private DatePickerDialog.OnDateSetListener toDateRangeListener = new DatePickerDialog.OnDateSetListener() {
        // onDateSet method
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Date dt = new Date(year, monthOfYear, dayOfMonth);
            DateFormat df = new SimpleDateFormat("MMdd");
            toDateText.setText(FlightUtils.reformatDate(year + (monthOfYear + 1 < 10 ? "0" : "") + (monthOfYear + 1) + "" + (dayOfMonth >= 10 ? "" : "0") + dayOfMonth, "yyyyMMdd", "dd/MM/yyyy"));
            toDate = String.valueOf(year) + (df.format(dt));
            minDay = dayOfMonth;
            minMonth = monthOfYear;
            minYear = year;
        }
    };

    /**
     * Rebuilds all row data from the P_FETCH_CANCEL_HISTORY_REFUND_V3 array: each element becomes
     * a CancellationItem, and its Sequence_ID, Cancellation_ID, Spnr and Train_PNR go into the
     * lists at the same index. Each recycler gets its own adapter over the same bookings list,
     * told apart by the Y or N flag. Every key is read with getString, so a row missing one throws
     * before the adapters are replaced, and the catch only logs it.
     */
    private void showCancellations(JSONObject response) {
        try {
            // Fresh lists on each call, so a new search never mixes with rows of the last one.
            bookings = new ArrayList<>();
            spnrList = new ArrayList<>();
            cancellationIdList = new ArrayList<>();
            sequenceIdList = new ArrayList<>();
            trainPnrList = new ArrayList<>();
            pnrList = new ArrayList<>();
            CancellationItem booking;
            // The rows sit under this key in the object parsed from strDBRawMessage; a reply
            // without it throws before any row is added.
            JSONArray jsonArray = response.getJSONArray("P_FETCH_CANCEL_HISTORY_REFUND_V3");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = jsonArray.getJSONObject(i);
                booking = new CancellationItem();
                booking.setCancellationId(jObj.getString("Cancellation_ID"));
                booking.setSpnr(jObj.getString("Spnr"));
                booking.setTrainPnr(jObj.getString("Train_PNR"));
                booking.setTrainNo(jObj.getString("Train_No"));
                booking.setPassengerName(jObj.getString("Passenger_Name"));
                booking.setPassengerNo(jObj.getString("Passenger_No"));
                booking.setRefundedDate(jObj.getString("Refunded_Date"));
                booking.setRefundAmount(jObj.getString("Refund_Amount"));
                booking.setDaysLeft(jObj.getString("Days_Left"));
                booking.setRefundStatus(jObj.getString("Refund_Status"));
                booking.setRequestedBy(jObj.getString("Requested_By"));
                booking.setRequestDate(jObj.getString("Request_Date"));
                sequenceIdList.add(jObj.getString("Sequence_ID"));
                cancellationIdList.add(jObj.getString("Cancellation_ID"));
                spnrList.add(jObj.getString("Spnr"));
                trainPnrList.add(jObj.getString("Train_PNR"));
                bookings.add(booking);
            }
            primaryAdapter = new CancelledTrainAdapter(bookings, this, "Y");
            primaryRecycler.setAdapter(primaryAdapter);
            secondaryAdapter = new CancelledTrainAdapter(bookings, this, "N");
            secondaryRecycler.setAdapter(secondaryAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the shared popupDialog with the status layout and pre-checks the button for
     * bookingStatus. Each button writes its code straight into bookingStatus and the sheet label,
     * so a choice takes effect at once. Done only dismisses, and setCancelable(false) leaves Done
     * as the way out.
     */
    private void showStatusDialog() {
        popupDialog.setContentView(R.layout.popup_train_bookingstatuscnl);
        popupDialog.setCancelable(false);
        RadioButton all = (RadioButton) popupDialog.findViewById(R.id.rb_ts_all);
        RadioButton refund = (RadioButton) popupDialog.findViewById(R.id.rb_ts_refund);
        RadioButton cancel = (RadioButton) popupDialog.findViewById(R.id.rb_ts_cancellist);
        RadioButton pen = (RadioButton) popupDialog.findViewById(R.id.rb_ts_pend);
        TextView done = (TextView) popupDialog.findViewById(R.id.searchby_done);

        // An empty code means ALL; a code other than the four leaves every button unchecked.
        if (bookingStatus.equals("")) {
            all.setChecked(true);
        } else if (bookingStatus.equals("S")) {
            refund.setChecked(true);
        } else if (bookingStatus.equals("C")) {
            cancel.setChecked(true);
        } else if (bookingStatus.equals("P")) {
            pen.setChecked(true);
        }
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookingStatusText.setText("ALL");
                bookingStatus = "";
            }
        });
        refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookingStatusText.setText("REFUNDED");
                bookingStatus = "S";
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookingStatusText.setText("CANCELLED");
                bookingStatus = "C";
            }
        });
        pen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookingStatusText.setText("PENDING");
                bookingStatus = "P";
            }
        });
        // The window background is made transparent so only the layout's own background shows.
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupDialog.show();
    }

    /**
     * Same pattern for payment mode: an empty code is ALL and T is the top-up account, and a
     * choice takes effect before Done is pressed.
     */
    private void showPaymentModeDialog() {
        popupDialog.setContentView(R.layout.popup_train_paymentmode_bkh);
        popupDialog.setCancelable(false);
        RadioButton all = (RadioButton) popupDialog.findViewById(R.id.rb_tbh_pall);
        RadioButton top = (RadioButton) popupDialog.findViewById(R.id.rb_tbh_ptopup);
        TextView done = (TextView) popupDialog.findViewById(R.id.pm_done);
        if (paymentMode.equals("")) {
            all.setChecked(true);
        } else if (paymentMode.equals("T")) {
            top.setChecked(true);
        }
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentModeText.setText("ALL");
                paymentMode = "";
            }
        });
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentModeText.setText("TOPUP ACCOUNT");
                paymentMode = "T";
            }
        });
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupDialog.show();
    }

    /**
     * Same pattern for the searchBy code. The sheet's label click calls resetDefaultDates before
     * opening this, so changing between booking, travel and requested date starts again from
     * today's dates.
     */
    private void showSearchByDialog() {
        popupDialog.setContentView(R.layout.popup_train_searbycnl);
        popupDialog.setCancelable(false);
        RadioButton bd = (RadioButton) popupDialog.findViewById(R.id.rb_ts_bookingdate);
        RadioButton td = (RadioButton) popupDialog.findViewById(R.id.rb_ts_traveldate);
        RadioButton rd = (RadioButton) popupDialog.findViewById(R.id.rb_ts_requesteddate);
        TextView img_close = (TextView) popupDialog.findViewById(R.id.searchby_done);

        if (searchBy.equals("B")) {
            bd.setChecked(true);
        } else if (searchBy.equals("T")) {
            td.setChecked(true);
        } else if (searchBy.equals("R")) {
            rd.setChecked(true);
        }
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });

        bd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchByText.setText("BOOKING DATE");
                searchBy = "B";
            }
        });

        td.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchByText.setText("TRAVEL DATE");
                searchBy = "T";
            }
        });

        rd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchByText.setText("REQUESTED DATE");
                searchBy = "R";
            }
        });

        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupDialog.show();

    }

    /**
     * Same pattern for the sector code, where each button sets one code and an empty code means
     * ALL; the codes and labels match those that showSearchSheet restores.
     */
    private void showSectorDialog() {
        popupDialog.setContentView(R.layout.popup_train_sectorselect);
        popupDialog.setCancelable(false);
        RadioButton all = (RadioButton) popupDialog.findViewById(R.id.rb_all);
        RadioButton general = (RadioButton) popupDialog.findViewById(R.id.rb_general);
        RadioButton premium = (RadioButton) popupDialog.findViewById(R.id.rb_preminumtatkal);
        RadioButton ladies = (RadioButton) popupDialog.findViewById(R.id.rb_ladies);
        RadioButton tatck = (RadioButton) popupDialog.findViewById(R.id.rb_tatkalck);
        RadioButton tatktq = (RadioButton) popupDialog.findViewById(R.id.rb_tatkaltq);
        RadioButton handi = (RadioButton) popupDialog.findViewById(R.id.rb_physicallyhandicap);
        RadioButton low = (RadioButton) popupDialog.findViewById(R.id.rb_lowerberthquota);
        TextView img_close = (TextView) popupDialog.findViewById(R.id.pm_done);
        if (sector.equals("")) {
            all.setChecked(true);
        } else if (sector.equals("GN")) {
            general.setChecked(true);
        } else if (sector.equals("PT") || sector.equals("LD")) {
            premium.setChecked(true);
        } else if (sector.equals("CK")) {
            tatck.setChecked(true);
        } else if (sector.equals("TQ")) {
            tatktq.setChecked(true);
        } else if (sector.equals("HP")) {
            handi.setChecked(true);
        } else if (sector.equals("SS")) {
            low.setChecked(true);
        }

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sectorText.setText("ALL");
                sector = "";
            }
        });

        general.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sectorText.setText("General");
                sector = "GN";
            }
        });
        premium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sectorText.setText("Premium Tatkal");
                sector = "PT";
            }
        });
        ladies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sectorText.setText("Ladies");
                sector = "LD";
            }
        });
        tatck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sectorText.setText("Tatkal (CK)");
                sector = "CK";
            }
        });
        tatktq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sectorText.setText("Tatkal (TQ)");
                sector = "TQ";
            }
        });
        handi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sectorText.setText("Physically Handicap");
                sector = "HP";
            }
        });
        low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sectorText.setText("Lower Berth Quota");
                sector = "SS";
            }
        });
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupDialog.show();
    }

    /**
     * The window token comes from the focused view, so the keyboard is only hidden when some view
     * holds focus; with nothing focused, this does nothing.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Creates the helpers and the shared popup and bottom sheet dialogs, and binds the views that
     * setListeners uses, so it must run first. The no-title feature is requested before any
     * content is set, as Window.requestFeature requires, and the result card stays hidden until a
     * search succeeds.
     */
    public void initViews() {
        networkHelper = new RacDatabaseHelper(this);
        appSession = MoneyPrefs.getInstance(this);
        popupDialog = new Dialog(this);
        popupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        primaryRecycler = findViewById(R.id.recycler);
        primaryRecycler.setHasFixedSize(true);
        primaryLayoutManager = new LinearLayoutManager(this);
        primaryRecycler.setLayoutManager(primaryLayoutManager);

        secondaryRecycler = findViewById(R.id.recycler1);
        secondaryRecycler.setHasFixedSize(true);
        secondaryLayoutManager = new LinearLayoutManager(this);
        secondaryRecycler.setLayoutManager(secondaryLayoutManager);

        // Starts as an empty object, so reads before any reply find no keys rather than a null.
        response = new JSONObject();

        scrollTop = findViewById(R.id.ho_1);
        scrollBottom = findViewById(R.id.ho_2);

        backLayout = findViewById(R.id.linback);
        manageLayout = findViewById(R.id.linmanage);
        listCard = findViewById(R.id.crd_list);
        listCard.setVisibility(View.GONE);
        menuLayout = findViewById(R.id.linmenu);
        loadingLayout = findViewById(R.id.lin_loading);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.getMenu().getItem(0).setChecked(true);
        bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
    }

    /**
     * Puts the from, to and max fields back to today and the min fields four months on. The
     * sheet's search-mode label calls it before the mode changes.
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
        final Calendar ca = Calendar.getInstance();
        maxDay = ca.get(Calendar.DATE);
        // The travel "to" date may not fall before today, and the travel "from" date not past four
        // months ahead, carried into the next year when needed.
        maxMonth = ca.get(Calendar.MONTH);
        maxYear = ca.get(Calendar.YEAR);
        // Calendar.add carries the month into the next year, so a zero-based month 10 gives
        // minMonth 2 with minYear one higher. It also keeps the day valid, so day 31 of month 9
        // lands on the last day of month 1.
        ca.add(Calendar.MONTH, 4);
        minDay = ca.get(Calendar.DATE);
        minMonth = ca.get(Calendar.MONTH);
        minYear = ca.get(Calendar.YEAR);
    }

    /**
     * Outputs of parseRefundDetails, read by FetchCancellationDetailsTask right after the call to
     * fill the details intent.
     */
    String passengerNames = "";
    String refundAmount = "";
    String refundStatus = "";
    String penaltyAmount = "";

    /**
     * Totals the refund and penalty of every passenger row whose trimmed CANCEL SEQ NO equals
     * StrSequenceID, and collects those passenger names. Both amounts are parsed for every row,
     * matched or not, so each row needs numeric REFUND_AMT and CANCEL_PENALTY_AMT. A
     * NumberFormatException is not a JSONException, so it passes straight on to the caller.
     */
    public void parseRefundDetails(JSONArray Proundarray, String StrSequenceID, JSONArray proundarray) {
        passengerNames = "";
        refundAmount = "";
        refundStatus = "";
        penaltyAmount = "";
        double tot_ref_amt = 0.0;
        double can_pen_amt = 0.0;
        ArrayList<String> name = new ArrayList<>();
        try {
            for (int i = 0; i < Proundarray.length(); i++) {
                JSONObject proundobj = Proundarray.getJSONObject(i);
                double ref_amt = Double.parseDouble((proundobj.getString("REFUND_AMT")));
                double can_ref_amt = Double.parseDouble((proundobj.getString("CANCEL_PENALTY_AMT")));
                if (proundobj.getString("CANCEL SEQ NO").trim().equals(StrSequenceID)) {
                    name.add((proundobj.getString("PASSENGER_NAME")));
                    tot_ref_amt = tot_ref_amt + ref_amt;
                    can_pen_amt = can_pen_amt + can_ref_amt;
                }
            }
            // The second array supplies status: for a matching Sequence_ID, Days_Left goes into
            // FlightUtils.promoCode and Refund_Status into refundStatus, with the last match
            // winning.
            for (int j = 0; j < proundarray.length(); j++) {
                JSONObject prosundobj = proundarray.getJSONObject(j);
                if (prosundobj.getString("Sequence_ID").trim().equals(StrSequenceID)) {
                    FlightUtils.promoCode = prosundobj.getString("Days_Left");
                    refundStatus=prosundobj.getString("Refund_Status");
                }
            }
            // Names are joined with commas: for A and B, the loop builds ,A,B and substring(1)
            // drops the leading comma to give A,B. With no match, the name stays empty.
            if (name.size() == 1) {
                passengerNames = name.get(0);
            } else {
                for (int i = 0; i < name.size(); i++) {
                    passengerNames = passengerNames + "," + name.get(i);
                }
                if (!passengerNames.isEmpty()) {
                    passengerNames = passengerNames.substring(1);
                }
            }
            // String.valueOf on a double always shows a decimal part, so refunds of 120.5 and 80
            // give 200.5, and no match gives 0.0.
            refundAmount = String.valueOf(tot_ref_amt);
            penaltyAmount = String.valueOf(can_pen_amt);
        } catch (JSONException e) {
            // JSON errors are rethrown unchecked, so FetchCancellationDetailsTask's catch shows
            // its connection error instead of opening the details with partial values.
            throw new RuntimeException(e);
        }
    }

    /**
     * Wires scrolling, row taps and navigation, sets every date field to today with the travel
     * bounds as in resetDefaultDates, and ends by opening the search sheet, so the screen starts
     * with the filters rather than a list.
     */
    public void setListeners() {
        // Keep both lists scrolled to the same row
        primaryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int v = primaryLayoutManager.findFirstVisibleItemPosition(); //get position of visible item
                // NO_POSITION comes back when the list has no laid-out rows, such as before the
                // first search.
                if (v == RecyclerView.NO_POSITION) return;
                // The other list is placed at the same row with the same top offset: if row 3
                // shows with its top 40 pixels above the edge, the other list also puts row 3 at
                // -40.
                View firstVisibleItem = primaryLayoutManager.findViewByPosition(v);
                if (firstVisibleItem != null) {
                    int top = firstVisibleItem.getTop();
                    secondaryLayoutManager.scrollToPositionWithOffset(v, top);
                }
            }
        });

        secondaryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int v = secondaryLayoutManager.findFirstVisibleItemPosition();
                if (v == RecyclerView.NO_POSITION) return;
                View firstVisibleItem = secondaryLayoutManager.findViewByPosition(v);
                if (firstVisibleItem != null) {
                    int top = firstVisibleItem.getTop();
                    primaryLayoutManager.scrollToPositionWithOffset(v, top);
                }
            }
        });

        // The horizontal scroll views copy each other's offsets so their columns stay aligned.
        // Scrolling a view to the offset it already has raises no further change, which ends the
        // back-and-forth.
        scrollTop.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                scrollBottom.scrollTo(scrollX, scrollY);
            }
        });
        scrollBottom.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                scrollTop.scrollTo(scrollX, scrollY);
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        manageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchSheet();
            }
        });
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.END);
            }
        });

        // Each event is passed to the GestureDetector, which returns true only on a single tap up,
        // so drags never select a row. Returning false lets the events flow on to the list, so
        // scrolling still works.
        primaryRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector mGestureDetector = new GestureDetector(CancellationListNu.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, MotionEvent e) {
                touchedView = rv.findChildViewUnder(e.getX(), e.getY());
                if (touchedView != null && mGestureDetector.onTouchEvent(e)) {
                    // The adapter position indexes the parallel lists filled by showCancellations.
                    // The identifiers are copied into fields first because the tasks read those
                    // fields, not the row.
                    selectedPosition = rv.getChildAdapterPosition(touchedView);
                    spnr = spnrList.get(selectedPosition);
                    cancellationId = cancellationIdList.get(selectedPosition);
                    sequenceId = sequenceIdList.get(selectedPosition);
                    trainPnr = trainPnrList.get(selectedPosition);

                    // The PNR lookup starts only when FlightUtils.ensureSessionLoaded returns
                    // true; the cancellation details follow only from that task's success.
                    if (FlightUtils.ensureSessionLoaded(CancellationListNu.this)) {
                        new FetchPnrDetailsTask().execute();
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
        // Same tap handling as the primary list, so a tap on either half of a row opens the same
        // record.
        secondaryRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector mGestureDetector = new GestureDetector(CancellationListNu.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, MotionEvent e) {
                touchedView = rv.findChildViewUnder(e.getX(), e.getY());
                if (touchedView != null && mGestureDetector.onTouchEvent(e)) {
                    selectedPosition = rv.getChildAdapterPosition(touchedView);
                    spnr = spnrList.get(selectedPosition);
                    cancellationId = cancellationIdList.get(selectedPosition);
                    sequenceId = sequenceIdList.get(selectedPosition);
                    trainPnr = trainPnrList.get(selectedPosition);
                    if (FlightUtils.ensureSessionLoaded(CancellationListNu.this)) {
                        new FetchPnrDetailsTask().execute();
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

        // Sets the drawer's top-left corner to corner family 0, the rounded family, with size 100,
        // keeping the rest of its shape model.
        MaterialShapeDrawable navigationViewBackground = (MaterialShapeDrawable) navigationView.getBackground();
        navigationViewBackground.setShapeAppearanceModel(navigationViewBackground.getShapeAppearanceModel().toBuilder().setTopLeftCorner(0, 100).build());
        // Each entry other than cancel opens its screen and finishes this one with the fade
        // transition; cancel only closes the drawer. Returning false leaves the tapped item
        // unhighlighted.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Intent i;
                switch (item.getItemId()) {
                    case R.id.managebooking:
                        i = new Intent(CancellationListNu.this, BookedHistoryTrainNu.class);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                        break;
                    case R.id.cancel:
                        drawerLayout.closeDrawer(GravityCompat.END);
                        break;
                    case R.id.updatepending:
                        i = new Intent(CancellationListNu.this, PendingTracksNu.class);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                        break;
                    case R.id.tdrrequest:
                        i = new Intent(CancellationListNu.this, TDRListNu.class);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                        break;
                    case R.id.otppending:
                        i = new Intent(CancellationListNu.this, OTPpendingListNu.class);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                        break;
                    case R.id.renewelotp:
                        i = new Intent(CancellationListNu.this, TrainRenewalOTP.class);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                        break;
                    case R.id.pnrStatus:
                        i = new Intent(CancellationListNu.this, CheckPNRstatusNu.class);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                        break;
                }
                return false;
            }
        });
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentMonth = calendar.get(Calendar.MONTH);
        currentYear = calendar.get(Calendar.YEAR);
        Calendar c = Calendar.getInstance();
        currentDay = c.get(Calendar.DAY_OF_MONTH);
        currentMonth = c.get(Calendar.MONTH);
        currentYear = c.get(Calendar.YEAR);
        // Same starting values as resetDefaultDates, plus the saved fields, so the first search
        // uses today for both dates and a travel window from today to four months on.
        fromDay = currentDay;
        fromMonth = currentMonth;
        fromYear = currentYear;
        toDay = currentDay;
        toMonth = currentMonth;
        toYear = currentYear;
        final Calendar ca = Calendar.getInstance();
        maxDay = ca.get(Calendar.DATE);
        maxMonth = ca.get(Calendar.MONTH);
        maxYear = ca.get(Calendar.YEAR);
        ca.add(Calendar.MONTH, 4);
        minDay = ca.get(Calendar.DATE);
        minMonth = ca.get(Calendar.MONTH);
        minYear = ca.get(Calendar.YEAR);
        savedDay = currentDay;
        savedMonth = currentMonth;
        savedYear = currentYear;
        // Opening the sheet here shows the filters as soon as the screen starts, and its Cancel
        // closes the activity until a search succeeds.
        showSearchSheet();
    }

    /**
     * The layout must be set before initViews looks up views, and initViews must run before
     * setListeners attaches to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlightUtils.setupLightWindow(this);
        FlightUtils.addActivity(this);
        setContentView(R.layout.activity_cancellation_list_nu);
        initViews();
        setListeners();
    }

    /**
     * Builds one of four date pickers for showDialog. Ids 0 and 1 are the from and to dates of
     * booking or requested searches, limited to today or earlier; ids 2 and 3 are travel dates up
     * to four months ahead. Activity keeps a managed dialog for each id after it is first built
     * and reuses it, so the today values captured here stay as they were then, while the bound
     * fields are read live. Each subclass overrides onDateChanged and snaps the picker back
     * whenever the date crosses a bound.
     */
    @Deprecated
    @Override
    protected Dialog onCreateDialog(int id) {
        final Calendar c = Calendar.getInstance();
        final int today = c.get(Calendar.DAY_OF_MONTH);
        final int thisMonth = c.get(Calendar.MONTH);
        final int thisYear = c.get(Calendar.YEAR);
        DatePickerDialog datePickerDialog;
        DatePickerDialog datePickerDialog1;

        switch (id) {
            case 0:
                datePickerDialog = new DatePickerDialog(this, R.style.datepicker, fromDateSetListener, thisYear, thisMonth, today) {
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        // The first three tests cap the date at today, comparing the year, then
                        // the month within the same year, then the day within the same month. With
                        // today as day 15 of month 2, picking day 18 of month 2 meets the third
                        // test and snaps back to day 15.
                        if (year > thisYear) {
                            view.updateDate(thisYear, thisMonth, today);
                        }
                        if (month > thisMonth && year == thisYear) {
                            view.updateDate(thisYear, thisMonth, today);
                        }
                        if (day > today && year == thisYear && month == thisMonth) {
                            view.updateDate(thisYear, thisMonth, today);
                        }

                        // The next three cap the date at the chosen to date in the same way, so
                        // the from date is held at or before it.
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
                // setMaxDate also stops the picker itself from moving past now, alongside the
                // manual checks.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

                return datePickerDialog;
            case 1:
                datePickerDialog1 = new DatePickerDialog(this, R.style.datepicker, toDateSetListener, thisYear, thisMonth, today) {
                    // calls when date of Datepickerdialog is changed
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        if (year > thisYear) {
                            view.updateDate(thisYear, thisMonth, today);
                        }
                        if (month > thisMonth && year == thisYear) {
                            view.updateDate(thisYear, thisMonth, today);
                        }
                        if (day > today && year == thisYear && month == thisMonth) {
                            view.updateDate(thisYear, thisMonth, today);
                        }
                        // After the today cap, the to date is held at or after the chosen from
                        // date.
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
                datePickerDialog1.getDatePicker().setMaxDate(System.currentTimeMillis());

                return datePickerDialog1;
            case 2:
                // Opens on today's date; only an upper clamp to the min fields, the chosen travel
                // to date, is applied.
                final Calendar c1 = Calendar.getInstance();
                int day = c1.get(Calendar.DATE);
                int month = c1.get(Calendar.MONTH);
                int year = c1.get(Calendar.YEAR);
                DatePickerDialog dp = new DatePickerDialog(this, R.style.datepicker, fromDateRangeListener, year, month, day) {
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        if (year > minYear) {
                            view.updateDate(minYear, minMonth, minDay);
                        }
                        if (month > minMonth && year == minYear) {
                            view.updateDate(minYear, minMonth, minDay);
                        }
                        if (day > minDay && year == minYear && month == minMonth) {
                            view.updateDate(minYear, minMonth, minDay);
                        }
                    }
                };

                // The hard maximum matches the four-month window that resetDefaultDates sets.
                Calendar ca1 = Calendar.getInstance();
                ca1.add(Calendar.MONTH, 4);
                dp.getDatePicker().setMaxDate(ca1.getTimeInMillis());
                return dp;
            case 3:
                final Calendar c2 = Calendar.getInstance();
                int day1 = c2.get(Calendar.DATE);
                int month1 = c2.get(Calendar.MONTH);
                int year1 = c2.get(Calendar.YEAR);
                DatePickerDialog dp1 = new DatePickerDialog(this, R.style.datepicker, toDateRangeListener, year1, month1, day1) {
                    public void onDateChanged(DatePicker view, int year, int month, int day) {

                        // The travel to date is held at or after the max fields, which
                        // fromDateRangeListener sets to the chosen travel from date.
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

                Calendar ca2 = Calendar.getInstance();
                ca2.add(Calendar.MONTH, 4);
                dp1.getDatePicker().setMaxDate(ca2.getTimeInMillis());
                return dp1;
        }
        // Any other id gives no dialog.
        return null;
    }

    /**
     * The flag is set on pause and cleared in onResume, so it holds only while the activity is not
     * in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(this);
    }

    /**
     * Also hides any keyboard left open when the activity comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
        hideKeyboard();
    }

    /**
     * Inflates a fresh sheet layout on each call and restores every label from the current filter
     * codes and dates, so reopening it shows the last search's choices. The text fields are not
     * refilled, because their values are only copied into fields when OK is pressed. Any exception
     * while building the sheet means it is not shown.
     */
    public void showSearchSheet() {
        View bottomLayout;
        try {
            bottomLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_bottom_managecart, findViewById(R.id.bottomSheetContainer));
            spnrEdit = bottomLayout.findViewById(R.id.edtriyapnr);
            trainPnrEdit = bottomLayout.findViewById(R.id.edttrainpnr);
            paxNameEdit = bottomLayout.findViewById(R.id.edtpaxname);
            searchByText = bottomLayout.findViewById(R.id.txtsearchby);
            if (searchBy.equals("B")) {
                searchByText.setText("BOOKING DATE");
            } else if (searchBy.equals("T")) {
                searchByText.setText("TRAVEL DATE");
            } else if (searchBy.equals("R")) {
                searchByText.setText("REQUESTED DATE");
            }
            bookingStatusText = bottomLayout.findViewById(R.id.txtbookstatus);
            if (bookingStatus.equals("")) {
                bookingStatusText.setText("ALL");
            } else if (bookingStatus.equals("S")) {
                bookingStatusText.setText("REFUNDED");
            } else if (bookingStatus.equals("C")) {
                bookingStatusText.setText("CANCELLED");
            } else if (bookingStatus.equals("P")) {
                bookingStatusText.setText("PENDING");
            }
            fromDateText = bottomLayout.findViewById(R.id.txtfromdate);
            toDateText = bottomLayout.findViewById(R.id.txttodate);
            paymentModeText = bottomLayout.findViewById(R.id.txtpaymentmode);
            if (paymentMode.equals("")) {
                paymentModeText.setText("ALL");
            } else if (paymentMode.equals("T")) {
                paymentModeText.setText("TOPUP ACCOUNT");
            }
            mobileText = bottomLayout.findViewById(R.id.edtmobile);
            sectorText = bottomLayout.findViewById(R.id.txtsector);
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
            cancelButton = bottomLayout.findViewById(R.id.but_cancel);
            okButton = bottomLayout.findViewById(R.id.but_ok);
            // Both PNR fields take pnrFilter and the name field takes nameFilter, and LengthFilter
            // cuts each field at 25 characters.
            paxNameEdit.setFilters(new InputFilter[]{nameFilter, new InputFilter.LengthFilter(25)});
            trainPnrEdit.setFilters(new InputFilter[]{pnrFilter, new InputFilter.LengthFilter(25)});
            spnrEdit.setFilters(new InputFilter[]{pnrFilter, new InputFilter.LengthFilter(25)});
            // fromDate is empty only before any date is chosen, so the first opening fills both
            // dates with today, as yyyyMMdd for the request and dd/MM/yyyy for display. Later
            // openings convert the kept yyyyMMdd values back for display.
            if (fromDate.equals("")) {
                Date dt = Calendar.getInstance().getTime();
                DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                DateFormat df1 = new SimpleDateFormat("yyyyMMdd", Locale.US);
                fromDate = df1.format(dt);
                toDate = fromDate;
                fromDateText.setText(df.format(dt));
                toDateText.setText(df.format(dt));
            } else {
                String display_from_date = FlightUtils.reformatDate(fromDate, "yyyyMMdd", "dd/MM/yyyy");
                String display_to_date = FlightUtils.reformatDate(toDate, "yyyyMMdd", "dd/MM/yyyy");
                fromDateText.setText(display_from_date);
                toDateText.setText(display_to_date);
            }
            // Changing the search mode first puts every date and bound back to today, because the
            // booking and requested pickers end at today while the travel pickers run up to four
            // months ahead.
            searchByText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetDefaultDates();
                    Date dt = Calendar.getInstance().getTime();
                    DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    DateFormat df1 = new SimpleDateFormat("yyyyMMdd", Locale.US);
                    String cur_date = df1.format(dt);
                    fromDate = cur_date;
                    toDate = cur_date;
                    String day = df.format(dt);
                    fromDateText.setText(day);
                    toDateText.setText(day);
                    showSearchByDialog();
                }
            });

            bookingStatusText.setOnClickListener(new View.OnClickListener() {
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

            fromDateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Travel-date mode uses the four-month pickers 2 and 3; the other modes use
                    // pickers 0 and 1, which end at today.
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
            // The keyboard is hidden both before and after the dismiss. If no search has succeeded
            // yet, the list card is hidden behind the sheet, so the activity finishes.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    bottomSheetDialog.dismiss();
                    hideKeyboard();
                    if (!searchSucceeded) {
                        finish();
                    }
                }
            });
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchSpnr = spnrEdit.getText().toString();
                    mobile = mobileText.getText().toString();
                    searchTrainPnr = trainPnrEdit.getText().toString();
                    passengerName = paxNameEdit.getText().toString();
                    hideKeyboard();
                    // An empty mobile number is sent as it is; a non-empty one must pass
                    // FlightUtils.isValidPhoneNumber before the search runs.
                    if (!mobile.isEmpty() && !FlightUtils.isValidPhoneNumber(mobile)) {
                        FlightUtils.showCustomToast("Please Enter Valid Mobile Number", CancellationListNu.this);
                    } else {
                        new SearchCancellationsTask().execute();
                    }

                }
            });
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.setContentView(bottomLayout);
            bottomSheetDialog.setDismissWithAnimation(true);
            bottomSheetDialog.show();
        } catch (Exception e) {
            // Failures while building the search sheet are ignored
        }
    }

    /**
     * Second step after a row tap: asks trnCommonReports with StrFlag PNR about the tapped SPNR
     * and train PNR. On ResultCode 01, it turns the two arrays in strDBRawMessage into totals
     * through parseRefundDetails and opens TrainCancellationDetailsNu.
     */
    public class FetchCancellationDetailsTask extends AsyncTask<String, Integer, String> {
        /**
         * Built with the task so progressDialog is never null; onPreExecute replaces it with the
         * shown dialog only when a network is available.
         */
        ProgressDialog progressDialog = new ProgressDialog(CancellationListNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                // The filter object goes into a one-element array serialized as StrRequest, with
                // agent and terminal fields beside it, and that object is serialized again under
                // the top-level StrRequest, so the payload is JSON inside strings twice over.
                JSONObject strrequest = new JSONObject();
                JSONObject my_obj1 = new JSONObject();
                JSONObject my_obj = new JSONObject();
                my_obj.put("StrSPNR", spnr);
                my_obj.put("StrTrainPNR", trainPnr);
                my_obj.put("StrAgentID", FlightUtils.agencyId);
                JSONArray myJsonArray = new JSONArray();
                myJsonArray.put(my_obj);
                my_obj1.put("StrRequest", myJsonArray.toString());
                my_obj1.put("StrAgentID", FlightUtils.agencyId);
                my_obj1.put("StrTerminalID", FlightUtils.terminalId);
                my_obj1.put("StrIpaddress", TravelApiClient.getLocalIpv4Address());
                my_obj1.put("StrSequence", PendingTracks.currentTimestamp());
                my_obj1.put("StrUserName", FlightUtils.username);
                my_obj1.put("StrTerminalType", FlightUtils.terminalType);
                my_obj1.put("StrFlag", "PNR");
                strrequest.put("StrRequest", my_obj1.toString());
                TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
                // Clearing response first means a failed call leaves an empty object, so
                // onPostExecute fails its first lookup and shows the connection error rather than
                // reading an earlier reply.
                response = new JSONObject();

                response = travelApiClient.trnCommonReports(strrequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * ResultCode 01 is success, and other codes show the server's strMessage. Any parse error,
         * including one rethrown by parseRefundDetails, shows the generic connection error.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                JSONObject trnCommonReportsResult = response.getJSONObject("TrnCommonReportsResult");
                String strErrorMessage = trnCommonReportsResult.getString("ResultCode");
                String strMessage = trnCommonReportsResult.getString("strMessage");
                if (strErrorMessage.equals("01")) {
                    String strDBRawMessage = trnCommonReportsResult.getString("strDBRawMessage");
                    JSONObject jobj = new JSONObject(strDBRawMessage);
                    // The first array holds passenger rows with amounts and CANCEL SEQ NO; the
                    // second holds rows with Sequence_ID, Days_Left and Refund_Status, as
                    // parseRefundDetails reads them.
                    JSONArray Proundarray = jobj.getJSONArray("P_FETCH_TRAIN_VIEW_PNR_V3");
                    JSONArray proundarray = jobj.getJSONArray("P_FETCH_TRAIN_VIEW_PNR_V31");
                    parseRefundDetails(Proundarray, sequenceId, proundarray);
                    Intent i = new Intent(CancellationListNu.this, TrainCancellationDetailsNu.class);
                    // ID and CID both carry the cancellation id; Status is fixed at CANCELLED and
                    // OTPSHOW at F.
                    i.putExtra("ID", cancellationId);
                    i.putExtra("Name", passengerNames);
                    i.putExtra("Amount", refundAmount);
                    i.putExtra("ReStatus", refundStatus);
                    i.putExtra("Status", "CANCELLED");
                    i.putExtra("Pamount", penaltyAmount);
                    i.putExtra("CSQ", sequenceId);
                    i.putExtra("CID", cancellationId);
                    i.putExtra("S_PNR", spnr);
                    i.putExtra("TRAIN_PNR", trainPnr);
                    i.putExtra("OTPSHOW", "F");
                    startActivity(i);
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                } else {
                    FlightUtils.showErrorDialog(strMessage, CancellationListNu.this);
                }
            } catch (Exception e) {
                FlightUtils.showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n", CancellationListNu.this);
            }
        }

        /**
         * When offline, only a toast is shown; the task still goes on to doInBackground, and
         * onPostExecute then reports whatever the call left in response.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(CancellationListNu.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(CancellationListNu.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * First step after a row tap: calls fetchTrainViewPnr for the tapped SPNR and train PNR and
     * keeps ResultCode and MessageToCustomer. On ResultCode 1, it stores the whole reply string in
     * FlightUtils.returnDate and starts FetchCancellationDetailsTask.
     */
    public class FetchPnrDetailsTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(CancellationListNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            // Reset on each run so a code from an earlier tap is never taken for this one. If the
            // call fails, it stays null, equals throws in onPostExecute, and the catch there shows
            // the connection error.
            pnrResultCode = null;
            try {
                JSONObject request = new JSONObject();
                request.put("SPNR", spnr);
                request.put("Trainpnr", trainPnr);
                request.put("AgentID", FlightUtils.agencyId);
                request.put("environment", "M");
                request.put("TerminalID", FlightUtils.terminalId);
                request.put("UserName", FlightUtils.username);
                // org.json removes a key when put is given null, so ipaddress and sequenceID are
                // left out of the request.
                request.put("ipaddress", null);
                request.put("sequenceID", null);
                TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();

                response = travelApiClient.fetchTrainViewPnr(request, "");
                if ((!response.equals("")) && (!response.equals(null))) {
                    // A reply without FetchTrain_View_PnrResult throws into the silent catch,
                    // leaving pnrResultCode null.
                    pnrResult = response.getJSONObject("FetchTrain_View_PnrResult");
                    pnrResultCode = pnrResult.getString("ResultCode");
                    pnrMessage = pnrResult.getString("MessageToCustomer");
                } else {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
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
                // This endpoint's success code is 1, unlike the 01 of trnCommonReports.
                if (pnrResultCode.equals("1")) {
                    FlightUtils.returnDate = response.toString().trim();
                    // The session check is repeated before the second request.
                    if (FlightUtils.ensureSessionLoaded(CancellationListNu.this)) {
                        new FetchCancellationDetailsTask().execute();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No Records Found", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                FlightUtils.showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n", CancellationListNu.this);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(CancellationListNu.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(CancellationListNu.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Sends every sheet filter to trnCommonReports with StrFlag CNL. On ResultCode 01, it parses
     * strDBRawMessage, shows the list card, fills both lists through showCancellations and closes
     * the sheet. Otherwise, it hides the list and shows strMessage while the sheet stays open.
     */
    public class SearchCancellationsTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(CancellationListNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject strrequest = new JSONObject();
                JSONObject my_obj1 = new JSONObject();
                JSONObject my_obj = new JSONObject();
                // Dates go as yyyyMMdd strings, and an ALL choice goes as an empty code.
                my_obj.put("StrSPNR", searchSpnr);
                my_obj.put("StrTrainPNR", searchTrainPnr);
                my_obj.put("StrFromDate", fromDate);
                my_obj.put("StrToDate", toDate);
                my_obj.put("StrMobileNumber", mobile);
                my_obj.put("StrSearchBy", searchBy);
                my_obj.put("StrBookingStatus", bookingStatus);
                my_obj.put("StrPassengerName", passengerName);
                my_obj.put("StrPaymentMode", paymentMode);
                my_obj.put("StrSector", sector);
                JSONArray myJsonArray = new JSONArray();
                myJsonArray.put(my_obj);
                my_obj1.put("StrRequest", myJsonArray.toString());
                my_obj1.put("StrAgentID", FlightUtils.agencyId);
                my_obj1.put("StrTerminalID", FlightUtils.terminalId);
                my_obj1.put("StrIpaddress", TravelApiClient.getLocalIpv4Address());
                my_obj1.put("StrSequence", PendingTracks.currentTimestamp());
                my_obj1.put("StrUserName", FlightUtils.username);
                my_obj1.put("StrTerminalType", FlightUtils.terminalType);
                my_obj1.put("StrFlag", "CNL");
                strrequest.put("StrRequest", my_obj1.toString());
                TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();

                response = travelApiClient.trnCommonReports(strrequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only a showing dialog is closed, which skips the unshown one kept when onPreExecute
            // found no network.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog.dismiss();
            }
            try {
                JSONObject trnCommonReportsResult = response.getJSONObject("TrnCommonReportsResult");
                // The reply must carry a top-level StrErrorMessage as well as the nested result; a
                // reply without it goes to the catch.
                String StrErrorMessage = response.getString("StrErrorMessage");
                String strErrorMessage = trnCommonReportsResult.getString("ResultCode");
                String strMessage = trnCommonReportsResult.getString("strMessage");
                if (strErrorMessage.equals("01")) {
                    // Recorded so the sheet's Cancel keeps the activity open now that a list is
                    // shown.
                    searchSucceeded = true;
                    String strDBRawMessage = trnCommonReportsResult.getString("strDBRawMessage");
                    JSONObject jobj = new JSONObject(strDBRawMessage);
                    hideKeyboard();
                    loadingLayout.setVisibility(View.GONE);
                    // The card is made visible before showCancellations fills the lists inside it.
                    listCard.setVisibility(View.VISIBLE);
                    showCancellations(jobj);
                    bottomSheetDialog.dismiss();
                } else {
                    searchSucceeded = false;
                    hideKeyboard();
                    loadingLayout.setVisibility(View.GONE);
                    listCard.setVisibility(View.GONE);
                    FlightUtils.showErrorDialog(strMessage, CancellationListNu.this);
                }
            } catch (Exception e) {
                // On any failure, the loading view is hidden but the list card keeps its previous
                // visibility.
                loadingLayout.setVisibility(View.GONE);
                FlightUtils.showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n", CancellationListNu.this);
            }
        }

        /**
         * Besides the progress dialog, the in-layout loading view is shown, and onPostExecute
         * hides it on every path.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(CancellationListNu.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {

                progressDialog = LoadingDialog.create(CancellationListNu.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }
}
