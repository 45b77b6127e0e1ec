/*
 * Builds a screen for searching hotel booking history by PNR fields, guest first and last name, a
 * date range, a search-by status code and a payment mode. Listeners write the chosen codes, the
 * yyyyMMdd date strings and the picker day/month/year fields into activity fields. The two date
 * pickers keep the from date no later than the to date, and neither later than today. Get History
 * starts FetchBookedHistoryTask, which reads those fields into a request JSON, calls
 * TravelApiClient and leaves the code, message and result in activity fields for onPostExecute.
 * When the code is "01" the result is saved in MoneyPrefs and BookedHistoryView opens; otherwise
 * an alert popup shows.
 */
package com.pelrelio.Hotel.ViewPnr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelio.Hotel.Hotel_Search;
import com.pelrelio.Train.Booking.TrainViewPnr;
import com.pelrelio.android.R;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;

import app.util.FlightUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

import app.net2.TravelApiClient;

import base.BaseActivity;

public class BookedHistory_Hotel extends BaseActivity {
    String blankText1 = "", blankText2 = "", blankText3 = "", blankText4 = "";
    /**
     * Last picked from and to dates, with a 0-based month as the picker gives it. Each picker's
     * onDateChanged reads the other picker's triple live, so the from picker is capped at the to
     * date and the to picker is floored at the from date.
     */
    int fromDay = 0, fromMonth = 0, fromYear = 0, toDay = 0, toMonth = 0, toYear = 0;
    int initialDay = 0, initialMonth = 0, initialYear = 0;
    /**
     * Today's day, month and year as read in onCreate. clearFields reuses them, so a reset made
     * after midnight still restores the day the screen was created.
     */
    int defaultYear;
    int defaultMonth;
    int defaultDay;

