/*
 * Drives the round-trip availability screen under Robolectric. A search form is filled with two
 * cities, a departure and a return date and the trip-type tab, then submitted to get an
 * AvailabilityTwoway Intent. open builds that screen and waits until both legs have loaded or the
 * screen shows no flights. Tests lay each leg's RecyclerView out at a fixed width, tap one onward
 * and one return row (picked by departure time), press proceed, and read back what the screen
 * stored in MoneyPrefs. One test carries the selection through passengers, fare rules and checkout
 * to the ticket and the agent's balance.
 */
package com.pelrelio.Airline.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The domestic round trip, from FlightSearch's round-trip search to FlightPassenger. */
@RunWith(RobolectricTestRunner.class)
public class AvailabilityTwowayTest {
    /**
     * Set fresh in setUp for each test; the static helpers take their own context and do not read
     * this field.
     */
    private Context ctx;
    private MoneyPrefs money;

    @Before
    public void setUp() throws Exception {
        ctx = AppTestSupport.freshApp();
        // the host gives the application context the manifest's theme (the sheets inflate with it)
        ctx.setTheme(R.style.AppTheme);
        // The prefs store is where the screens leave selection tokens, fares and responses, and
        // the tests read them back from it.
        money = MoneyPrefs.getInstance(ctx);
    }

    /** FlightSearch: round trip between the two cities, leaving in `out` days and back in `back` days. */
    static Intent searchRoundTrip(Context ctx, int tab, String from, String to, int out, int back) {
        // Returns the Intent the submitted form produces, so a caller can check which screen it
        // targets before opening it.
        return FlightSession.search(roundTripForm(tab, from, to, out, back));
    }

    /**
     * The tab is clicked after the departure date and before the return date is picked, so the
     * return date is set with the chosen trip mode already selected.
     */
    static FlightSearch roundTripForm(int tab, String from, String to, int out, int back) {
        FlightSearch search = FlightSession.openSearch();
        FlightSession.pickCity(search, R.id.Lin_Orgin, from);
        FlightSession.pickCity(search, R.id.Lin_Des, to);
        FlightSession.pickDate(search, R.id.Depart, out);
        search.findViewById(tab).performClick();
        FlightSession.pickDate(search, R.id.Return, back);
        return search;
    }

