package com.pelrelio.Hotel;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import com.pelrelio.Hotel.SearchView.HotelCitySearch;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.R;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import stub.server.TravelServer;

/** The hotel tests' way through the app: login, Home's hotel tile, and the screens each one starts. */
final class HotelTrip {
    static final String TERMINAL = "PELAGT00000101", USER = "agent1", PASSWORD = "pass123";

    final Context ctx;
    final MoneyPrefs money;
    final TravelServer server = AppTestSupport.server();
    private final Intent home;
    ActivityController<Hotel_Search> form;

    final String terminal;

    HotelTrip() {
        this(TERMINAL, USER, PASSWORD);
    }

    HotelTrip(String terminal, String user, String password) {
        this.terminal = terminal;
        ctx = AppTestSupport.freshApp();
        home = AppTestSupport.login(terminal, user, password);
        assertNotNull("login opens Home", home);
        money = MoneyPrefs.getInstance(ctx);
        // login.json answers HotelStock "3,4,5"; the suppliers the stand-in holds (hotels.json) are these two.
        money.putString("HotelCategory", "Northwind|GDS");
    }

    /** Home, then its hotel tile: Hotel_Search as the app opens it. */
    Hotel_Search searchForm() {
        Home_pelrelio h = Robolectric.buildActivity(Home_pelrelio.class, home).setup().get();
        AppTestSupport.runFor(500);
        while (shadowOf(h).getNextStartedActivity() != null) {
            // what Home started on its own
        }
        h.findViewById(R.id.lin_hotel).performClick();
        form = Robolectric.buildActivity(Hotel_Search.class, AppTestSupport.next(h, Hotel_Search.class)).setup();
        return form.get();
    }

    /** The city picker from the form: types the query, taps the row; the form resumes with the city. */
    void pickCity(String typed, int row) {
        form.get().findViewById(R.id.org_click).performClick();
        Intent pick = AppTestSupport.next(form.get(), HotelCitySearch.class);
        form.pause().stop();
        HotelCitySearch search = AppTestSupport.open(HotelCitySearch.class, pick);
        ((EditText) search.findViewById(R.id.edt_search)).setText(typed);
        AppTestSupport.runFor(300);
        AppTestSupport.tapRow(search.findViewById(R.id.recycleViewContainer), row);
        form.restart().start().resume();
        AppTestSupport.runFor(100);
    }

    /** The stay as the calendar (FarecalendarHotel) stores it: check-in in so many days, for so many nights. */
    void stay(int inDays, int nights) {
        LocalDate in = LocalDate.now().plusDays(inDays), out = in.plusDays(nights);
        DateTimeFormatter text = DateTimeFormatter.ofPattern("EEE dd MMM yyyy", Locale.US);
        money.putString("FromDateHt", in.format(text));
        money.putString("ToDateHt", out.format(text));
        money.putString("ToDatesyHt", out.format(text));
        money.putString("DateFromFmHt", in.format(DateTimeFormatter.BASIC_ISO_DATE));
        money.putString("DateToFmHt", out.format(DateTimeFormatter.BASIC_ISO_DATE));
        money.putString("Sim-Date1", dmy(in));
        money.putString("Sim-Date2", dmy(out));
        form.pause().resume();
    }

