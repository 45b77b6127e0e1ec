/*
 * Robolectric tests open the one-way list for Mumbai to Delhi and drive it through taps, checking
 * the preferences and server data the screens leave behind. mumbaiDelhi opens the list, row turns
 * a flight number into its list index, and details taps that row and returns the fare sheet it
 * opens. setUp binds money before each test, so a test reads the preferences of the app that
 * freshApp returns. The sold-out test changes the server's seat data and puts it back in a finally
 * block.
 */
package com.pelrelio.Airline.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.flight.adapter.OnewayAdapter;
import app.prefs.MoneyPrefs;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import model.FlightItem;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The one-way list (fan-out search, fare sheet, fare re-check, sharing) and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class AvailabilityOnewayTest {
    /**
     * Screens store RefNum, SelectResonce, ConfirmedAMT and other values here, and the tests read
     * them back.
     */
    private MoneyPrefs money;

    @Before
    public void setUp() {
        money = MoneyPrefs.getInstance(AppTestSupport.freshApp());
    }

    private static AvailabilityOneway mumbaiDelhi() throws InterruptedException {
        // The route search runs first, and its result opens the one-way list.
        return FlightSession.openOneway(FlightSession.searchRoute("Mumbai", "Delhi"));
    }

    private static int row(AvailabilityOneway list, String flightNumber) {
        // This scans flightItems in order, so the index matches the order after any sort or filter
        // that has run.
        for (int i = 0; i < list.flightItems.size(); i++) {
            if (list.flightItems.get(i).getFlightNumber().equals(flightNumber)) {
                return i;
            }
        }
        // Failing with the flight number shows which flight is missing instead of going on with a
        // bad index.
        throw new AssertionError("no row " + flightNumber);
    }

    /** Taps the flight's row and returns the flight-details sheet it opens. */
    private static Dialog details(AvailabilityOneway list, String flightNumber) {
        AppTestSupport.tapRow(list.findViewById(R.id.recylerview), row(list, flightNumber));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet is the latest dialog, and the assertion makes sure the tap really opened it.
        assertTrue(sheet.isShowing());
        return sheet;
    }

    @Test
    public void pickingAFareOpensPassengerDetailsWithTheCheckedFare() throws Exception {
        AvailabilityOneway list = mumbaiDelhi();
        Dialog sheet = details(list, "6E-2131");
        RecyclerView fares = sheet.findViewById(R.id.recylerflightfare);
        // 6E-2131 has two fares, and tapping the second one stores a RefNum that starts with the
        // flight number without its hyphen.
        assertEquals(2, fares.getAdapter().getItemCount());
        AppTestSupport.tapRow(fares, 1);
        String refNum = money.getString("RefNum");
        assertTrue(refNum, refNum.startsWith("6E2131-"));
        sheet.findViewById(R.id.but_done).performClick();
        // The 500 ms run gives the fare re-check triggered by Done time to answer before the next
        // screen is checked.
        AppTestSupport.runFor(500);

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FlightPassenger.class.getName(), next.getComponent().getClassName());
        JSONObject checked = new JSONObject(money.getString("SelectResonce"));
        // The re-checked reply carries the RefNum as its Token, which ties it to the fare that was
        // tapped.
        assertEquals(refNum, checked.getString("Token"));
        JSONObject seg = checked.getJSONArray("_MFlights").getJSONObject(0);
        assertEquals("6E-2131", seg.getString("FlightNumber"));
        assertEquals("BOM", seg.getString("Origin"));
        // GrossFare goes through Double.parseDouble and String.valueOf, so "4500" becomes "4500.0"
        // before it is compared with ConfirmedAMT.
        assertEquals(money.getString("ConfirmedAMT"), String.valueOf(Double.parseDouble(seg.getString("GrossFare"))));
        assertEquals(2, new JSONArray(money.getString("Mealarray")).length());
    }

    @Test
    public void theDateStripSearchesTheDayPicked() throws Exception {
        AvailabilityOneway list = mumbaiDelhi();
        android.view.ViewGroup strip = (android.view.ViewGroup) ((android.view.ViewGroup) list.findViewById(R.id.dateTimeline)).getChildAt(0);
        // The strip's third cell is the day two days after today.
        strip.getChildAt(2).performClick();
        // Right after the tap the flag reads false, and the test then waits until it turns true
        // before reading the rows.
        assertEquals(false, AvailabilityOneway.isSearchRunning);
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, 2);
        assertEquals(new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(day.getTime()), money.getString("RawFrmDate"));
        AppTestSupport.await(() -> AvailabilityOneway.isSearchRunning);
        AppTestSupport.runFor(200);
        assertEquals(4, list.flightItems.size());
        String date = new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.US).format(day.getTime());
        // Each fare's first segment must depart on the picked day, which is matched as a "dd MMM
        // yyyy" prefix.
        for (String segments : list.fareJsonList) {
            assertTrue(segments, new JSONArray(segments).getJSONObject(0).getString("DepartureDateTime").startsWith(date));
        }
        // The header shows the same text that FromDate holds.
        assertEquals(money.getString("FromDate"), ((TextView) list.findViewById(R.id.txt_date_top_)).getText().toString());
    }

    @Test
    public void aFareSoldOutMeanwhileShowsTheServersMessage() throws Exception {
        AvailabilityOneway list = mumbaiDelhi();
        Dialog sheet = details(list, "SG-8169");
        JSONObject seats = null;
        // This looks up the SG8169 schedule in the server's data so its economy seats can be
        // changed in place.
        JSONArray scheds = AppTestSupport.server().data().getJSONArray("flightSchedules");
        for (int i = 0; i < scheds.length(); i++) {
            if (scheds.getJSONObject(i).getString("Id").equals("SG8169")) {
                seats = scheds.getJSONObject(i).getJSONObject("Seats");
            }
        }
        seats.put("E", 0);
        try {
            sheet.findViewById(R.id.but_done).performClick();
            AppTestSupport.runFor(500);
        } finally {
            // The seat count goes back to 6 even if the click throws, so later tests see the usual
            // count.
            seats.put("E", 6);
        }
        // No screen opens, and the latest dialog shows the server's message instead.
        assertNull(shadowOf(list).getNextStartedActivity());
        String shown = FlightSession.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("The selected fare is no longer available"));
    }

    @Test
    public void fanOutPagesMergeIntoOneGroupedList() throws Exception {
        AvailabilityOneway list = mumbaiDelhi();
        // one call per thread entry: five plain thread codes and one row per airline flying the route
        assertEquals(9, list.activeRequests.size());
        // A page counts when it is non-null and has rows: 4 of the 9 calls return flights.
        int pages = 0;
        for (JSONArray page : list.availabilityResults) {
            pages += page != null && page.length() > 0 ? 1 : 0;
        }
        // The four pages that have rows become four grouped flights.
        assertEquals(4, pages);
        assertEquals(4, list.flightItems.size());
        FlightItem indigo = list.flightItems.get(row(list, "6E-2131"));
        // The fares of one flight fold into a single row, and the count text names how many there
        // are: two for 6E-2131, one for SG-8169.
        assertEquals("+ 2 Fare(s)", indigo.getFlightCount());
        assertEquals(2, new JSONArray(list.fareTypes.get(row(list, "6E-2131"))).length());
        assertEquals("+ 1 Fare(s)", list.flightItems.get(row(list, "SG-8169")).getFlightCount());
    }

    @Test
    public void sortButtonsReorderTheList() throws Exception {
        AvailabilityOneway list = mumbaiDelhi();
        // txthigh sorts by fare, highest first, comparing the fare strings as doubles.
        list.findViewById(R.id.txthigh).performClick();
        AppTestSupport.runFor(200);
        for (int i = 1; i < list.flightItems.size(); i++) {
            assertTrue(Double.parseDouble(list.flightItems.get(i - 1).getFare()) >= Double.parseDouble(list.flightItems.get(i).getFare()));
        }
        list.findViewById(R.id.txtearly).performClick();
        AppTestSupport.runFor(200);
        // txtearly sorts by departure time in string order, which puts 6E-2131 first.
        assertEquals("6E-2131", list.flightItems.get(0).getFlightNumber());
        for (int i = 1; i < list.flightItems.size(); i++) {
            assertTrue(list.flightItems.get(i - 1).getDepartureTime().compareTo(list.flightItems.get(i).getDepartureTime()) <= 0);
        }
        list.findViewById(R.id.txtfast).performClick();
        AppTestSupport.runFor(200);
        // txtfast sorts by duration as an integer, shortest first, which puts SG-8169 last.
        assertEquals("SG-8169", list.flightItems.get(list.flightItems.size() - 1).getFlightNumber());
        for (int i = 1; i < list.flightItems.size(); i++) {
            assertTrue(Integer.parseInt(list.flightItems.get(i - 1).getDuration()) <= Integer.parseInt(list.flightItems.get(i).getDuration()));
        }
    }

    @Test
    public void refundFilterKeepsRefundableFaresOnly() throws Exception {
        AvailabilityOneway list = mumbaiDelhi();
        list.findViewById(R.id.lin_filter).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((android.widget.CompoundButton) sheet.findViewById(R.id.swt_shortcut)).setChecked(true);
        sheet.findViewById(R.id.but_ok).performClick();
        AppTestSupport.runFor(200);
        // With refundable only switched on, 3 of the 4 flights remain.
        assertEquals(3, list.flightItems.size());
        for (String group : list.fareTypes) {
            JSONArray fares = new JSONArray(group);
            for (int i = 0; i < fares.length(); i++) {
                // Each kept fare's first flight has Refundable as the exact string "True".
                assertEquals("True", fares.getJSONObject(i).getJSONArray("Flights").getJSONObject(0).getString("Refundable"));
            }
        }
    }

    @Test
    public void aDeselectedDepartureSlotNoLongerWidensTheFilter() throws Exception {
        AvailabilityOneway list = mumbaiDelhi();
        list.findViewById(R.id.lin_filter).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.linsecond).performClick(); // 6 to 12 on
        sheet.findViewById(R.id.linthird).performClick(); // 12 to 18 on
        // After on, on, off, only the 12 to 18 slot is selected, and UK-943 is the only flight
        // departing in it.
        sheet.findViewById(R.id.linsecond).performClick(); // 6 to 12 off again
        sheet.findViewById(R.id.but_ok).performClick();
        AppTestSupport.runFor(200);
        assertEquals(1, list.flightItems.size());
        assertEquals("UK-943", list.flightItems.get(0).getFlightNumber());
    }

    @Test
    public void baggagePolicyShowsTheAirlinesAllowance() throws Exception {
        AvailabilityOneway list = mumbaiDelhi();
        Dialog sheet = details(list, "AI-805");
        RecyclerView fares = sheet.findViewById(R.id.recylerflightfare);
        // This opens the baggage link of the first AI-805 fare, and the dialog must show both the
        // 25 Kg and the 8 Kg allowance.
        AppTestSupport.row(fares, 0).findViewById(R.id.lin_bagggae).performClick();
        AppTestSupport.runFor(300);
        String shown = FlightSession.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("25 Kg") && shown.contains("8 Kg"));
    }

    @Test
    public void theFareRuleLinkOpensTheRulesOfThatFare() throws Exception {
        AvailabilityOneway list = mumbaiDelhi();
        Dialog sheet = details(list, "UK-943");
        RecyclerView fares = sheet.findViewById(R.id.recylerflightfare);
        // This taps the fare rule link of the second UK-943 fare.
        AppTestSupport.row(fares, 1).findViewById(R.id.Li_fare_Rule).performClick();
        AppTestSupport.runFor(300);
        Intent rules = shadowOf(list).getNextStartedActivity();
        assertEquals(FareRule_new.class.getName(), rules.getComponent().getClassName());
        // The rules screen's data is read from FlightUtils.cachedToken as a JSON array of RULE and
        // TEXT entries.
        JSONArray shown = new JSONArray(app.util.FlightUtils.cachedToken);
        assertEquals("BOM-DEL Cancellation", shown.getJSONObject(0).getString("RULE"));
        // the second fare of UK-943 is its refundable flexi fare
        assertTrue(shown.getJSONObject(0).getString("TEXT").startsWith("INR "));
    }

    /** Ticks the flight's card and its first fare in the fare sheet: the flight joins the share list. */
    private static void tick(AvailabilityOneway list, String flightNumber) {
        RecyclerView rows = list.findViewById(R.id.recylerview);
        // Ticking a card opens a fare sheet for that flight, and the flight is added to the share
        // list only after a fare is picked and OK is pressed.
        AppTestSupport.row(rows, row(list, flightNumber)).findViewById(R.id.chkbx).performClick();
        AppTestSupport.runFor(300);
        Dialog fareSheet = ShadowDialog.getLatestDialog();
        // The first fare's card is picked before OK.
        AppTestSupport.row(fareSheet.findViewById(R.id.recylerflightfare), 0).findViewById(R.id.crd_google).performClick();
        fareSheet.findViewById(R.id.but_ok).performClick();
        AppTestSupport.runFor(200);
    }

    @Test
    public void tickedFlightsAreMailedAndSharedOnWhatsApp() throws Exception {
        AvailabilityOneway list = mumbaiDelhi();
        tick(list, "UK-943");
        // bookedFlights is a static field of the adapter, and after one tick it holds exactly that
        // flight.
        assertEquals(1, OnewayAdapter.bookedFlights.length());
        assertEquals("UK-943", OnewayAdapter.bookedFlights.getJSONObject(0).getString("FlightNo"));

        list.findViewById(R.id.linshae).performClick();
        // The share button opens a chooser, and its mail entry opens the mail form.
        ShadowDialog.getLatestDialog().findViewById(R.id.mail).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.to_addres)).setText("traveller@example.com");
        mail.findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(300);
        assertEquals("Mail sent successfully", ShadowToast.getTextOfLatestToast());
        JSONArray mails = AppTestSupport.server().data().getJSONArray("flightMails");
        // The newest stored mail must have the typed recipient and carry the UK-943 fare
        // reference.
        JSONObject sent = mails.getJSONObject(mails.length() - 1);
        assertEquals("traveller@example.com", sent.getString("To"));
        assertTrue(sent.getJSONArray("Flights").toString().contains("UK943-"));

        list.findViewById(R.id.linshae).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.whatsapp).performClick();
        Dialog whatsapp = ShadowDialog.getLatestDialog();
        ((EditText) whatsapp.findViewById(R.id.Number)).setText("9876543210");
        whatsapp.findViewById(R.id.but_Send).performClick();
        Intent link = shadowOf(list).getNextStartedActivity();
        // The link adds 91 in front of the ten typed digits and carries the flight number in its
        // text.
        assertTrue(link.getDataString(), link.getDataString().startsWith("http://api.whatsapp.com/send?phone=919876543210&text="));
        assertTrue(link.getDataString().contains("UK-943"));
    }
}
