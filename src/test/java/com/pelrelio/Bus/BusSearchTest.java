/*
 * Drives the bus search screen through the BusTrip helper and checks three outcomes. A search
 * either resolves both cities and opens the availability list, or is refused with an alert when a
 * city has no bus service. The stock tab and the fare calendar are also checked for what they
 * write into the shared MoneyPrefs and what the search page shows. Each test builds a fresh
 * logged-in app, so no prefs carry over between tests.
 */
package com.pelrelio.Bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import app.util.FlightUtils;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The bus search (cities, date, stock) resolves the cities and opens the availability list. */
@RunWith(RobolectricTestRunner.class)
public class BusSearchTest {

    @Test
    public void searchResolvesTheCitiesAndOpensAvailability() {
        BusTrip trip = new BusTrip();
        // searchPage writes the two city names into the prefs before the page opens, so the page
        // starts with them already filled in.
        Bus_Search_Page page = trip.searchPage("Chennai", "Bengaluru");
        assertEquals("Chennai", BusTrip.text(page, R.id.txt_from_cityname));
        page.findViewById(R.id.but_search).performClick();
        // Lets the search's background work finish before the next started activity is read.
        AppTestSupport.runFor(300);
        AppTestSupport.next(page, Bus_Availability.class);
        // The city names are resolved to ids, and the typed Bengaluru is stored back under its
        // other spelling.
        assertEquals("3", trip.money.getString("OriginId"));
        assertEquals("7", trip.money.getString("DestinationId"));
        assertEquals("Bangalore", trip.money.getString("H_DESTI"));
        // The default travel date is today, so after the search this field holds today in yyyyMMdd
        // form.
        assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), FlightUtils.lastBookingRef);
    }

    @Test
    public void aCityWithoutBusServiceIsRefused() {
        BusTrip trip = new BusTrip();
        Bus_Search_Page page = trip.searchPage("Chennai", "Shimla");
        page.findViewById(R.id.but_search).performClick();
        AppTestSupport.runFor(300);
        // A refused search starts nothing; the only outcome is the alert.
        assertNull(shadowOf(page).getNextStartedActivity());
        // The message is built in code, so the dialog's whole view tree is searched for it.
        assertTrue(BusTrip.shows(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "No bus service for Shimla."));
    }

    @Test
    public void calendarAndStockTabSetTheSearch() {
        BusTrip trip = new BusTrip();
        Bus_Search_Page page = trip.searchPage("Chennai", "Bangalore");
        page.findViewById(R.id.Pre_BusBooking).performClick();
        // Tapping the stock tab stores its stock type at once, with no search needed.
        assertEquals("RAILYATRI", trip.money.getString("StockTYP"));
        page.findViewById(R.id.Depture_Date).performClick();
        FarecalendarBus calendar = AppTestSupport.open(FarecalendarBus.class, AppTestSupport.next(page, FarecalendarBus.class));
        // Three days ahead keeps the date selectable while still testing a change from the
        // default.
        LocalDate day = LocalDate.now().plusDays(3);
        ListView months = calendar.findViewById(R.id.calendar_view);
        // The calendar list shows one month per item, so a day that falls next month is on item 1.
        // For example, from the 30th, three days on lands in the following month.
        android.view.View month = months.getAdapter().getView(day.getMonthValue() == LocalDate.now().getMonthValue() ? 0 : 1, null, months);
        // The day cell is found by its exact number text, so a 3 does not match 13 or 23.
        AppTestSupport.exactText(month, String.valueOf(day.getDayOfMonth())).performClick();
        calendar.findViewById(R.id.get_selected_dates).performClick();
        Bus_Search_Page again = AppTestSupport.open(Bus_Search_Page.class, AppTestSupport.next(calendar, Bus_Search_Page.class));
        // The chosen day is stored in three forms: yyyyMMdd, ISO yyyy-MM-dd, and the display text
        // on the page.
        assertEquals(day.format(DateTimeFormatter.BASIC_ISO_DATE), trip.money.getString("DateFromFmBs"));
        assertEquals(day.toString(), trip.money.getString("NxtDateBS"));
        assertEquals(day.format(DateTimeFormatter.ofPattern("EEE dd MMM yyyy", Locale.getDefault())), BusTrip.text(again, R.id.txt_depature_date));
    }

    @Test
    public void aDateKeptFromYesterdayOpensTheCalendarOnToday() {
        BusTrip trip = new BusTrip();
        Bus_Search_Page page = trip.searchPage("Chennai", "Bangalore");
        // Puts yesterday's date into the prefs in display form, as an earlier session would have
        // left it.
        trip.money.putString("FromDateBus", LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("EEE dd MMM yyyy", Locale.getDefault())));
        page.findViewById(R.id.Depture_Date).performClick();
        FarecalendarBus calendar = AppTestSupport.open(FarecalendarBus.class, AppTestSupport.next(page, FarecalendarBus.class));
        // Confirming without tapping a day keeps the calendar's opening date, which must be today
        // rather than the stored past day.
        calendar.findViewById(R.id.get_selected_dates).performClick();
        assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), trip.money.getString("DateFromFmBs"));
    }
}