    final Calendar todayCalendar = Calendar.getInstance();
    final Calendar fromCalendar = Calendar.getInstance();
    final Calendar toCalendar = Calendar.getInstance();
    LinearLayout viewPnrLayout, viewPnrDetailLayout;
    TextView searchText, payText, fromDateTitle, toDateTitle, bookedHistoryTitle;
    LinearLayout bookedHistoryLayout, searchByLayout, paymentModeLayout, viewPnrDetailContainer;
    EditText spnrInput, trainPnrInput, passengerNameInput, hotelPnrInput, fromDateInput, toDateInput, firstNameInput, lastNameInput;
    TextView headerText, bookedHistoryLabel, viewPnrTitle, viewPnrLabel, viewPnrButtonText, cancellationTitle, searchByValue, paymentModeValue;
    Button getHistoryButton, clearButton;
    SharedPreferences sharedPrefs;
    MoneyPrefs prefsManager;
    Typeface robotoBoldTypeface, thinTypeface, regularTypeface, boldTypeface, heavyTypeface, mediumTypeface;
    /**
     * Codes sent as strPaymentMode and Searchby. An empty string stands for ALL in both dialogs,
     * and clearFields restores it.
     */
    String paymentModeCode = "", searchByCode = "";
    /**
     * Request dates in yyyyMMdd form, zero-padded, unlike the d-M-yyyy text shown in the inputs.
     */
    String fromDateValue, toDateValue;
    /**
     * Set in doInBackground on the worker thread and read in onPostExecute. onPreExecute resets
     * the three string fields to null, so an earlier run's values cannot decide a later result.
     */
    JSONObject responseJson;
    String resultCode, errorMsg, result;
    /**
     * A single Dialog shared by the search-by and payment-mode popups. Each popup replaces its
     * content view before showing it.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        robotoBoldTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        thinTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        heavyTypeface = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        mediumTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        Window window = this.getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // this flag has to be added before the color is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(
                R.color.top_color));

        setContentView(R.layout.booked_history_hotel);
        prefsManager = MoneyPrefs.getInstance(this);
        sharedPrefs = getSharedPreferences("share", MODE_PRIVATE);

        ImageButton backButton = (ImageButton) findViewById(R.id.fragback);
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        searchByValue = (TextView) findViewById(R.id.txt_searchby);
        paymentModeValue = (TextView) findViewById(R.id.txt_payment);

        searchText = (TextView) findViewById(R.id.txt_search);
        payText = (TextView) findViewById(R.id.txt_pay);
        fromDateTitle = (TextView) findViewById(R.id.txt_fromdatetitle);
        toDateTitle = (TextView) findViewById(R.id.txt_todatetitle);
        headerText = (TextView) findViewById(R.id.txtview1);
        bookedHistoryLabel = (TextView) findViewById(R.id.txt_bookedhistory);
        viewPnrButtonText = (TextView) findViewById(R.id.txt_View_Pnr);
        viewPnrLabel = (TextView) findViewById(R.id.txt_view_pnr);
        bookedHistoryTitle = (TextView) findViewById(R.id.txt_bookedhistory);
        viewPnrTitle = (TextView) findViewById(R.id.txt_view_pnr);
        cancellationTitle = (TextView) findViewById(R.id.txt_cancellation);

        bookedHistoryTitle.setTypeface(mediumTypeface);
        viewPnrTitle.setTypeface(mediumTypeface);
        cancellationTitle.setTypeface(mediumTypeface);

        payText.setTypeface(regularTypeface);
        payText.setTypeface(regularTypeface);

        fromDateTitle.setTypeface(regularTypeface);
        toDateTitle.setTypeface(regularTypeface);

        headerText.setTypeface(heavyTypeface);

        bookedHistoryLayout = (LinearLayout) findViewById(R.id.bookedhistory);
        viewPnrDetailLayout = (LinearLayout) findViewById(R.id.viewpnrdet);
        viewPnrLayout = (LinearLayout) findViewById(R.id.ViewPnr);

        spnrInput = (EditText) findViewById(R.id.edt_triya_pnr);
        trainPnrInput = (EditText) findViewById(R.id.edt_ttrain_pnr);
        passengerNameInput = (EditText) findViewById(R.id.tpassenger_name);
        hotelPnrInput = (EditText) findViewById(R.id.txt_hotel_pnr);
         fromDateInput = (EditText) findViewById(R.id.edt_tsbh_fromdate);
         toDateInput = (EditText) findViewById(R.id.edt_tsbh_todate);
        firstNameInput = (EditText) findViewById(R.id.edt_firstname);
         lastNameInput = (EditText) findViewById(R.id.edt_lastname);
        defaultDay = todayCalendar.get(Calendar.DAY_OF_MONTH);
        defaultMonth = todayCalendar.get(Calendar.MONTH);
        defaultYear = todayCalendar.get(Calendar.YEAR);

        // nameFilter runs before the 25-character LengthFilter, so text holding a digit or symbol
        // is dropped before its length is counted.
        firstNameInput.setFilters(new InputFilter[]{nameFilter, new InputFilter.LengthFilter(25)});
        lastNameInput.setFilters(new InputFilter[]{nameFilter, new InputFilter.LengthFilter(25)});

        Calendar cal = Calendar.getInstance();
        defaultDay = cal.get(Calendar.DAY_OF_MONTH);
        defaultMonth = cal.get(Calendar.MONTH);
        defaultYear = cal.get(Calendar.YEAR);



        // The from, to and initial triples all start at today, so both pickers open with today as
        // their limit.
        fromDay = defaultDay;
        fromMonth = defaultMonth;
        fromYear = defaultYear;

        toDay = defaultDay;
        toMonth = defaultMonth;
        toYear = defaultYear;

        initialDay = defaultDay;
        initialMonth = defaultMonth;
        initialYear = defaultYear;

        // Builds yyyyMMdd with zero padding: month index 2 and day 5 give 0305 after the four year
        // digits. Month is 0-based, hence the +1.
        StringBuilder now = new StringBuilder().append(defaultYear).append(
                (defaultMonth + 1) < 10 ? "0" : "").append(defaultMonth + 1)
                .append("").append(defaultDay < 10 ? "0" : "")
                .append(defaultDay);
        // Display text is unpadded d-M-yyyy, while the request uses the padded string built above.
        fromDateInput.setText(new StringBuilder()
                // Month is 0 based so add 1
                .append(defaultDay).append("-").append(defaultMonth + 1)
                .append("-").append(defaultYear));

        toDateInput
                .setText(new StringBuilder()
                        // Month is 0 based so add 1
                        .append(defaultDay).append("-").append(defaultMonth + 1)
                        .append("-").append(defaultYear));

        fromDateValue = now.toString();
        toDateValue = now.toString();

        getHistoryButton = (Button) findViewById(R.id.btn_bht_gethistory);
        clearButton = (Button) findViewById(R.id.btn_bht_clear);
        viewPnrDetailContainer = (LinearLayout) findViewById(R.id.viewpnrdet);
        viewPnrLayout = (LinearLayout) findViewById(R.id.ViewPnr);


        viewPnrDetailContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        viewPnrLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent cancellationIntent = new Intent(getApplicationContext(),TrainViewPnr.class);
                startActivity(cancellationIntent);
                finish();
            }
        });

        fromDateInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the managed dialog with id 0. The Activity calls onCreateDialog once per
                // id and reuses that dialog on later calls.
                showDialog(0);
            }
        });

        toDateInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(1);
            }
        });

        searchByLayout = (LinearLayout) findViewById(R.id.tbh_searchby);
        paymentModeLayout = (LinearLayout) findViewById(R.id.tbh_paymentmode);

        // requestFeature has to be called before any content is set on the dialog window, and the
        // popups set their layouts later.
        dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        searchByLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showSearchByDialog();
            }
        });

        paymentModeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showPaymentModeDialog();
            }
        });

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFields();
            }
        });
        getHistoryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new task, because one AsyncTask instance can be executed
                // only once.
                new FetchBookedHistoryTask().execute();
            }
        });
        bookedHistoryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        viewPnrDetailLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens Hotel_Search only when the HotelEnable preference equals "True"; any other
                // stored string shows the Coming Soon toast instead.
                if (prefsManager.getString("HotelEnable")
                        .equals("True")) {
                    Intent i = new Intent(getApplicationContext(),
                            Hotel_Search.class);
                    startActivity(i);
                    finish();
                } else
                    Toast.makeText(getApplicationContext(), "Coming Soon",
                            Toast.LENGTH_SHORT).show();
            }
        });

        viewPnrLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts HotelViewPNR and finishes this screen, so Back from there does not return
                // here.
                Intent cancellationIntent = new Intent(
                        getApplicationContext(), HotelViewPNR.class);
                startActivity(cancellationIntent);
                finish();
            }
        });
    }

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        // Id 0 builds the from-date picker and id 1 the to-date picker. Any other id returns null.
        switch (id) {
            case 0: {
                // Today is read once, when the dialog is first created. Because the dialog is
                // reused, later openings keep clamping to that day, while setMaxDate below also
                // caps the picker.
                Calendar cal = Calendar.getInstance();
                int day = cal.get(Calendar.DAY_OF_MONTH);
                int month = cal.get(Calendar.MONTH);
                int year = cal.get(Calendar.YEAR);

                DatePickerDialog da = new DatePickerDialog(this,
                        R.style.datepicker, fromDateListener, year, month, day) {
                    @Override
                    public void onDateChanged(DatePicker view,
                                              int selectedYear, int selectedMonth, int selectedDay) {
                        /** Sets upper limit to todays date **/
                        if (selectedYear > year) {
                            // Each check snaps the picker back to today's captured date when the
                            // scrolled date passes it, first by year, then by month within the
                            // same year, then by day within the same month.
                            view.updateDate(year, month, day);
                        }
                        if (selectedMonth > month && selectedYear == year) {
                            view.updateDate(year, month, day);
                        }
                        if (selectedDay > day && selectedYear == year
                                && selectedMonth == month) {
                            view.updateDate(year, month, day);
                        }

