package com.pelrelio.Bus;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.R;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import stub.server.TravelServer;

/** The bus tests' way through the app: login, Home's bus tile, and each screen as the one before starts it. */
final class BusTrip {
    static final String TERMINAL = "PELAGT00000101";

    final Context ctx;
    final MoneyPrefs money;
    final TravelServer server = AppTestSupport.server();
    final String terminal;
    private final Intent home;

    /** A fresh app, logged in through Splash and Login as the data.json agent (terminal, user, password). */
    BusTrip(String terminal, String user, String password) {
        ctx = AppTestSupport.freshApp();
        this.terminal = terminal;
        home = AppTestSupport.login(terminal, user, password);
        assertNotNull("login opens Home", home);
        money = MoneyPrefs.getInstance(ctx);
    }

    BusTrip() {
        this(TERMINAL, "agent1", "pass123");
    }

    double balance() throws JSONException {
        return server.agent(new JSONObject().put("TerminalID", terminal)).getDouble("Balance");
    }

    /** Home, then its bus tile: Bus_Search_Page with the cities the city picker wrote. */
    Bus_Search_Page searchPage(String from, String to) {
        Home_pelrelio h = Robolectric.buildActivity(Home_pelrelio.class, home).setup().get();
        AppTestSupport.runFor(500);
        while (shadowOf(h).getNextStartedActivity() != null) {
            // what Home started on its own
        }
        h.findViewById(R.id.lin_bus).performClick();
        Intent tile = AppTestSupport.next(h, Bus_Search_Page.class);
        money.putString("BOrgin", from);
        money.putString("BDesti", to);
        return AppTestSupport.open(Bus_Search_Page.class, tile);
    }

    /** The search, and the list once every stock has answered. */
    Bus_Availability availability(String from, String to) {
        Bus_Search_Page page = searchPage(from, to);
        page.findViewById(R.id.but_search).performClick();
        AppTestSupport.runFor(300);
        Bus_Availability list = AppTestSupport.open(Bus_Availability.class, AppTestSupport.next(page, Bus_Availability.class));
        AppTestSupport.await(() -> list.busRecycler.getAdapter() != null || list.flyText.getText().toString().startsWith("No Bus"));
        return list;
    }

    /** The bus in the row (cheapest first), confirmed: its seat layout. */
    BusSeatBooking seats(String from, String to, int row) {
        Bus_Availability list = availability(from, to);
        AppTestSupport.tapRow(list.busRecycler, row);
        ShadowDialog.getLatestDialog().findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(300);
        return AppTestSupport.open(BusSeatBooking.class, AppTestSupport.next(list, BusSeatBooking.class));
    }

    static void choose(BusSeatBooking seats, String... ids) {
        for (String id : ids) {
            View seat = AppTestSupport.exactText(seats.findViewById(R.id.layoutSeat1), id);
            seat = seat != null ? seat : AppTestSupport.exactText(seats.findViewById(R.id.layoutSeat2), id);
            assertNotNull("seat " + id, seat);
            seat.performClick();
        }
    }

    /** Continue from the seats, then the first boarding and dropping points, then continue: the trip details. */
    static BusDetails details(BusSeatBooking seats) {
        seats.findViewById(R.id.paynow).performClick();
        Bus_Boarding points = AppTestSupport.open(Bus_Boarding.class, AppTestSupport.next(seats, Bus_Boarding.class));
        AppTestSupport.tapRow(points.boardingList, 0);
        AppTestSupport.tapRow(points.droppingList, 0);
        points.findViewById(R.id.paynow).performClick();
        return AppTestSupport.open(BusDetails.class, AppTestSupport.next(points, BusDetails.class));
    }

    /**
     * Trip details confirmed: the passenger screen, created and resumed but not drawn. It links each title
     * and gender spinner both ways; Robolectric's spinner calls the listener on every setSelection (Android
     * only on a change), so the first layout would make each pair call the other without end.
     */
    static BusPassenger passengers(BusDetails details) {
        details.findViewById(R.id.btn_confirm).performClick();
        BusPassenger p = Robolectric.buildActivity(BusPassenger.class, AppTestSupport.next(details, BusPassenger.class))
                .create().start().postCreate(null).resume().get();
        AppTestSupport.runFor(300);
        return p;
    }

    /** Picks an item as the user would, with the settled choice (see passengers). */
    static void pick(Spinner spinner, int position) {
        spinner.setOnItemSelectedListener(null);
        spinner.setSelection(position);
    }

    /** Contact, ID proof and each passenger as {first, last, age, "M"/"F"}. */
    static void fill(BusPassenger p, String[]... people) {
        ((EditText) p.findViewById(R.id.MobileNumber)).setText("9845012345");
        ((EditText) p.findViewById(R.id.EmailID)).setText("traveller@example.com");
        pick((Spinner) p.findViewById(R.id.ProofDetails), 1);
        ((EditText) p.findViewById(R.id.ProofNumber)).setText("ABCPK1234F");
        for (int i = 0; i < people.length; i++) {
            boolean male = people[i][3].equals("M");
            pick(p.titleSpinners[i], male ? 1 : 2);
            pick(p.genderSpinners[i], male ? 1 : 2);
            p.firstNameFields[i].setText(people[i][0]);
            p.lastNameFields[i].setText(people[i][1]);
            p.ageFields[i].setText(people[i][2]);
        }
    }

    static Bus_booking_Preview preview(BusPassenger p) {
        p.findViewById(R.id.btn_book).performClick();
        AppTestSupport.runFor(300);
        return AppTestSupport.open(Bus_booking_Preview.class, AppTestSupport.next(p, Bus_booking_Preview.class));
    }

    static BusBooking checkout(Bus_booking_Preview preview) {
        preview.findViewById(R.id.paynow).performClick();
        AppTestSupport.runFor(300);
        return AppTestSupport.open(BusBooking.class, AppTestSupport.next(preview, BusBooking.class));
    }

    /** Pays by the mode's tile (R.id.lin_top, lin_pg, lin_upi), terms accepted, amount confirmed. */
    static void pay(BusBooking checkout, int mode) {
        checkout.findViewById(mode).performClick();
        ((CheckBox) checkout.findViewById(R.id.chk_termscondition)).setChecked(true);
        checkout.findViewById(R.id.btn_book).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(300);
    }

    /** Two passengers on seats L3 and L4 of the cheapest Chennai - Bangalore bus, at checkout. */
    BusBooking twoSeatsAtCheckout() {
        BusSeatBooking seats = seats("Chennai", "Bangalore", 0);
        choose(seats, "L3", "L4");
        BusPassenger p = passengers(details(seats));
        fill(p, new String[]{"Arun", "Kumar", "34", "M"}, new String[]{"Divya", "Arun", "31", "F"});
        return checkout(preview(p));
    }

    // ---- screens and views ----

    /** The row view the adapter binds for the position (laid out as the list would). */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Whether some text under root contains the part (dialog messages built in code). */
    static boolean shows(View root, String part) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }
}
