/*
 * Lets the user choose a from and to date, each defaulting to today, and then requests the train
 * bookings in that range whose status is pending, deleted or in process. If rows come back, it
 * opens PendingList with them; otherwise it shows an alert. The static fields fromDateView,
 * toDateView, fromDate and toDate are shared state: the activity and the static date picker
 * fragments write them, and FetchTracksTask reads the two yyyyMMdd strings on its background
 * thread. onCreate must load the typeface and run bindViews before setupListeners, because both
 * later steps use the bound views.
 */
package com.pelrelio.Train;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelio.Train.Booking.BookedHistoryTrain;
import com.pelrelio.Train.Booking.TrainViewPnr;
import com.pelrelio.android.R;

import base.BaseActivity;
import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingTracks extends BaseActivity
{
    TextView searchTrainText,bookedHistoryText,viewPnrText,trackText;
    LinearLayout pnrDetailsLayout,viewPnrLayout,bookedHistoryLayout,backLayout;
    Typeface typeface;
    /**
     * Replaced with a new object before each request in FetchTracksTask.doInBackground, then
     * filled from the API client on the background thread.
     */
    JSONObject response = new JSONObject();
    MoneyPrefs session;
    String message = "";
    /**
     * Holds the result object pulled out of response; onPostExecute reads it on the UI thread
     * instead of using the task's return value.
     */
    JSONObject resultJson = new JSONObject();
    /**
     * Static so the static nested picker fragments can reach the views; they hold the views of
     * whichever instance last ran bindViews.
     */
    static TextView fromDateView;
    static TextView toDateView;
    Button clearButton,submitButton;
    Dialog dialog;
    /**
     * Request dates in yyyyMMdd form, read by FetchTracksTask. setupListeners and the clear button
     * reset them to today, and the pickers overwrite them.
     */
    static String fromDate = "";
    static String toDate = "";
    /**
     * Set only in FromDatePickerFragment.onDateSet, both parsed from dd/MM/yyyy text, so each
     * lands at midnight and they compare by calendar day.
     */
    static Date today;
    static Date selectedDate;


    /**
     * Uses the window token of the focused view to close the soft keyboard; does nothing when no
     * view has focus.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Three y letters print the year in full, so the id is day, month, full year, hours, minutes
     * and seconds with no separators. Two calls within the same second return the same id.
     */
    public static String currentTimestamp() {
        Date date = Calendar.getInstance().getTime();
        DateFormat dateFormat = new SimpleDateFormat("ddMMyyyHHmmss");
        String strDate = dateFormat.format(date);
        return strDate;
    }
    /** The same sequence id under the names the Nu screens call. */
    public static String generateSequence() { return currentTimestamp(); }
    public static String getSequenceId() { return currentTimestamp(); }
    /**
     * Inflates the custom toast layout with no parent and puts the text into customToastText. It
     * shows the toast briefly at the bottom, lifted 180 pixels by the gravity offset.
     */
    private void showToast(String message) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.activity_toast_custom_views,
                null);
        Toast toast = new Toast(getApplicationContext());
        TextView txtMeassage = (TextView) layout
                .findViewById(R.id.customToastText);
        txtMeassage.setText(message);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 180);
        toast.show();
    }
    /**
     * Must run after setContentView, since findViewById looks in that layout, and after typeface
     * is created, since four labels get it here. It also fills the static date views used by the
     * fragments.
     */
    public void bindViews() {
        fromDateView = (TextView) findViewById(R.id.txt_fromdat);
        toDateView = (TextView) findViewById(R.id.txt_todat);
        clearButton = (Button) findViewById(R.id.but_clear);
        submitButton = (Button) findViewById(R.id.but_submit);
        pnrDetailsLayout = (LinearLayout) findViewById(R.id.viewpnrdet);
        viewPnrLayout = (LinearLayout) findViewById(R.id.linViewPnr);
        bookedHistoryLayout = (LinearLayout) findViewById(R.id.bookedhistory);
        searchTrainText = (TextView)findViewById(R.id.txt_searchtrain);
        bookedHistoryText = (TextView)findViewById(R.id.txt_bookedhistory);
        viewPnrText = (TextView)findViewById(R.id.txt_view_pnr);
        trackText = (TextView)findViewById(R.id.txt_track);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        searchTrainText.setTypeface(typeface);
        bookedHistoryText.setTypeface(typeface);
        viewPnrText.setTypeface(typeface);
        trackText.setTypeface(typeface);
    }
    /**
     * Reuses the single Dialog passed in, resetting its content view on every call, so a second
     * alert replaces the first one's text. Any exception while building it is printed to standard
     * output and not rethrown.
     */
    public void showAlert(String text_header,String text_subheader,final Dialog dialog)
    {
        try {
            dialog.setContentView(R.layout.popup_alert_);
            dialog.setCancelable(true);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            TextView txt_header = (TextView) dialog.findViewById(R.id.txt_header);
            TextView sub_header = (TextView) dialog.findViewById(R.id.sub_header);
            Button butt_ok = (Button) dialog.findViewById(R.id.but_ok);
            Button butt_cancel = (Button) dialog.findViewById(R.id.but_cancel);
            txt_header.setText(text_header);
            sub_header.setText(text_subheader);

            // The alert layout's cancel button is made visible here; it does the same thing as OK.
            butt_cancel.setVisibility(View.VISIBLE);
            // ------------------------Button Listeners-------------------//
            butt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();

                }
            });
            butt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();

                }
            });

            // The ColorDrawable is fully transparent, so only the layout's own background is
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

        }
        catch (Exception e){
            System.out.println("--"+e);
        }


    }
    /**
     * Puts today into both date views as dd/MM/yyyy through FlightUtils and into fromDate and
     * toDate as yyyyMMdd. This keeps the displayed and sent dates in step before the user touches
     * a picker.
     */
    public void setupListeners() {
        FlightUtils.setCurrentDateText(fromDateView, toDateView,"dd/MM/yyyy");
        Date date = Calendar.getInstance().getTime();
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        fromDate = dateFormat.format(date);
        toDate = dateFormat.format(date);
        // The back strip and the pnrDetailsLayout strip both behave like the system back button.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the from picker first, then closes any keyboard left open by earlier
                // input.
                showTruitonDatePickerDialog(v);
                hideKeyboard();

            }
        });
        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showToDatePickerDialog(v);
                hideKeyboard();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores exactly the defaults set at the top of setupListeners: today in both
                // views and in both request strings.
                FlightUtils.setCurrentDateText(fromDateView, toDateView,"dd/MM/yyyy");
                Date date = Calendar.getInstance().getTime();
                DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                fromDate = dateFormat.format(date);
                toDate = dateFormat.format(date);
                hideKeyboard();

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when FlightUtils.ensureSessionLoaded returns true. A
                // new task is built on each click because an AsyncTask instance can be executed
                // only once.
                if (FlightUtils.ensureSessionLoaded(PendingTracks.this)) {
                    FetchTracksTask fetchTracksTask = new FetchTracksTask();
                    fetchTracksTask.execute();
                }

            }
        });
        pnrDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        viewPnrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both navigation strips finish this activity after starting the target, so going
                // back from the target does not return to this screen.
                Intent intent = new Intent(getApplicationContext(), TrainViewPnr.class);
                startActivity(intent);
                finish();
            }
        });
        bookedHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), BookedHistoryTrain.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();

        // setStatusBarColor takes effect only while the window draws the system bar backgrounds,
        // which this flag turns on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_pending_tracks);
        typeface = Typeface.createFromAsset(getAssets(),
                "Roboto-Medium.ttf");
        // One dialog is created for the activity's lifetime and handed to showAlert each time. The
        // title feature is removed before any content is set.
        dialog = new Dialog(PendingTracks.this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        session = MoneyPrefs.getInstance(PendingTracks.this);
        bindViews();
        setupListeners();
    }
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
     * Both pickers use the same fragment tag, "datePicker".
     */
    public void showToDatePickerDialog(View view) {
        androidx.fragment.app.DialogFragment toDatePicker = new PendingTracks.ToDatePickerFragment();
        toDatePicker.show(getSupportFragmentManager(), "datePicker");
    }
    public void showTruitonDatePickerDialog(View view) {
        androidx.fragment.app.DialogFragment TruitonDatePicker = new PendingTracks.FromDatePickerFragment();
        TruitonDatePicker.show(getSupportFragmentManager(), "datePicker");
    }
    /**
     * Static nested class with no reference to the activity instance, so it reads and writes only
     * the static date fields and views. Choosing a from date also fills in the to date.
     */
    public static class FromDatePickerFragment extends androidx.fragment.app.DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The picker always opens on today, whatever from date was chosen before.
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), R.style.datepicker, this,
                    year, month, day);
        }
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The picker's month is zero-based, and Calendar.MONTH uses the same base, so it is
            // set directly.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year - 0);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            String currentdate = df.format(cal.getTime());
            fromDateView.setText(currentdate);
            // Builds unpadded text with the 1-based month, for example day 5 and month index 2
            // give 5/3/ followed by the year. FlightUtils.reformatDate then turns that into the
            // yyyyMMdd request value.
            String currentdatetwo = day + "/" + (month + 1) + "/" + year;
            fromDate =  FlightUtils.reformatDate(currentdatetwo, "dd/MM/yyyy", "yyyyMMdd");

            // Today and the picked day are formatted and parsed back in dd/MM/yyyy, which drops
            // the time of day so the comparison below is by date only. A ParseException is only
            // printed and leaves today and selectedDate unchanged.
            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String todayDate = sdf.format(date);
            SimpleDateFormat sdfServer = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat sdfServerSelected = new SimpleDateFormat("dd/MM/yyyy");
            try {
                Date today_date = sdfServer.parse(todayDate);
                Date selected_Date = sdfServerSelected.parse(currentdate);
                today = today_date;
                selectedDate = selected_Date;

            } catch (ParseException e) {e.printStackTrace();}
            // When the from date is today or later, preset the to date to the following day
            if ((selectedDate.compareTo(today) > 0) || (selectedDate.compareTo(today) == 0)) {
                // Only when the picked day is today or later is toDate replaced; for a past day,
                // the previous to date stays in the view and in toDate.
                int monthMaxDays = cal.getActualMaximum(Calendar.MONTH) + 1;
                System.out.println("==" + monthMaxDays);
                try {
                    // Because month never exceeds 11, this runs for every day up to 30 and writes
                    // the next day in the same month. For example, day 14 with month index 5 gives
                    // 15/06 and the year. Prefixing "0" before parsing leaves each number
                    // unchanged.
                    if (!(day > 30 || month > 11)) {
                        int returndate = Integer.parseInt("0" + month) + 1;
                        int returnday = Integer.parseInt("0" + day) + 1;
                        String formattedmon = String.format("%02d", returndate);
                        String formattedDay = String.format("%02d", returnday);
                        toDateView.setText(formattedDay + "/" + formattedmon + "/" + year);
                        toDate = FlightUtils.reformatDate(formattedDay + "/" + formattedmon + "/" + year, "dd/MM/yyyy", "yyyyMMdd");
                    }
                    // When day 28 is the last day of the month, the same-month value written above
                    // is replaced by the first of the next month. For example, month index 1 plus
                    // 2 gives 01/03 and the year.
                    if (28 == cal.getActualMaximum(Calendar.DATE) && day == 28) {
                        int returndate = Integer.parseInt("0" + month) + 2;
                        int returnday = Integer.parseInt("01");
                        String formattedmon = String.format("%02d", returndate);
                        String formattedDay = String.format("%02d", returnday);
                        toDateView.setText(formattedDay + "/" + formattedmon + "/" + year);
                        toDate = FlightUtils.reformatDate(formattedDay + "/" + formattedmon + "/" + year, "dd/MM/yyyy", "yyyyMMdd");
                    }
                    // Day 30 in a 30-day month moves to the first of the next month. For example,
                    // month index 10 gives 01/12, overwriting the 31 written by the first branch.
                    if (30 == cal.getActualMaximum(Calendar.DATE) && day == 30) {
                        int returndate = Integer.parseInt("0" + month) + 2;
                        int returnday = Integer.parseInt("01");
                        String formattedmon = String.format("%02d", returndate);
                        String formattedDay = String.format("%02d", returnday);
                        toDateView.setText(formattedDay + "/" + formattedmon + "/" + year);
                        toDate = FlightUtils.reformatDate(formattedDay + "/" + formattedmon + "/" + year, "dd/MM/yyyy", "yyyyMMdd");
                    }
                    // Day 29 when it ends the month, which is February in a leap year, moves to
                    // 01/03.
                    if (29 == cal.getActualMaximum(Calendar.DATE) && day == 29) {
                        int returndate = Integer.parseInt("0" + month) + 2;
                        int returnday = Integer.parseInt("01");
                        String formattedmon = String.format("%02d", returndate);
                        String formattedDay = String.format("%02d", returnday);
                        toDateView.setText(formattedDay + "/" + formattedmon + "/" + year);
                        toDate = FlightUtils.reformatDate(formattedDay + "/" + formattedmon + "/" + year, "dd/MM/yyyy", "yyyyMMdd");
                    }
                    // Day 31 skips the first branch because day exceeds 30. Outside December it
                    // moves to the first of the following month, for example month index 6 gives
                    // 01/08.
                    if (day == 31 && month < 11) {
                        int returndate = Integer.parseInt("0" + month) + 2;
                        int returnday = Integer.parseInt("01");
                        String formattedmon = String.format("%02d", returndate);
                        String formattedDay = String.format("%02d", returnday);
                        toDateView.setText(formattedDay + "/" + formattedmon + "/" + year);
                        toDate = FlightUtils.reformatDate(formattedDay + "/" + formattedmon + "/" + year, "dd/MM/yyyy", "yyyyMMdd");
                    }
                    // The last day of December rolls into the next year as 01/01. The %02d format
                    // leaves a four-digit year as it is.
                    if (day == 31 && month == 11) {
                        int returnyear = Integer.parseInt("0" + year) + 1;
                        int returnmon = Integer.parseInt("01");
                        int returnday = Integer.parseInt("01");
                        String formattedmon = String.format("%02d", returnmon);
                        String formattedDay = String.format("%02d", returnday);
                        String formattedyear = String.format("%02d", returnyear);
                        toDateView.setText(formattedDay + "/" + formattedmon + "/" + formattedyear);
                        toDate = FlightUtils.reformatDate(formattedDay + "/" + formattedmon + "/" + formattedyear, "dd/MM/yyyy", "yyyyMMdd");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
    /**
     * Reads the current from date back out of fromDateView to limit and position the to picker. If
     * the from date is already past, the picker opens on today; otherwise it opens on the from
     * date.
     */
    public static class ToDatePickerFragment extends androidx.fragment.app.DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The text must split on "/" into day, month and year. Any other shape makes the index
            // or parseInt here throw.
            String fromdate = fromDateView.getText().toString().trim();
            String[] parts = fromdate.split("/");
            int year = Integer.parseInt(parts[2]);
            // The month is converted from the displayed 1-based value to Calendar's zero-based
            // one.
            int month = Integer.parseInt(String.valueOf(Integer.parseInt(parts[1]))) - 1;
            int day = Integer.parseInt(parts[0]);
            final Calendar cal = Calendar.getInstance();
            // cal keeps the current clock time on the from date, and that instant becomes the
            // earliest selectable day below.
            cal.set(year, month, day);
            Calendar c = Calendar.getInstance(TimeZone.getDefault());
            int current_year = c.get(Calendar.YEAR);
            int current_month = c.get(Calendar.MONTH);
            int current_day = c.get(Calendar.DAY_OF_MONTH);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date = null;
            try {
                // The parsed date is midnight of the from day. So when the from date is today, the
                // current time is already later, and the picker opens on today, which is the same
                // day anyway.
                date = dateFormat.parse(day + "/" + (month + 1) + "/" + year);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            android.app.DatePickerDialog d;
            if (System.currentTimeMillis() > date.getTime()) {
                d = new android.app.DatePickerDialog(getActivity(), R.style.datepicker, this,
                        current_year, current_month, current_day);

            } else {
                d = new android.app.DatePickerDialog(getActivity(), R.style.datepicker, this, year, month, day);

            }

            // The to date cannot be earlier than the from date
            d.getDatePicker().setMinDate(cal.getTimeInMillis());
            return d;
        }
        /**
         * Either branch pads the day and the 1-based month to two digits, so day 3 with month
         * index 8 becomes 03/09 and the year. The same text goes into toDateView and, through
         * reformatDate, into toDate.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            try {
                String currentdate = "";
                String fullDate = "";

                if (month < 10 && day < 10) {
                    int returndate = Integer.parseInt("0" + month) + 1;
                    int returnday = Integer.parseInt("0" + day);
                    String formattedmon = String.format("%02d", returndate);
                    String formattedDay = String.format("%02d", returnday);
                    toDateView.setText(formattedDay + "/" + formattedmon + "/" + year);
                    fullDate = formattedDay + "/" + formattedmon + "/" + year;
                    toDate = FlightUtils.reformatDate(fullDate, "dd/MM/yyyy", "yyyyMMdd");

                } else {
                    int returndate = Integer.parseInt("0" + month) + 1;
                    int returnday = Integer.parseInt("0" + day);
                    String formattedmon = String.format("%02d", returndate);
                    String formattedDay = String.format("%02d", returnday);
                    currentdate = formattedDay + "/" + formattedmon + "/" + year;
                    toDateView.setText(currentdate);
                    fullDate = currentdate;
                    toDate = FlightUtils.reformatDate(fullDate, "dd/MM/yyyy", "yyyyMMdd");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * Inner class, so it reads and writes the activity's fields. onPreExecute shows a loading
     * dialog, doInBackground sends the request and stores the result in resultJson, and
     * onPostExecute reads that field on the UI thread.
     */
    public class FetchTracksTask extends AsyncTask<String, Integer, String> {
        /**
         * A plain dialog that is never shown. It is replaced in onPreExecute only when the network
         * is available, and onPostExecute cancels whichever one is present.
         */
        ProgressDialog progressDialog = new ProgressDialog(PendingTracks.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Returning here ends only onPreExecute. doInBackground and onPostExecute still run,
            // which usually leads to the default alert.
            if (!FlightUtils.isNetworkAvailable(PendingTracks.this)) {
                showToast("Internet connection has been disconnected.");
                return;
            }
            progressDialog = LoadingDialog.create(PendingTracks.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Builds the request from the static fromDate and toDate, the agency, terminal and
                // user values held in FlightUtils, product type TRA, terminal type W and the three
                // ticket statuses. Every other field is sent empty.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("strBoaagentID", FlightUtils.agencyId);
                jsonObject.put("strBookingType", "");
                jsonObject.put("strCRSPNR", "");
                jsonObject.put("strAirlinename", "");
                jsonObject.put("Totime", "");
                jsonObject.put("strModuleType","");
                jsonObject.put("strToDate",toDate);
                jsonObject.put("strAriportid","");
                jsonObject.put("strcorptype","");
                jsonObject.put("strIPAddress", TravelApiClient.getLocalIpv4Address());
                jsonObject.put("strBoaterminalID", FlightUtils.terminalId);
                jsonObject.put("strAgentID","");
                jsonObject.put("strSequenceID",currentTimestamp());
                // strAgentID was put once above with an empty value; put replaces it, so the
                // agency id is what gets sent.
                jsonObject.put("strAgentID",FlightUtils.agencyId);
                jsonObject.put("strSPNR","");
                jsonObject.put("struttdata","");
                jsonObject.put("strAgencyName","");
                jsonObject.put("errorMsg","");
                jsonObject.put("strFromDate",fromDate);
                jsonObject.put("strProductType","TRA");
                jsonObject.put("strBranchName","");
                jsonObject.put("strTerminalID", FlightUtils.terminalId);
                jsonObject.put("strTicketStatus","PENDING,DELETED,IN PROCESS");
                jsonObject.put("strPaymentmode","");
                jsonObject.put("strTerminalType","W");
                jsonObject.put("Fromtime","");
                jsonObject.put("strUserName", FlightUtils.username);



                System.out.println(""+jsonObject);
                // These are reset before each call, so a failed call does not leave the previous
                // response in these fields.
                response = new JSONObject();
                resultJson = new JSONObject();
                TravelApiClient client = new TravelApiClient(getApplicationContext());
                // The call returns the whole response. The result object sits under
                // FETCH_TRAIN_BOOKING_TRACK_DETAILS_MOBILEResult, and getJSONObject throws
                // JSONException when that key is missing.
                response = client.fetchTrainBookingTrackDetails(jsonObject );

                resultJson = response.getJSONObject("FETCH_TRAIN_BOOKING_TRACK_DETAILS_MOBILEResult");


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException ne) {

            }
            // The return value is unused; onPostExecute depends only on resultJson.
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The loading dialog is closed before the result is examined, so it never stays up
            // after an error.
            progressDialog.cancel();
            try {
                // If resultJson lacks these keys, for example after a failed request, getString
                // throws and the catch below prints it and shows a default alert.
                String resultcode = resultJson.getString("ResultCode");
                String resultSet = resultJson.getString("Result");
                message = resultJson.getString("MessageToCustomer");

                // ResultCode "1" means Result holds a JSON object as a string. Its
                // P_FETCH_AIRLINE_TRACK_ID_BOA array decides between opening PendingList and
                // showing "No record found".
                if (resultcode.equals("1")) {
                    JSONObject resultsetObj = new JSONObject(resultSet);
                    JSONArray airlinedetail_array1 = new JSONArray();
                    airlinedetail_array1 = resultsetObj.getJSONArray("P_FETCH_AIRLINE_TRACK_ID_BOA");
                    if(airlinedetail_array1.length() != 0) {
                        Intent live_status_intent = new Intent(PendingTracks.this, PendingList.class);
                        // The raw Result string goes to PendingList unparsed, under the key
                        // Pendingtracklist. This activity stays open underneath.
                        live_status_intent.putExtra("Pendingtracklist", resultSet);
                        startActivity(live_status_intent);
                    }
                    else{
                        showAlert("Oops", "No record found", dialog);
                    }
                }
                else {
                    // An empty MessageToCustomer is replaced by the default text; otherwise the
                    // server's message is shown as it came.
                    if(message.equals("")){
                        message = "Unable to fetch track details";
                        showAlert("Oops", message, dialog);
                    }
                    else{
                        showAlert("Oops", message, dialog);
                    }

                }



            } catch (Exception e) {

                // Missing keys, a Result string that is not valid JSON or a missing array all end
                // here and show the same default alert.
                e.printStackTrace();
                showAlert("Oops", "Unable to fetch track details", dialog);

            }
        }
    }
}
