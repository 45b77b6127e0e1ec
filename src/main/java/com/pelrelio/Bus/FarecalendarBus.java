/*
 * Lets the user pick one bus journey date on a calendar that runs from now to one year ahead, then
 * stores it in several formats and opens Bus_Search_Page. onCreate builds the range and preselects
 * the date stored under FromDateBus, parsed by parseFromDateBus, or today when that is missing or
 * earlier than the range start. The confirm handler reads the selection, writes the FromDateBs,
 * ToDateBs, DateFromFmBs, DateToFmBs and NxtDateBS keys, and finishes this activity.
 */
package com.pelrelio.Bus;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;
import com.pelrelio.android.R;
import app.prefs.MoneyPrefs;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sts.com.rangedatepicker2.CalendarPickerView;

public class FarecalendarBus extends BaseActivity {

    CalendarPickerView calendarView;
    Button selectDatesButton;
    Typeface robotoBoldFont, robotoThinFont, robotoMediumFont, latoBoldFont, latoHeavyFont, latoRegularFont;
    /**
     * Holds the parsed stored date, set by parseFromDateBus; a failed parse leaves it unchanged.
     */
    List<Date> pickedDates;
    MoneyPrefs sessionStore;
    TextView headerText;
    /**
     * yyyyMMdd forms of the first and last selected day, set in the confirm handler.
     */
    String fromDateCompact, toDateCompact;

    /**
     * Parses the stored FromDateBus text in EEE dd MMM yyyy form, using the default locale and
     * time zone, into midnight of that day. Returns null when parsing fails. The second parse of a
     * fixed string only feeds the printed output.
     */
    public Date parseFromDateBus() {
        DateFormat parseFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy");

        String date = sessionStore.getString("FromDateBus");
        DateFormat formatter = new SimpleDateFormat("EEE dd MMM yyyy");
        Date selectedDate = null;

        String res1 = "Fri Oct 25 00:00:00 GMT+05:30 2019";
        try {
            selectedDate = formatter.parse(date);
            Date parsed2 = parseFormat.parse(res1);
            System.out.println(selectedDate);
            System.out.println(parsed2);
            pickedDates = new ArrayList<>();
            pickedDates.add(selectedDate);
            System.out.println("" + selectedDate.getTime());
            System.out.println("" + parsed2.getTime());
        } catch (ParseException c) {
            c.printStackTrace();
        }
        return selectedDate;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setContentView(R.layout.farecalendar_bus);


        robotoBoldFont = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        robotoThinFont = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        latoBoldFont = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        latoHeavyFont = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        latoRegularFont = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        robotoMediumFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        sessionStore = MoneyPrefs.getInstance(FarecalendarBus.this);

        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        // Adding zero years leaves the current instant unchanged, so the range starts at now
        // rather than at midnight and ends one year later.
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, 0);


        calendarView = findViewById(R.id.calendar_view);
        selectDatesButton = findViewById(R.id.get_selected_dates);
        headerText = findViewById(R.id.txt_header);
        ImageView backButton = findViewById(R.id.fragback);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }

        });
        headerText.setTypeface(latoRegularFont);
        selectDatesButton.setTypeface(latoBoldFont);

        List<Integer> weekDates = new ArrayList<>();
        weekDates.add(2);
        List<Date> dates = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");

        try {
            Date journeyDate = simpleDateFormat.parse("22-11-2019");
            String ss=  "26-11-2019";
            Date s = simpleDateFormat.parse(ss);
            dates.add(journeyDate);
            dates.add(s);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        String abc=   sessionStore.getString("CalendarSelection");
        Date fromDate = parseFromDateBus();
        // A stored day parses to midnight, which is earlier than the current instant, so a stored
        // date of today still falls back to new Date(); only later days are kept.
        if (fromDate == null || fromDate.before(lastYear.getTime())) {
            fromDate = new Date();
        }
        // SINGLE mode allows one selected date, so in the confirm handler the first and last
        // selected dates are the same.
        calendarView.init(lastYear.getTime(), nextYear.getTime(), new SimpleDateFormat("MMMM, yyyy",
                Locale.getDefault())).inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(fromDate);

        // Scrolls to today even when the preselected date is later.
        calendarView.scrollToDate(new Date());

        selectDatesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("" + calendarView.getSelectedDates().toString());
                List<Date> previouspkd = calendarView.getSelectedDates();
                System.out.println("" + previouspkd.get(0));
                System.out.println("" + previouspkd.get(calendarView.getSelectedDates().size() - 1));
                // Date.toString prints EEE MMM dd HH:mm:ss zzz yyyy with English names, so
                // Locale.US parses it back into a Date; if parsing fails, a ParseException is
                // raised and nothing is stored.
                SimpleDateFormat inSdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);

                String arrivalDate = previouspkd.get(0).toString();
                String departureDate = previouspkd.get(calendarView.getSelectedDates().size() - 1).toString();


                SimpleDateFormat formatter = new SimpleDateFormat("EEE dd MMM yyyy");
                SimpleDateFormat compact = new SimpleDateFormat("yyyyMMdd");
                try {
                    Date arrival = inSdf.parse(arrivalDate);
                    Date departure = inSdf.parse(departureDate);
                    System.out.println(arrival);
                    System.out.println(formatter.format(arrival));
                    System.out.println(compact.format(arrival));
                    fromDateCompact = compact.format(arrival);
                    toDateCompact = compact.format(departure);


                    // The same day is written in three forms: EEE dd MMM yyyy for the display
                    // keys, yyyyMMdd for the compact keys, and yyyy-MM-dd for NxtDateBS and its
                    // backup. ToDateBs and ToDatesyBs hold identical values.
                    sessionStore.putString("FromDateBs", formatter.format(arrival));
                    sessionStore.putString("ToDateBs", formatter.format(departure));
                    sessionStore.putString("ToDatesyBs",formatter.format(departure));
                    sessionStore.putString("DateToFmBs",toDateCompact);
                    sessionStore.putString("DateFromFmBs",fromDateCompact);

                    SimpleDateFormat outSdf = new SimpleDateFormat("yyyy-MM-dd");

                    String outputArrival = outSdf.format(arrival);

                    String currentDate = sessionStore.getString("ToDateBs");

                    sessionStore.putString("NxtDateBS", outputArrival);
                    sessionStore.putString("NxtDateBS-bckup", outputArrival);


                    // Bus_Search_Page opens and this screen finishes only after all keys are
                    // written; on a parse failure the user stays on the calendar.
                    Intent nbnk_svc = new Intent(FarecalendarBus.this, Bus_Search_Page.class);
                    startActivity(nbnk_svc);
                    FarecalendarBus.this.overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    FarecalendarBus.this.finish();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });

    }
}