    static String dmy(LocalDate d) {
        return d.format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.US));
    }

    /** Search on the form: the results screen, once every supplier has answered. */
    HotelAvailability results() {
        form.get().findViewById(R.id.but_search).performClick();
        HotelAvailability list = AppTestSupport.open(HotelAvailability.class, AppTestSupport.next(form.get(), HotelAvailability.class));
        AppTestSupport.await(() -> list.retryCount == list.calls.size() && list.hotelList.getAdapter() != null
                && list.hotelList.getAdapter().getItemCount() == list.mapHotels.length()
                || list.noHotelsImage.getVisibility() == View.VISIBLE);
        java.util.concurrent.locks.LockSupport.parkNanos(200_000_000L);
        AppTestSupport.runFor(100);
        return list;
    }

    /** A card tapped: the hotel's look-up, then HotelDetails. */
    HotelDetails details(HotelAvailability list, int row) {
        AppTestSupport.tapRow(list.hotelList, row);
        return AppTestSupport.open(HotelDetails.class, AppTestSupport.next(list, HotelDetails.class));
    }

    /** HotelDetails' Continue with the room tapped, then HotelReview's Continue: the guest screen. */
    Hotel_Passenger guests(HotelDetails details, int room) {
        AppTestSupport.tapRow(details.roomList, room);
        while (shadowOf(details).getNextStartedActivity() != null) {
            // a link of the row
        }
        details.findViewById(R.id.btn_continue).performClick();
        HotelReview review = AppTestSupport.open(HotelReview.class, AppTestSupport.next(details, HotelReview.class));
        review.findViewById(R.id.btn_confirm).performClick();
        return AppTestSupport.open(Hotel_Passenger.class, AppTestSupport.next(review, Hotel_Passenger.class));
    }

    /** A guest row tapped, its popup filled (title position, names, PAN verified when given) and saved. */
    static android.app.Dialog enterGuest(Hotel_Passenger screen, RecyclerView room, int row, int title, String first, String last, String pan) {
        AppTestSupport.tapRow(room, row);
        android.app.Dialog popup = screen.passengerDialog;
        android.widget.Spinner titles = popup.findViewById(R.id.spn_psgtitleadt);
        if (titles.getVisibility() != View.VISIBLE) {
            titles = popup.findViewById(R.id.spn_psgtitlechd);
        }
        titles.setSelection(title);
        AppTestSupport.runFor(50);
        ((EditText) popup.findViewById(R.id.edt_firstname)).setText(first);
        ((EditText) popup.findViewById(R.id.edt_lastname)).setText(last);
        if (pan != null) {
            ((EditText) popup.findViewById(R.id.edt_pancard)).setText(pan);
            popup.findViewById(R.id.but_Validate).performClick();
            AppTestSupport.runFor(300);
        }
        popup.findViewById(R.id.but_done).performClick();
        AppTestSupport.runFor(100);
        return popup;
    }

    /** The contact and Continue: the payment screen. */
    HotelFinal payment(Hotel_Passenger screen, String mobile, String mail) {
        ((EditText) screen.findViewById(R.id.MobileNumber)).setText(mobile);
        ((EditText) screen.findViewById(R.id.EmailID)).setText(mail);
        screen.findViewById(R.id.btn_book).performClick();
        return AppTestSupport.open(HotelFinal.class, AppTestSupport.next(screen, HotelFinal.class));
    }

    /** The payment mode tapped, Book, and the amount confirmed: the booking call runs. */
    static void pay(HotelFinal screen, int modeLayout) {
        screen.findViewById(modeLayout).performClick();
        ((android.widget.CheckBox) screen.findViewById(R.id.chk_termscondition)).setChecked(true);
        screen.findViewById(R.id.btn_book).performClick();
        screen.popupDialog.findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(500);
    }

    /** Chennai for two nights, 20 days ahead: the hotel of that row, opened. */
    HotelDetails chennaiHotel(int row) {
        searchForm();
        pickCity("Chen", 0);
        stay(20, 2);
        return details(results(), row);
    }

    /** The stand-in's booking of that SPNR. */
    JSONObject booking(String spnr) throws Exception {
        org.json.JSONArray all = server.data().getJSONArray("hotelBookings");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("SPNR").equals(spnr)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** The agent's wallet balance in the stand-in. */
    double balance() throws Exception {
        org.json.JSONArray agents = server.data().getJSONArray("agents");
        for (int i = 0; i < agents.length(); i++) {
            if (agents.getJSONObject(i).getString("TerminalID").equals(terminal)) {
                return agents.getJSONObject(i).getDouble("Balance");
            }
        }
        throw new AssertionError("no agent " + terminal);
    }
}
