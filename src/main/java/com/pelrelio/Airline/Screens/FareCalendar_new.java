/*
 * Lets the user pick one travel date or a date range on a calendar running from now to one year
 * ahead. The choice is written back to MoneyPrefs. onCreate loads fonts and layout, gets the
 * MoneyPrefs instance and reads the TripType extra, then calls initViews. initViews uses that
 * extra to pick the selection mode and preselects the stored FromDate. On confirm, the first and
 * last selected dates are saved as display strings and as compact yyyyMMdd strings, and the screen
 * closes so the caller can read them.
 */
package com.pelrelio.Airline.Screens;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import com.pelrelio.android.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sts.com.rangedatepicker2.CalendarPickerView;

import base.BaseActivity;

public class FareCalendar_new extends BaseActivity {

    MoneyPrefs session;

    TextView headerText;
    Button datesButton;
    CalendarPickerView calendarView;
    /**
     * Filled by readTripType from the intent. "Single" and "Range" choose the picker mode in
     * initViews, and any other value falls through to plain single selection.
     */
    String tripType;
    Typeface typefaceRobotoBold, typefaceRobotoThin, typefaceLatoBold, typefaceLatoHeavy, typefaceLatoRegular, typefaceRobotoMedium;

    /**
     * Relies on session and tripType being set beforehand, since it calls getFromDate and compares
     * tripType.
     */
    public void initViews() {
        calendarView = findViewById(R.id.calendar_view);
        datesButton = findViewById(R.id.get_selected_dates);
        headerText = findViewById(R.id.txt_header);
        headerText.setTypeface(typefaceLatoRegular);
        datesButton.setTypeface(typefaceLatoBold);
        ImageView fragback = findViewById(R.id.fragback);
        fragback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The upper bound is exactly one year from the current moment. Adding zero years to the
        // lower bound leaves it at the current moment, so earlier days cannot be chosen.
        Calendar calMaxDate = Calendar.getInstance();
        calMaxDate.add(Calendar.YEAR, 1);
        Calendar calMinDate = Calendar.getInstance();
        calMinDate.add(Calendar.YEAR, 0);
        // Single mode and range mode both preselect only the stored FromDate. The fallback branch
        // opens with nothing preselected.
        if (tripType.equals("Single")) {
            calendarView.init(calMinDate.getTime(), calMaxDate.getTime(), new SimpleDateFormat("MMMM, yyyy", Locale.US))
                    .inMode(CalendarPickerView.SelectionMode.SINGLE)
                    .withSelectedDate(getFromDate());
        } else if (tripType.equals("Range")) {
            getFromDate();
            calendarView.init(calMinDate.getTime(), calMaxDate.getTime(), new SimpleDateFormat("MMMM, yyyy", Locale.US))
                    .inMode(CalendarPickerView.SelectionMode.RANGE)
                    .withSelectedDate(getFromDate());
        }else {
            calendarView.init(calMinDate.getTime(), calMaxDate.getTime(), new SimpleDateFormat("MMMM, yyyy", Locale.US))
                    .inMode(CalendarPickerView.SelectionMode.SINGLE);
        }
        // Scrolls to today whatever date was preselected.
        calendarView.scrollToDate(new Date());

        datesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Date> dates = calendarView.getSelectedDates();
                // With nothing selected the click does nothing and the screen stays open.
                if (dates == null || dates.isEmpty()) {
                    return;
                }


                // Each Date is rendered with toString, whose output follows this same "EEE MMM dd
                // HH:mm:ss zzz yyyy" pattern, and is parsed back. In single mode the first and
                // last entries are the same date, so FromDate equals ToDate.
                DateFormat dd = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
                String spsl = dates.get(0).toString();
                String spsl1 = dates.get(calendarView.getSelectedDates().size() - 1).toString();
                DateFormat outFormat = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.US);
                DateFormat rawFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                try {
                    // Both dates are parsed before anything is stored. A ParseException therefore
                    // saves nothing and leaves the screen open.
                    Date dateFD = dd.parse(spsl);
                    Date dateTD = dd.parse(spsl1);
                    session.putString("FromDate", outFormat.format(dateFD));
                    session.putString("ToDate", outFormat.format(dateTD));

                    // The raw form is eight digits: four for the year, then two for the month,
                    // then two for the day.
                    session.putString("RawFrmDate", rawFormat.format(dateFD));
                    session.putString("RawToDate", rawFormat.format(dateTD));

                    onBackPressed();

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * If the intent carries no extras, tripType stays null.
     */
    public void readTripType() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tripType = bundle.getString("TripType");
        }
    }

    /**
     * Parses FromDate with the same "EEE, dd MMM yyyy" pattern the confirm handler writes. It
     * returns null when the stored text does not match.
     */
    public Date getFromDate() {
        String from = session.getString("FromDate");

        DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.US);
        Date FD = null;
        try {
            FD = format.parse(from);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return FD;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView, which runs further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = this.getWindow();

        // setStatusBarColor only takes effect while the window draws the system bar backgrounds,
        // so this flag comes first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.top_color));

        typefaceRobotoBold = Typeface.createFromAsset(getAssets(),
                "Roboto-Bold.ttf");
        typefaceRobotoThin = Typeface.createFromAsset(getAssets(),
                "Roboto-Thin.ttf");
        typefaceLatoBold = Typeface.createFromAsset(getAssets(),
                "Lato-Bold.ttf");
        typefaceLatoHeavy = Typeface.createFromAsset(getAssets(),
                "Lato-Heavy.ttf");
        typefaceLatoRegular = Typeface.createFromAsset(getAssets(),
                "Lato-Regular.ttf");
        typefaceRobotoMedium = Typeface.createFromAsset(getAssets(),
                "Roboto-Medium.ttf");
        setContentView(R.layout.activity_fare_calendar_new);

        session = MoneyPrefs.getInstance(FareCalendar_new.this);

        // readTripType has to come before initViews, which branches on tripType.
        readTripType();
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The secure flag is set through FlightUtils while paused and cleared again in onResume.
        FlightUtils.setSecureFlag(FareCalendar_new.this);
    }

    @Override
    public void onResume() {
        super.onResume();

        FlightUtils.clearSecureFlag(FareCalendar_new.this);
    }
}