                        /** Sets upper limit to selected todate **/
                        if (selectedYear > toYear) {
                            // Second cap, read from the live to-date fields. If the to date has
                            // month index 4 in the current year and the user scrolls to month
                            // index 5, the month check moves the picker back to the to date.
                            view.updateDate(toYear, toMonth, toDay);
                        }
                        if (selectedMonth > toMonth && selectedYear == toYear) {
                            view.updateDate(toYear, toMonth, toDay);
                        }
                        if (selectedDay > toDay && selectedYear == toYear
                                && selectedMonth == toMonth) {
                            view.updateDate(toYear, toMonth, toDay);
                        }
                    }
                };
                // setMaxDate blocks dates after the current moment in the picker itself, alongside
                // the manual checks in onDateChanged.
                da.getDatePicker().setMaxDate(System.currentTimeMillis());
                return da;
            }
            case 1: {
                Calendar cl = Calendar.getInstance();
                int day = cl.get(Calendar.DAY_OF_MONTH);
                int month = cl.get(Calendar.MONTH);
                int year = cl.get(Calendar.YEAR);
                DatePickerDialog dp = new DatePickerDialog(this,
                        R.style.datepicker, toDateListener, year, month, day) {
                    @Override
                    public void onDateChanged(DatePicker view,
                                              int selectedYear, int selectedMonth, int selectedDay) {

                        /** Sets upper limit to todays date **/
                        if (selectedYear > year) {
                            // Same upper limit at today as in the from picker, checked year, then
                            // month, then day.
                            view.updateDate(year, month, day);
                        }
                        if (selectedMonth > month && selectedYear == year) {
                            view.updateDate(year, month, day);
                        }
                        if (selectedDay > day && selectedYear == year
                                && selectedMonth == month) {
                            view.updateDate(year, month, day);
                        }

                        /** Sets lower limit to selected fromdate **/
                        if (selectedYear < fromYear) {
                            // Lower limit from the live from-date fields, so the to date cannot
                            // move before the chosen from date.
                            view.updateDate(fromYear, fromMonth, fromDay);
                        }
                        if (selectedMonth < fromMonth && selectedYear == fromYear) {
                            view.updateDate(fromYear, fromMonth, fromDay);
                        }
                        if (selectedDay < fromDay && selectedYear == fromYear
                                && selectedMonth == fromMonth) {
                            view.updateDate(fromYear, fromMonth, fromDay);
                        }
                    }
                };
                dp.getDatePicker().setMaxDate(System.currentTimeMillis());
                return dp;
            }
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener fromDateListener =
            new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int selectedYear,
                                      int selectedMonth, int selectedDay) {
                    // Only month and day are taken from this Date through the MMdd format. The
                    // year is prepended from the picker's int, so the Date's own year never
                    // reaches the request.
                    Date date = new Date(selectedYear, selectedMonth, selectedDay);
                    DateFormat myDateFormat = new SimpleDateFormat("MMdd");
                    System.out.println("" + String.valueOf(myDateFormat.format(date)));
                    // The display string has spaces around the dashes, unlike the d-M-yyyy text
                    // set in onCreate and clearFields.
                    fromDateInput.setText(new StringBuilder()
                            // Month is 0 based so add 1
                            .append(selectedDay).append(" - ").append(selectedMonth + 1)
                            .append(" - ").append(selectedYear));

                    fromDay = selectedDay;
                    fromMonth = selectedMonth;
                    fromYear = selectedYear;
                    // For year 2024, month index 2 and day 5, MMdd gives 0305 and the stored value
                    // is 20240305.
                    fromDateValue = String.valueOf(selectedYear)
                            + myDateFormat.format(date);
                }
            };

    private DatePickerDialog.OnDateSetListener toDateListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int selectedYear,
                                      int selectedMonth, int selectedDay) {
                    Date date = new Date(selectedYear, selectedMonth, selectedDay);
                    DateFormat myDateFormat = new SimpleDateFormat("MMdd");
                    toDateInput.setText(new StringBuilder()
                            // Month is 0 based so add 1
                            .append(selectedDay).append(" - ").append(selectedMonth + 1)
                            .append(" - ").append(selectedYear));
                    // Same yyyyMMdd composition as the from listener. The to triple saved here
                    // becomes the from picker's upper limit.
                    toDateValue = String.valueOf(selectedYear)
                            + myDateFormat.format(date);
                    toDay = selectedDay;
                    toMonth = selectedMonth;
                    toYear = selectedYear;
                    System.out.println(blankText2);
                }

            };

    private void showPaymentModeDialog() {
        // Replaces the shared dialog's content each time. Because the dialog is not cancelable,
        // only Done closes it.
        dialog.setContentView(R.layout.popup_train_paymentmode);
        dialog.setCancelable(false);
        final RadioButton all = (RadioButton) dialog
                .findViewById(R.id.rb_tbh_pall);
        final RadioButton topup = (RadioButton) dialog
                .findViewById(R.id.rb_tbh_ptopup);
        final RadioButton pgateway = (RadioButton) dialog
                .findViewById(R.id.rb_tbh_ppg);
        final RadioButton crd = (RadioButton) dialog
                .findViewById(R.id.rb_tbh_pcrd);
        final TextView bdayDone = (TextView) dialog
                .findViewById(R.id.pm_done);
        all.setTypeface(regularTypeface);
        topup.setTypeface(regularTypeface);
        pgateway.setTypeface(regularTypeface);
        crd.setTypeface(regularTypeface);
        bdayDone.setTypeface(boldTypeface);
        // Preselects the radio button whose label matches the current payment-mode text. If the
        // text matches none of the four labels, no button is checked.
        if (paymentModeValue.getText().equals("ALL")) {
            all.setChecked(true);
        } else if (paymentModeValue.getText().equals("TOPUP ACCOUNT")) {
            topup.setChecked(true);
        } else if (paymentModeValue.getText().equals("PAYMENT GATEWAY")) {
            pgateway.setChecked(true);
        } else if (paymentModeValue.getText().equals("CREDIT")) {
            crd.setChecked(true);
        }

        bdayDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code to label: "" = ALL, T = TOPUP ACCOUNT, P = PAYMENT GATEWAY, C = CREDIT.
                if (paymentModeCode.equals("")) {
                    paymentModeValue.setText("ALL");
                } else if (paymentModeCode.equals("T")) {
                    paymentModeValue.setText("TOPUP ACCOUNT");
                } else if (paymentModeCode.equals("P")) {
                    paymentModeValue.setText("PAYMENT GATEWAY");
                } else if (paymentModeCode.equals("C")) {
                    paymentModeValue.setText("CREDIT");
                }
                // Done only rewrites the label from the code and dismisses. The code itself was
                // already set by the radio click.
                dialog.dismiss();
            }
        });
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentModeValue.setText("ALL");
                // Label and code change on the radio click itself, so a selection holds even
                // before Done is pressed.
                paymentModeCode = "";
            }
        });
        topup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentModeValue.setText("TOPUP ACCOUNT");
                paymentModeCode = "T";
            }
        });

        pgateway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentModeValue.setText("PAYMENT GATEWAY");
                paymentModeCode = "P";
            }
        });

        crd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentModeValue.setText("CREDIT");
                paymentModeCode = "C";
            }
        });

        // A color int of 0 is fully transparent, so only the popup layout's own background is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    private void showSearchByDialog() {
        dialog.setContentView(R.layout.popup_hotel_searchby);
        dialog.setCancelable(false);
        final RadioButton tsall = (RadioButton) dialog
                .findViewById(R.id.rb_ts_all);
        final RadioButton tsbooked = (RadioButton) dialog
                .findViewById(R.id.rb_ts_booked);
        final RadioButton tscancellist = (RadioButton) dialog
                .findViewById(R.id.rb_ts_cancellist);
        final RadioButton tswaitlist = (RadioButton) dialog
                .findViewById(R.id.rb_ts_waitlist);
        final TextView tsdone = (TextView) dialog.findViewById(R.id.searchby_done);
        tsall.setTypeface(regularTypeface);
        tsbooked.setTypeface(regularTypeface);
        tscancellist.setTypeface(regularTypeface);
        tswaitlist.setTypeface(regularTypeface);
        tsdone.setTypeface(boldTypeface);
        // Preselects by matching the current search-by label, as the payment popup does.
        if (searchByValue.getText().equals("ALL")) {
            tsall.setChecked(true);
        } else if (searchByValue.getText().equals("BOOKED")) {
            tsbooked.setChecked(true);
        } else if (searchByValue.getText().equals("TO BE CANCELLED")) {
            tscancellist.setChecked(true);
        } else if (searchByValue.getText().equals("CANCELLED")) {
            tswaitlist.setChecked(true);
        }

        // Done only dismisses, because each radio click has already set both searchByValue and
        // searchByCode.
        tsdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tsall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchByValue.setText("ALL");
                searchByCode = "";
            }
        });
        tsbooked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchByValue.setText("BOOKED");
                // Codes sent as Searchby: "" for ALL, "C" for BOOKED, "D" for TO BE CANCELLED, "F"
                // for CANCELLED.
                searchByCode = "C";
            }
        });

        tscancellist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchByValue.setText("TO BE CANCELLED");
                searchByCode = "D";
            }
        });

        tswaitlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchByValue.setText("CANCELLED");
                searchByCode = "F";
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    /**
     * Removes typed or pasted text that holds any character of invalidChars, such as a digit or
     * a symbol.
     */
    private InputFilter nameFilter = new InputFilter() {
        // Any single character of this string in the inserted text is enough for the filter to
        // reject the whole insertion.
        private String invalidChars = "!@#$%^^&*()_+=-?><;-+*/~1234567890";
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning "" drops the whole inserted span, so pasting Ann2 inserts nothing, not
            // Ann. Returning null keeps the source unchanged.
            if (source!=null && source.subSequence(start, end).chars().anyMatch(c -> invalidChars.indexOf(c) >= 0)) {
                return "";
            }
            return null;
        }
    };

    /**
     * Resets text fields, both filters and both date values to today as read in onCreate. The
     * picker limits in fromDay/toDay are reset to the same day.
     */
    public void clearFields() {
        spnrInput.setText("");
        hotelPnrInput.setText("");
        firstNameInput.setText("");
        lastNameInput.setText("");
        fromDateInput.setText(new StringBuilder().append(defaultDay).append("-")
                .append(defaultMonth + 1).append("-").append(defaultYear));
        toDateInput.setText(new StringBuilder().append(defaultDay).append("-")
                .append(defaultMonth + 1).append("-").append(defaultYear));
        searchByValue.setText("ALL");
        paymentModeValue.setText("ALL");
        searchByCode = "";
        paymentModeCode = "";
        // Rebuilds the same padded yyyyMMdd string as onCreate from the stored default day, so the
        // reset request dates match the reset display text.
        StringBuilder today = new StringBuilder().append(defaultYear)
                .append((defaultMonth + 1) < 10 ? "0" : "").append(defaultMonth + 1)
                .append(defaultDay < 10 ? "0" : "").append(defaultDay);
        fromDateValue = today.toString();
        toDateValue = today.toString();
        fromDay = defaultDay;
        fromMonth = defaultMonth;
        fromYear = defaultYear;
        toDay = defaultDay;
        toMonth = defaultMonth;
        toYear = defaultYear;
    }

    protected void showAlertPopup(String errorMessage) {
        // Being offline only adds a toast. The alert below is still built and shown.
        if (!isInternetConnected()) {
            Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...",
                    Toast.LENGTH_LONG).show();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(false);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout titlebar = new RelativeLayout(this);
        titlebar.setGravity(Gravity.CENTER);
        TextView textView = new TextView(this);
        RelativeLayout.LayoutParams txtparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
        textView.setLayoutParams(txtparams);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        txtparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView logo = new TextView(this);
        // The title text, its color and the logo drawable depend on the APP-Name preference. For a
        // value other than the two checked here, the title stays empty and the logo has no
        // background.
        if (prefsManager.getString("APP-Name").equals("Riya")) {
            textView.setText("Riya Apps");
            textView.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            logo.setBackgroundResource(R.drawable.ic_riya_logo);
        } else if (prefsManager.getString("APP-Name").equals("Travrays")) {
            textView.setText(getString(R.string.popup_title));
            textView.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            logo.setBackgroundResource(R.drawable.travrays);
        }
        // The size is set in raw pixels, so the title is the same pixel size on every screen
        // density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        textView.setPadding(40, 5, 10, 5);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams imgparams = new RelativeLayout.LayoutParams(80, 80);
        imgparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logo.setLayoutParams(imgparams);
        titlebar.addView(textView);
        titlebar.addView(logo);
        linearLayout.addView(titlebar);
        TextView messageView = new TextView(this);
        LinearLayout.LayoutParams txtparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageView.setLayoutParams(txtparams1);
        messageView.setPadding(40, 10, 40, 10);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(errorMessage);

        linearLayout.addView(messageView);

        // The only button dismisses the dialog, and it is the only way to close it since the
        // builder is not cancelable.
        builder.setView(linearLayout)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void showServerErrorPopup(String str_title) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout titlebar = new RelativeLayout(this);
        titlebar.setGravity(Gravity.CENTER);
        TextView textView = new TextView(this);
        RelativeLayout.LayoutParams txtparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
        textView.setLayoutParams(txtparams);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        txtparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textView.setText("Riya Apps");
        textView.setTextColor(getResources().getColor(R.color.redmix));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        textView.setPadding(40, 5, 10, 5);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        // This logo view gets layout params but no background, so it keeps an empty 80x80 slot at
        // the right of the title bar.
        TextView logo = new TextView(this);
        RelativeLayout.LayoutParams imgparams = new RelativeLayout.LayoutParams(80, 80);
        imgparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logo.setLayoutParams(imgparams);
        titlebar.addView(textView);
        titlebar.addView(logo);
        linearLayout.addView(titlebar);
        TextView messageView = new TextView(this);
        LinearLayout.LayoutParams txtparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageView.setLayoutParams(txtparams1);
        messageView.setPadding(40, 10, 40, 10);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(str_title);
        linearLayout.addView(messageView);
        alertDialogBuilder.setView(linearLayout).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    protected Boolean isInternetConnected() {
        System.out.println("INTERNET");
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // No connectivity service counts as offline.
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] netinfo = connectivity.getAllNetworkInfo();

            if (netinfo != null)
                for (int i = 0; i < netinfo.length; i++) {
                    // Returns true as soon as any network is CONNECTED or still CONNECTING, so a
                    // link that is only being set up counts as online.
                    if ((netinfo[i].getState() == NetworkInfo.State.CONNECTED)
                            || (netinfo[i].getState() == NetworkInfo.State.CONNECTING)) {
                        return true;
                    }
                }
        }
        return false;
    }

    @Override
    public void onBackPressed() {

        // Every back action, including the header back button, goes to Hotel_Search and closes
        // this screen.
        startActivity(new Intent(getApplicationContext(), Hotel_Search.class));
        finish();
    }

    public class FetchBookedHistoryTask extends AsyncTask<String, Integer, String> {
        /**
         * Placeholder dialog that is never shown. onPreExecute replaces it with LoadingDialog only
         * when online, so on the offline path onPostExecute finds it not showing and leaves it
         * alone.
         */
        ProgressDialog progressDialog = new ProgressDialog(BookedHistory_Hotel.this, R.style.Theme_MyDialog);

        @Override
        @SuppressLint("LongLogTag")
        protected String doInBackground(String... params) {
            try {
                // The status and result keys go out empty. The search fields, codes and yyyyMMdd
                // dates come from the activity fields that the listeners set.
                JSONObject jObject = new JSONObject();
                jObject.put("strStatus", "");
                jObject.put("strResult", "");
                jObject.put("strResultCode", "");
                jObject.put("strErrorMsg", "");
                jObject.put("StrHTLPNR", hotelPnrInput.getText());
                jObject.put("Searchby", searchByCode);
                jObject.put("strSPNR", spnrInput.getText());
                jObject.put("strPaymentMode", paymentModeCode);
                jObject.put("strFromdate", fromDateValue);
                jObject.put("strSequenceId", "0");
                jObject.put("strTodate", toDateValue);
                jObject.put("strFirstName", firstNameInput.getText().toString().trim());
                // Agency ID and user name come from the "share" preferences and are put as null
                // when missing. The terminal ID comes from MoneyPrefs.
                jObject.put("strAgentID", sharedPrefs.getString("AgencyID", null));
                jObject.put("strTerminalType", "M");
                jObject.put("strTerminalID", prefsManager.getString("TerminalID"));
                jObject.put("strUserName", sharedPrefs.getString("Username", null));
                jObject.put("strIpAddress", "");
                jObject.put("strProduct", "RIYA");
                jObject.put("strUserId", "");
                jObject.put("strLastName", lastNameInput.getText().toString().trim());

                TravelApiClient wst = new TravelApiClient(getApplicationContext());
                responseJson = new JSONObject();
                // When offline, responseJson stays an empty JSONObject and no call is made.
                boolean isConnected = isInternetConnected();
                if (isConnected) {
                    responseJson = wst.fetchHotelBookedHistoryDetails(jObject, "");
                }
            } catch (Exception e) {
            }

            try {

                // An empty JSONObject passes this check, and getString then throws on the first
                // missing key. The catch leaves the fields null, which sends onPostExecute to the
                // server error popup.
                if (!responseJson.equals("") && !responseJson.equals(null)) {

                    resultCode = responseJson.getString("strResultCode");
                    errorMsg = responseJson.getString("strErrorMsg");
                    result = responseJson.getString("strResult");
                } else {
                    Toast.makeText(getApplicationContext(),
                            "No response from server, please try again.", Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is not used; the outcome reaches onPostExecute only through the
            // resultCode, errorMsg and result fields.
            return null;
        }

        @Override
        @SuppressLint("LongLogTag")
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismisses only a dialog that was actually shown, which happens only on the online
            // path of onPreExecute.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog.dismiss();
            }
            try {
                // A null resultCode, left from a failed or offline request, throws here and ends
                // in the server error popup.
                if (resultCode.equals("01")) {
                    // The outer result is reached with BookedHistory_Hotel.this because the
                    // parameter of the same name hides the field. It is stored trimmed under
                    // HotelBookedHistory before BookedHistoryView starts.
                    prefsManager.putString("HotelBookedHistory",
                            BookedHistory_Hotel.this.result.toString().trim());

                    Intent pop_grid = new Intent(BookedHistory_Hotel.this, BookedHistoryView.class);
                    startActivity(pop_grid);
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

                } else {
                    // A missing result throws here and ends in the server error popup
                    BookedHistory_Hotel.this.result.toString();

                    // Shows the server's own error message in the alert popup.
                    showAlertPopup(errorMsg);

                }
            } catch (Exception e) {
                showServerErrorPopup("Unable to connect Remote Server,\n Please try again.!\n");

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the previous run's outcome, so a failed request cannot reuse the values of an
            // earlier successful one.
            resultCode = null;
            errorMsg = null;
            BookedHistory_Hotel.this.result = null;
            if (!isInternetConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.",
                        Toast.LENGTH_SHORT).show();
                // Returning here only skips the loading dialog; the task still goes on to
                // doInBackground and onPostExecute.
                return;
            }
            // Shown indeterminate and not cancelable, so the user waits until onPostExecute
            // dismisses it.
            progressDialog = LoadingDialog.create(BookedHistory_Hotel.this);
            progressDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

    @Override
    public void onPause()
    {
        super.onPause();
        // FlightUtils.setSecureFlag is called on every pause, and the clear call in onResume
        // reverses it on return.
        FlightUtils.setSecureFlag(BookedHistory_Hotel.this);
    }
    @Override
    public void onResume()
    {
        super.onResume();
        FlightUtils.clearSecureFlag(BookedHistory_Hotel.this);
    }
}
