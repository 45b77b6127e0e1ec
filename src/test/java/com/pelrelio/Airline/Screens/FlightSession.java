package com.pelrelio.Airline.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.R;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The flight tests' path: the stores as Login leaves them, Home's flight tile, the search form's pickers. */
final class FlightSession {
    static ActivityController<FlightSearch> searchController;

    private FlightSession() {}

    /** The real Login (AppTestSupport.login), Home (which loads the flight threads), then its flight tile. */
    static FlightSearch openSearch() {
        Intent toHome = AppTestSupport.login("PELAGT00000101", "agent1", "pass123");
        assertEquals(Home_pelrelio.class.getName(), toHome.getComponent().getClassName());
        Home_pelrelio home = Robolectric.buildActivity(Home_pelrelio.class, toHome).setup().get();
        AppTestSupport.runFor(500);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the notification-permission request of API 30+
        }
        home.findViewById(R.id.lin_flight).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FlightSearch.class.getName(), intent.getComponent().getClassName());
        searchController = Robolectric.buildActivity(FlightSearch.class, intent).setup();
        return searchController.get();
    }

    /** Taps the origin/destination box, types the city in the picker and taps its first row; back on the form. */
    static void pickCity(FlightSearch search, int box, String typed) {
        search.findViewById(box).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(FlightCitySearch.class.getName(), intent.getComponent().getClassName());
        searchController.pause();
        FlightCitySearch picker = Robolectric.buildActivity(FlightCitySearch.class, intent).setup().get();
        ((EditText) picker.findViewById(R.id.edt_search)).setText(typed);
        AppTestSupport.runFor(300);
        RecyclerView list = picker.findViewById(R.id.recycleViewContainer);
        assertNotNull("no city rows for " + typed, list.getAdapter());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View row = list.getChildAt(0);
        AppTestSupport.tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        assertEquals(true, picker.isFinishing());
        searchController.resume();
    }

    /** Login, Home, the form with the route typed in the city picker, Search: the Intent of the list screen. */
    static Intent searchRoute(String from, String to) {
        FlightSearch search = openSearch();
        pickCity(search, R.id.Lin_Orgin, from);
        pickCity(search, R.id.Lin_Des, to);
        return search(search);
    }

    /** Taps the Depart or Return box, taps the day `days` ahead of today in the calendar and presses Done. */
    static void pickDate(FlightSearch search, int box, int days) {
        search.findViewById(box).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(FareCalendar_new.class.getName(), intent.getComponent().getClassName());
        searchController.pause();
        FareCalendar_new calendar = Robolectric.buildActivity(FareCalendar_new.class, intent).setup().get();
        ViewGroup months = calendar.findViewById(R.id.calendar_view);
        months.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        months.layout(0, 0, 1080, 1920);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        String title = new SimpleDateFormat("MMMM, yyyy", Locale.US).format(day.getTime());
        TextView cell = null;
        for (int i = 0; i < months.getChildCount() && cell == null; i++) {
            ViewGroup month = (ViewGroup) months.getChildAt(i);
            if (((TextView) month.getChildAt(0)).getText().toString().equals(title)) {
                cell = findText(month, String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            }
        }
        assertNotNull("no day " + day.getTime(), cell);
        cell.performClick();
        calendar.findViewById(R.id.get_selected_dates).performClick();
        assertEquals(true, calendar.isFinishing());
        searchController.resume();
    }

    static TextView findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.hasOnClickListeners()) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All texts shown in a view tree (dialogs, sheets). */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Presses Search and returns the Intent of the list screen the search opens. */
    static Intent search(FlightSearch search) {
        search.findViewById(R.id.but_search).performClick();
        AppTestSupport.runFor(500);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertNotNull("the search opened no screen", intent);
        return intent;
    }

    /** Opens the list screen and waits until its fan-out of availability calls has come back. */
    static AvailabilityOneway openOneway(Intent intent) throws InterruptedException {
        AvailabilityOneway.isSearchRunning = false; // as a new process has it: an earlier test's search left it set
        AvailabilityOneway list = Robolectric.buildActivity(AvailabilityOneway.class, intent).setup().get();
        // the flag is set before the reply is read on the search's thread: wait for the list's rows too
        AppTestSupport.await(() -> noFlights(list) || AvailabilityOneway.isSearchRunning
                && ((RecyclerView) list.findViewById(R.id.recylerview)).getAdapter() != null
                && ((RecyclerView) list.findViewById(R.id.recylerview)).getAdapter().getItemCount() > 0);
        AppTestSupport.runFor(200);
        return list;
    }

    static boolean noFlights(Activity list) {
        return list.findViewById(R.id.but_modify).getVisibility() == View.VISIBLE;
    }
}