    /**
     * Today plus `plus` days in the given pattern, formatted with Locale.US; for example day(3,
     * "yyyyMMdd") is the date segment the onward token must contain for a search leaving in 3
     * days.
     */
    static String day(int plus, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plus);
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
    }

    /**
     * Builds and sets up the activity, blocks in AppTestSupport.await until both leg flags are
     * true or the screen reports no flights, then runs 300 ms more so pending UI work settles
     * before assertions.
     */
    static AvailabilityTwoway open(Intent intent) throws InterruptedException {
        AvailabilityTwoway.outboundLoadingDone = AvailabilityTwoway.returnLoadingDone = false; // as a new process has them: an earlier test's search left them set
        AvailabilityTwoway list = Robolectric.buildActivity(AvailabilityTwoway.class, intent).setup().get();
        AppTestSupport.await(() -> AvailabilityTwoway.outboundLoadingDone && AvailabilityTwoway.returnLoadingDone
                || FlightSession.noFlights(list));
        AppTestSupport.runFor(300);
        return list;
    }

    /** Lays the list out (all rows) and returns its row at position. */
    static View layOut(RecyclerView list, int position) {
        // Width is exact and height unspecified, so the RecyclerView measures tall enough for
        // every row and findViewByPosition can return rows far down the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, row);
        return row;
    }

    /** Taps the row at position (the row's own click and the screen's touch listener). */
    static void tapRow(RecyclerView list, int position) {
        View row = layOut(list, position);
        // Taps at the row's centre in the list's coordinates, so the touch reaches both the row
        // and the screen's listener; the 100 ms run lets the resulting work finish.
        AppTestSupport.tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        AppTestSupport.runFor(100);
    }

    @Test
    public void roundTripShowsBothLegsAndBooksOneOfEach() throws Exception {
        // Balance taken before anything is booked, so the end of the test can compare the drop
        // with the checkout total.
        double before = FlightBookingFinalTest.agent1().getDouble("Balance");
        FlightSearch form = roundTripForm(R.id.rd_two, "Mumbai", "Delhi", 3, 5);
        FlightBookingSteps.twoAdultsAndAChild(form);
        Intent intent = FlightSession.search(form);
        assertEquals(AvailabilityTwoway.class.getName(), intent.getComponent().getClassName());
        AvailabilityTwoway list = open(intent);

        RecyclerView onward = list.findViewById(R.id.recylerview);
        RecyclerView back = list.findViewById(R.id.recylerviewtwo);
        // Each leg of this search (out in 3 days, back in 5) is expected to list four flights.
        assertEquals(4, onward.getAdapter().getItemCount());
        assertEquals(4, back.getAdapter().getItemCount());

        tapRow(onward, 0);
        // a finger on the return column slides the pane open on the full return list, where it picks a row
        View screen = list.getWindow().getDecorView();
        AppTestSupport.tapOn(screen, list.findViewById(R.id.recylerviewtwor));
        AppTestSupport.runFor(600);
        list.findViewById(R.id.sliding_pane_layout).computeScroll(); // the frame that ends the slide (Robolectric draws none)
        AppTestSupport.runFor(100);
        // The return list is visible only once the pane has finished opening.
        assertEquals(View.VISIBLE, back.getVisibility());
        AppTestSupport.tapOn(screen, back.getLayoutManager().findViewByPosition(0));
        AppTestSupport.runFor(300);
        model.FlightItem picked = list.returnFlights.get(0);
        // The return summary shows the chosen flight's departure and arrival times joined by a
        // hyphen.
        assertEquals(picked.getDepartureTime() + "-" + picked.getArrivalTime(), ((TextView) list.findViewById(R.id.txt_ret)).getText().toString());
        list.findViewById(R.id.but_proceed).performClick();
        AppTestSupport.runFor(300);
        // the fare sheet: both legs' fares, Done re-checks them (invokeHostCheck) and opens FlightPassenger
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Proceed stores one selection token per leg in prefs; each carries its flight date as a
        // yyyyMMdd segment between hyphens.
        String onwardToken = money.getString("TokenSelect_RT_DEP"), returnToken = money.getString("TokenSelect_RT_RET");
        assertTrue(onwardToken, onwardToken.contains("-" + day(3, "yyyyMMdd") + "-"));
        // The return token begins with the flight number with its hyphens removed, then the return
        // date.
        assertTrue(returnToken, returnToken.startsWith(picked.getFlightNumber().replace("-", "") + "-" + day(5, "yyyyMMdd") + "-"));
        sheet.findViewById(R.id.but_done).performClick();
        AppTestSupport.runFor(500);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull("Done opened nothing; toast: " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals(FlightPassenger.class.getName(), next.getComponent().getClassName());
        // After Done, SelectResonce holds the combined selection: ResultCode 1, a Token made of
        // the two leg tokens joined by an underscore, and two flights.
        JSONObject selected = new JSONObject(money.getString("SelectResonce"));
        assertEquals("1", selected.getString("ResultCode"));
        assertEquals(onwardToken + "_" + returnToken, selected.getString("Token"));
        assertEquals(2, selected.getJSONArray("_MFlights").length());

        // FlightPassenger's fare sheet: its fare-rule link fetches both legs' rules and opens FareRuleRT_new
        FlightPassenger passenger = FlightBookingSteps.openPassenger(next);
        passenger.findViewById(R.id.lin_view_details).performClick();
        AppTestSupport.runFor(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.farerule).performClick();
        AppTestSupport.await(() -> shadowOf(passenger).peekNextStartedActivity() != null);
        FareRuleRT_new rules = AppTestSupport.open(FareRuleRT_new.class, AppTestSupport.next(passenger, FareRuleRT_new.class));
        String shown = FlightSession.texts(layOut(rules.findViewById(R.id.recycleViewContainer), 0))
                + FlightSession.texts(layOut(rules.findViewById(R.id.recycleViewContainer2), 0));
        // Rules for both directions must appear, one in each container's first row.
        assertTrue(shown, shown.contains("BOM-DEL Cancellation") && shown.contains("DEL-BOM Cancellation"));

        // 2 adults and the child: the child's fare section, then booked on the balance, which drops by the total shown
        assertNotNull(AppTestSupport.exactText(passenger.bottomSheetView, selected.getString("TotalGrossfare").split("\\|")[1]));
        FlightBookingFinal checkout = FlightBookingFinalTest.openCheckout(
                AppTestSupport.open(SSRScreen_new.class, FlightBookingSteps.continueWithPassengers(passenger)));
        String total = ((TextView) checkout.findViewById(R.id.tot_amt)).getText().toString();
        FlightBookingFinalTest.book(checkout, R.id.lin_top);
        AppTestSupport.open(FlightTicket.class, AppTestSupport.next(checkout, FlightTicket.class));
        // The checkout total, formatted as en-IN currency, must equal the drop in the agent's
        // balance.
        assertEquals(total, NumberFormat.getCurrencyInstance(new Locale("en", "IN"))
                .format(before - FlightBookingFinalTest.agent1().getDouble("Balance")));
    }

    /** Position of the row whose flight leaves at the given time. */
    static int rowLeavingAt(java.util.List<model.FlightItem> rows, String time) {
        // Linear scan that returns the first match; an absent time fails the test with an
        // AssertionError naming the time instead of returning -1.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getDepartureTime().equals(time)) {
                return i;
            }
        }
        throw new AssertionError("no flight at " + time);
    }

    @Test
    public void aSameDayReturnMustLeaveTwoHoursAfterTheOnwardFlightLands() throws Exception {
        // Both legs fly 2 days out, so the return must leave at least two hours after the onward
        // flight lands.
        AvailabilityTwoway list = open(searchRoundTrip(ctx, R.id.rd_two, "Mumbai", "Delhi", 2, 2));
        RecyclerView onward = list.findViewById(R.id.recylerview), back = list.findViewById(R.id.recylerviewtwo);
        // 6E2131 lands in Delhi at 08:10; 6E2132 leaves Delhi at 07:10, AI806 at 11:00
        tapRow(onward, rowLeavingAt(list.onwardFlights, "06:00"));
        tapRow(back, rowLeavingAt(list.returnFlights, "07:10"));
        list.findViewById(R.id.but_proceed).performClick();
        AppTestSupport.runFor(300);
        assertTrue(FlightSession.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Your second flight leaves before your first flight arrives!"));
        // An empty onward token shows the warning stopped proceed before any selection was saved.
        assertEquals("", money.getString("TokenSelect_RT_DEP"));

        // A later return on the same day passes the check, and proceed now stores its token dated
        // the same day.
        tapRow(back, rowLeavingAt(list.returnFlights, "11:00"));
        list.findViewById(R.id.but_proceed).performClick();
        AppTestSupport.runFor(300);
        assertTrue(money.getString("TokenSelect_RT_RET").startsWith("AI806-" + day(2, "yyyyMMdd")));
    }

    @Test
    public void theTotalIsTheSumOfTheTwoChosenFares() throws Exception {
        AvailabilityTwoway list = open(searchRoundTrip(ctx, R.id.rd_two, "Mumbai", "Delhi", 3, 6));
        RecyclerView onward = list.findViewById(R.id.recylerview), back = list.findViewById(R.id.recylerviewtwo);
        int o = rowLeavingAt(list.onwardFlights, "09:30"), r = rowLeavingAt(list.returnFlights, "21:50");
        tapRow(onward, o);
        tapRow(back, r);
        // The expected total is the two chosen rows' fares parsed as doubles and added.
        double sum = Double.parseDouble(list.onwardFlights.get(o).getFare()) + Double.parseDouble(list.returnFlights.get(r).getFare());
        assertEquals(NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(sum),
                ((TextView) list.findViewById(R.id.txt_fare)).getText().toString());
        list.findViewById(R.id.but_proceed).performClick();
        AppTestSupport.runFor(300);
        // After proceed, ConfirmedAMT holds the same sum, compared within 0.001.
        assertEquals(sum, Double.parseDouble(money.getString("ConfirmedAMT")), 0.001);
    }

    @Test
    public void theFareSheetsRuleLinkShowsTheStandInsRules() throws Exception {
        AvailabilityTwoway list = open(searchRoundTrip(ctx, R.id.rd_two, "Mumbai", "Delhi", 3, 6));
        tapRow(list.findViewById(R.id.recylerview), rowLeavingAt(list.onwardFlights, "09:30"));
        tapRow(list.findViewById(R.id.recylerviewtwo), 0);
        list.findViewById(R.id.but_proceed).performClick();
        AppTestSupport.runFor(300);
        // Proceed's fare sheet lists the fares in a RecyclerView; the first fare's rule link must
        // open FareRule_new.
        RecyclerView fares = ShadowDialog.getLatestDialog().findViewById(R.id.recylerflightfare);
        layOut(fares, 0).findViewById(R.id.Li_fare_Rule).performClick();
        AppTestSupport.runFor(300);
        Intent rules = shadowOf(list).getNextStartedActivity();
        assertEquals(FareRule_new.class.getName(), rules.getComponent().getClassName());

        FareRule_new screen = Robolectric.buildActivity(FareRule_new.class, rules).setup().get();
        AppTestSupport.runFor(300);
        RecyclerView shown = screen.findViewById(R.id.recycleViewContainer);
        // The rules screen must show three rule rows, with the onward route's cancellation text in
        // the first.
        assertEquals(3, shown.getAdapter().getItemCount());
        String text = FlightSession.texts(layOut(shown, 0));
        assertTrue(text, text.contains("BOM-DEL Cancellation"));
    }
}
