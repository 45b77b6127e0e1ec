/*
 * Lets the user pick hotel check-in and check-out days on a calendar and saves them in MoneyPrefs.
 * onCreate reads the "CalendarSelection-Hotel" preference to choose between single and range
 * picking. In either of those modes it preselects the day that getFromDate parses from
 * "FromDateHotel". The select button takes the first and last selected days and, in range mode,
 * refuses a pair that falls on the same day. It then writes both days under several keys in
 * different text formats and closes the screen.
 */
package com.pelrelio.Hotel;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sts.com.rangedatepicker2.CalendarPickerView;

import base.BaseActivity;

public class FarecalendarHotel extends BaseActivity {
    TextView headerText;
    /**
     * The select handler fills both as yyyyMMdd strings. For a single selection they hold the same
     * day.
     */
    String checkInDate, checkOutDate;
    Typeface latoRegular, latoBold;
    CalendarPickerView calendarView;
    Button selectDatesButton;
    MoneyPrefs session;
    Typeface robotoBold,robotoThin,latoHeavy,robotoMedium;
    /**
     * getFromDate sets this to a one-element list holding the parsed day. It stays null until a
     * parse has succeeded.
     */
    List<java.util.Date> dates;

    /**
     * Parses the "FromDateHotel" preference with the pattern EEE dd MMM yyyy in the default
     * locale, which gives local midnight of that day. On a ParseException the trace is printed and
     * null is returned, and onCreate passes that null on to the calendar chain.
     */
    public Date getFromDate(){
        DateFormat inputFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy");
        String fromHotel=session.getString("FromDateHotel");
        DateFormat finalFormat = new SimpleDateFormat("EEE dd MMM yyyy");
        Date date =null,date1=null;
        try {
             date = finalFormat.parse(fromHotel);

             date1=inputFormat.parse("Fri Oct 25 00:00:00 GMT+05:30 2019");

            dates = new ArrayList<>();
            dates.add(date);
            new StringBuilder().append("").append(date.getTime());
            new StringBuilder().append("").append(date1.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    @Override
    @SuppressLint("LongLogTag")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes ahead
        // of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = this.getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
       window.setStatusBarColor(getResources().getColor(com.pelrelio.android.R.color.top_color));

        setContentView(com.pelrelio.android.R.layout.farecalendar_bus);
        robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        robotoThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        latoBold = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        // The preference store must exist before getFromDate or the click handler runs, because
        // both read and write through session.
        session = MoneyPrefs.getInstance(this);

        // nxtYear is exactly one year after now, and lastYear is now itself because it adds zero
        // years. These two instants are the bounds handed to the calendar, so the window runs from
        // this moment to the same moment next year.
        Calendar nxtYear = Calendar.getInstance();
        nxtYear.add(Calendar.YEAR, 1);
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, 0);


        calendarView = (CalendarPickerView) findViewById(com.pelrelio.android.R.id.calendar_view);

        selectDatesButton = (Button) findViewById(com.pelrelio.android.R.id.get_selected_dates);
        headerText = (TextView) findViewById(com.pelrelio.android.R.id.txt_header);
        ImageView fragback = findViewById(com.pelrelio.android.R.id.fragback);

        fragback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        headerText.setTypeface(latoRegular);
        selectDatesButton.setTypeface(latoBold);


        ArrayList<Integer> highlightedDates = new ArrayList<>();
        highlightedDates.add(2);

        ArrayList<Date> arrSelectedDates = new ArrayList<Date>();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            Date myDate = sdf.parse("22-11-2019");
            Date myDate1 = sdf.parse("26-11-2019");
            arrSelectedDates.add(myDate);
            arrSelectedDates.add(myDate1);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // "Single" preselects the stored from-day and "Range" does the same in range mode. Any
        // other value opens single mode with nothing preselected. The click handler captures this
        // same selection string later.
        String selection=session.getString("CalendarSelection-Hotel");
        if (selection.equals("Single")) {
            calendarView.init(lastYear.getTime(), nxtYear.getTime(), new SimpleDateFormat("MMMM, yyyy", Locale.getDefault())).inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(getFromDate());
        } else {
            if (selection.equals("Range")){
                getFromDate();
                calendarView.init(lastYear.getTime(), nxtYear.getTime(), new SimpleDateFormat("MMMM, yyyy", Locale.getDefault())).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDate(getFromDate());

            }else {
                calendarView.init(lastYear.getTime(), nxtYear.getTime(), new SimpleDateFormat("MMMM, yyyy", Locale.getDefault())).inMode(CalendarPickerView.SelectionMode.SINGLE);

            }

        }



        calendarView.scrollToDate(new Date());



        // With no selected day a tap does nothing; otherwise the handler reads index 0 and the last
        // index of the selection. In single mode both indexes point to the same day.
        selectDatesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new StringBuilder().append("").append(calendarView.getSelectedDates().toString());
                List<Date> listDate = calendarView.getSelectedDates();
                if (listDate.isEmpty()) {
                    return;
                }
                new StringBuilder().append("").append(listDate.get(0));
                new StringBuilder().append("").append(listDate.get(calendarView.getSelectedDates().size() - 1));
                DateFormat inputDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);

                // Each Date is turned into text with toString and reparsed with the matching EEE
                // MMM dd HH:mm:ss zzz yyyy pattern in Locale.US. This gives back the instant
                // before it is reformatted.
                String sDepDay = listDate.get(0).toString();
                String sDepDate1 = listDate.get(calendarView.getSelectedDates().size() - 1).toString();
                Date from = null, to = null;
                DateFormat dfr = new SimpleDateFormat("EEE dd MMM yyyy", Locale.US);

                DateFormat inputDateFormat1 = new SimpleDateFormat("yyyyMMdd", Locale.US);
                try {
                    from = inputDateFormat.parse(sDepDay);
                    to = inputDateFormat.parse(sDepDate1);

                    System.out.println(from);

                    System.out.println(dfr.format(from));
                    System.out.println(inputDateFormat1.format(from));
                    // yyyyMMdd keeps only the calendar day, so two selections on the same day give
                    // identical eight-digit strings whatever their times.
                    checkInDate = inputDateFormat1.format(from);
                    checkOutDate = inputDateFormat1.format(to);

                    // Only range mode rejects equal days; the toast leaves the screen open and
                    // nothing is saved. In single mode an equal pair is normal, and both stored
                    // days are the same.
                    if (checkInDate.equals(checkOutDate) & selection.equals("Range")) {
                        Toast.makeText(FarecalendarHotel.this, "Check-in and Check-out date can't be same", Toast.LENGTH_SHORT).show();

                    } else {
                        // The check-in and check-out days are stored as EEE dd MMM yyyy text, as
                        // yyyyMMdd and as dd/MM/yyyy. The check-in day is also stored as
                        // yyyy-MM-dd, so every one of these keys describes the same selection.
                        session.putString("FromDateHt", dfr.format(from));
                        session.putString("ToDateHt", dfr.format(to));
                        session.putString("ToDatesyHt", dfr.format(to));

                        session.putString("DateToFmHt", checkOutDate);
                        session.putString("DateFromFmHt", checkInDate);

                        String pattern = "yyyy-MM-dd";
                        DateFormat df = new SimpleDateFormat(pattern,Locale.US);
                        DateFormat dfr1 = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
                        String keystartdate = df.format(from);
                        session.putString("Sim-Date1", dfr1.format(from));
                        session.putString("Sim-Date2", dfr1.format(to));
                        String keyenddate = session.getString("ToDateHt");
                        session.putString("NxtDateHT",df.format(from));
                        session.putString("NxtDateHT-bckup",df.format(from));

                        // All keys are written before the screen closes.
                        onBackPressed();

                    }


                } catch (ParseException e) {
                    // A parse failure only prints the trace and keeps the screen open with nothing
                    // stored.
                    e.printStackTrace();
                }


            }
        });


    }


    @Override
    public void onPause() {
        super.onPause();
        // setSecureFlag runs each time the activity pauses, and onResume undoes it with
        // clearSecureFlag.
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }


}
