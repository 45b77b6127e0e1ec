/*
 * Robolectric tests of FlightListActivity after a BOM-DEL one-way search made in setUp. The tests
 * drive the filter sheets (airline, price, stops, time), the sort popup, the details dialog with
 * its fare check and SMS, and sharing the ticked rows by mail or WhatsApp. They read the
 * activity's fields directly: availabilityJson holds the server's itineraries under "_FAvail",
 * flights2 holds the records the adapter shows, and flightJsonList holds each shown row's legs as
 * a JSON string, index for index with flights2. Results are checked against the data recorded by
 * AppTestSupport's server, the "share" and MoneyPrefs preferences, and the intents the list
 * starts.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import androidx.recyclerview.widget.RecyclerView;
import app.util.FlightUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older one-way list (FlightListActivity): filters, sort, the fare check of a chosen flight, mail. */
@RunWith(RobolectricTestRunner.class)
public class FlightListActivityTest {
    private Context ctx;
    /**
     * The list under test, already loaded by setUp; every test starts from the full unfiltered
     * answer.
     */
    private FlightListActivity list;

    @Before
    public void setUp() {
        ctx = AppTestSupport.freshApp();
        FlightUtils.agencyId = "";
        AppTestSupport.login("PELAGT00000101", "agent1", "pass123");
        list = RiyaFlightSearchTest.searchOneWay(ctx, "BOM", "DEL");
    }

    private RecyclerView rows() {
        return list.findViewById(R.id.recycleViewContainer);
    }

    /** Taps the first row where it lies on the laid-out screen, as a finger does. */
    private void tapFirstRow() {
        // Rows get screen positions only after a layout, so the list is laid out before the tap.
        FlightListRoundTripTest.layout(list);
        FlightListRoundTripTest.tapFirstRow(rows());
        AppTestSupport.runFor(300);
    }

    /** The carrier of every flight the list shows (the adapter's records). */
    private String carriersShown() {
        StringBuilder sb = new StringBuilder();
        // The carrier code of each shown record is read with getPnr(), as the assertions below
        // also do.
        for (app.prefs.FlightRecord r : list.flights2) {
            sb.append(r.getPnr()).append(' ');
        }
        return sb.toString().trim();
    }

    /** Opens the Airline filter, unticks every airline but the one named, presses Done; returns the airlines listed. */
    private String keepOnlyAirline(String kept) {
        list.findViewById(R.id.fil_airline).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        LinearLayout boxes = popup.findViewById(R.id.mainFilterLayout1);
        java.util.Set<String> labels = new java.util.TreeSet<>();
        for (int i = 0; i < boxes.getChildCount(); i++) {
            CheckBox box = (CheckBox) boxes.getChildAt(i);
            labels.add(box.getText().toString());
            if (!box.getText().toString().equals(kept)) {
                box.performClick();
            }
        }
        popup.findViewById(R.id.btn_done).performClick();
        return labels.toString();
    }

    /** Opens the price filter, drags its upper thumb to the middle of the bar and presses Done. */
    private void choosePriceUpToTheMiddle() {
        list.findViewById(R.id.fil_price).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        // The first child of the sheet's bar is the range slider; 0.5f moves its upper thumb to
        // half the bar's length, which lowers the maximum price.
        FlightListRoundTripTest.dragMaxTo(((LinearLayout) price.findViewById(R.id.timebar)).getChildAt(0), 0.5f);
        price.findViewById(R.id.btn_done).performClick();
    }

    /** The price filter alone keeps every flight of the chosen range, whatever hour it leaves. */
    @Test
    public void priceFilterKeepsEveryFlightOfTheRange() throws Exception {
        choosePriceUpToTheMiddle();
        app.prefs.MoneyPrefs chosen = app.prefs.MoneyPrefs.getInstance(ctx);
        JSONArray all = list.availabilityJson.getJSONArray("_FAvail");
        int inRange = 0;
        for (int i = 0; i < all.length(); i++) {
            // Only the first leg's GrossFare is compared with the saved range.
            double fare = all.getJSONObject(i).getJSONArray("Flights").getJSONObject(0).getDouble("GrossFare");
            // PriceMin and PriceMax are the bounds the sheet saved when Done was pressed.
            inRange += fare >= Double.parseDouble(chosen.getString("PriceMin"))
                    && fare <= Double.parseDouble(chosen.getString("PriceMax")) ? 1 : 0;
        }
        // At least two but not all flights must fall in range, so a filter that kept everything or
        // nothing would fail here.
        assertTrue(inRange > 1 && inRange < all.length());
        assertEquals(inRange, rows().getAdapter().getItemCount());
    }

    /** The chosen price range still holds when the stops and then the time filter are applied, and after the price sheet is opened again. */
    @Test
    public void priceRangeHoldsThroughTheStopsAndTimeFilters() {
        choosePriceUpToTheMiddle();
        // The row count after the price filter, which every later step must keep.
        int cheap = rows().getAdapter().getItemCount();
        list.findViewById(R.id.fil_stops).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        assertEquals(cheap, rows().getAdapter().getItemCount());
        list.findViewById(R.id.fil_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        assertEquals(cheap, rows().getAdapter().getItemCount());
        // the price sheet opened again and left with back
        list.findViewById(R.id.fil_price).performClick();
        // Cancelling is the back press; the chosen range must survive the sheet being opened and
        // left without Done.
        ShadowDialog.getLatestDialog().cancel();
        list.findViewById(R.id.fil_stops).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        assertEquals(cheap, rows().getAdapter().getItemCount());
    }

    /** Toggling the earnings box after a filter keeps the filtered rows. */
    @Test
    public void earningsToggleKeepsTheFilteredRows() {
        keepOnlyAirline("IndiGo (6E)");
        int after = rows().getAdapter().getItemCount();
        // The earnings box changes how fares show; the row count must not go back to the
        // unfiltered list.
        list.findViewById(R.id.txt_nafare_earnings).performClick();
        assertEquals(after, rows().getAdapter().getItemCount());
        list.findViewById(R.id.fil_stops).performClick();
        ShadowDialog.getLatestDialog().cancel();
        list.findViewById(R.id.txt_nafare_earnings).performClick();
        assertEquals(after, rows().getAdapter().getItemCount());
    }

    /** Each of the five searches keeps its own answer: Vistara, the last to answer, flies no BOM-DXB and hides none. */
    @Test
    public void searchesOfAirlinesWithoutTheRouteHideNoFlights() throws Exception {
        JSONArray found = RiyaFlightSearchTest.shown(RiyaFlightSearchTest.searchOneWay(ctx, "BOM", "DXB"));
        java.util.Set<String> carriers = new java.util.TreeSet<>();
        for (int i = 0; i < found.length(); i++) {
            // Each itinerary's carrier is taken from its first leg; the TreeSet removes repeats
            // and sorts the codes.
            carriers.add(found.getJSONObject(i).getJSONArray("Flights").getJSONObject(0).getString("PlatingCarrier"));
        }
        assertEquals("[6E, AI]", carriers.toString());
    }

    @Test
    public void selectingAFlightReachesFareDetails() throws Exception {
        tapFirstRow();
        // The first shown row's first leg, read before the fare check so it can be matched against
        // what the check saved.
        JSONObject chosen = new JSONArray(list.flightJsonList.get(0)).getJSONObject(0);
        Dialog details = ShadowDialog.getLatestDialog();
        details.findViewById(R.id.btnfollow).performClick();
        AppTestSupport.runFor(500);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FareDetailsActivity.class.getName(), next.getComponent().getClassName());
        JSONObject selected = new JSONObject(ctx.getSharedPreferences("share", 0).getString("SelectedFlights", null));
        // Token and flight number below tie the saved fare check to the tapped row.
        assertEquals("1", selected.getString("ResultCode"));
        assertEquals(chosen.getString("RefNumber"), selected.getString("Token"));
        assertEquals(chosen.getString("FlightNumber"), selected.getJSONArray("_MFlights").getJSONObject(0).getString("FlightNumber"));
    }

    @Test
    public void airlineFilterNarrowsTheList() {
        int before = rows().getAdapter().getItemCount();
        assertTrue(carriersShown().contains("AI") && carriersShown().contains("6E"));
        // the airline boxes stand in the Airline filter's panel, not in a column over the rows
        assertFalse(list.findViewById(R.id.mainFilterLayout1).isShown());
        assertEquals("[Air India (AI), IndiGo (6E), SpiceJet (SG), Vistara (UK)]", keepOnlyAirline("IndiGo (6E)"));
        // The filter keeps some flights, so the empty view stays gone.
        assertEquals(View.GONE, list.emptyView.getVisibility());
        int after = rows().getAdapter().getItemCount();
        // The list shrinks but does not empty, so the check really separates IndiGo from the rest.
        assertTrue(after > 0 && after < before);
        assertEquals(after, list.flights2.size());
        for (app.prefs.FlightRecord r : list.flights2) {
            assertEquals("6E", r.getPnr());
        }
    }

    /** A connection whose second leg flies an unticked airline leaves the list, so each row still opens its own flight. */
    @Test
    public void connectionOnAnUntickedAirlineLeavesNoRowWithoutDetails() throws Exception {
        JSONArray avail = list.availabilityJson.getJSONArray("_FAvail");
        // Finds the first IndiGo itinerary's legs and the first leg of the last Air India one.
        JSONArray indigo = null;
        JSONObject airIndia = null;
        for (int i = 0; i < avail.length(); i++) {
            JSONArray legs = avail.getJSONObject(i).getJSONArray("Flights");
            String carrier = legs.getJSONObject(0).getString("PlatingCarrier");
            indigo = indigo == null && carrier.equals("6E") ? legs : indigo;
            airIndia = carrier.equals("AI") ? legs.getJSONObject(0) : airIndia;
        }
        // Appends a copy of the Air India leg, so the IndiGo itinerary becomes a connection whose
        // second leg flies an airline about to be unticked; copying through toString keeps the Air
        // India itinerary itself unchanged.
        indigo.put(new JSONObject(airIndia.toString()));
        keepOnlyAirline("IndiGo (6E)");
        // Rows and their JSON must stay the same length and in step: record i's getStPlace1() is
        // the RefNumber of row i's first leg.
        assertEquals(list.flightJsonList.size(), list.flights2.size());
        for (int i = 0; i < list.flights2.size(); i++) {
            assertEquals(list.flights2.get(i).getStPlace1(),
                    new JSONArray(list.flightJsonList.get(i)).getJSONObject(0).getString("RefNumber"));
        }
    }

    @Test
    public void sortHighToLowPutsTheDearestFareFirst() throws Exception {
        list.findViewById(R.id.lin_sort).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        RadioButton lowToHigh = popup.findViewById(R.id.rb_low_to_hig);
        // Low to high is the popup's default choice.
        assertTrue(lowToHigh.isChecked());
        popup.findViewById(R.id.rb_hig_to_low).performClick();
        // one sort at a time: picking high to low clears low to high
        assertFalse(lowToHigh.isChecked());
        popup.findViewById(R.id.btn_done).performClick();
        JSONArray sorted = list.availabilityJson.getJSONArray("_FAvail");
        for (int i = 1; i < sorted.length(); i++) {
            // Each itinerary's "Fare" is at least the next one's, so the fares never rise down the
            // list.
            assertTrue(Double.parseDouble(sorted.getJSONObject(i - 1).getString("Fare"))
                    >= Double.parseDouble(sorted.getJSONObject(i).getString("Fare")));
        }
        assertEquals(sorted.length(), rows().getAdapter().getItemCount());
        // The first record shown is the dearest itinerary, compared by its first leg's RefNum.
        assertEquals(sorted.getJSONObject(0).getJSONArray("Flights").getJSONObject(0).getString("RefNum"),
                list.flights2.get(0).getStPlace1());
        // The choice is saved as "T" under HighToLow, so later filters keep the order.
        assertEquals("T", app.prefs.MoneyPrefs.getInstance(ctx).getString("HighToLow"));
        // an airline filter after the sort keeps every row of that airline
        int indigo = 0;
        for (int i = 0; i < sorted.length(); i++) {
            indigo += sorted.getJSONObject(i).getJSONArray("Flights").getJSONObject(0).getString("PlatingCarrier").equals("6E") ? 1 : 0;
        }
        keepOnlyAirline("IndiGo (6E)");
        assertTrue(indigo > 0);
        assertEquals(indigo, rows().getAdapter().getItemCount());
        for (app.prefs.FlightRecord r : list.flights2) {
            assertEquals("6E", r.getPnr());
        }
    }

    @Test
    public void mailingTheChosenFlightsReachesTheServer() throws Exception {
        RecyclerView rv = rows();
        // Width exactly 1080 and height up to 8000 give the RecyclerView room to lay out its first
        // rows; without this layout pass findViewByPosition finds no row to tick.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        // Ticks the first row's checkbox, which marks that flight for mailing.
        rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.chkbx).performClick();
        list.findViewById(R.id.but_email).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.to_addres)).setText("client@example.org");
        mail.findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(500);
        // The server records each mail it receives; one send gives one entry.
        JSONArray sent = AppTestSupport.server().data().getJSONArray("flightMails");
        assertEquals(1, sent.length());
        assertEquals("client@example.org", sent.getJSONObject(0).getString("To"));
        // The mailed flight is the ticked row, matched by its token.
        assertEquals(list.flights2.get(0).getStPlace1(),
                sent.getJSONObject(0).getJSONArray("Flights").getJSONObject(0).getString("Token"));
    }

    @Test
    public void flightIsTextedFromItsDetails() throws Exception {
        tapFirstRow();
        JSONObject chosen = new JSONArray(list.flightJsonList.get(0)).getJSONObject(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.SMS).performClick();
        Dialog sms = ShadowDialog.getLatestDialog();
        ((EditText) sms.findViewById(R.id.Number)).setText("98765");
        sms.findViewById(R.id.but_Send).performClick();
        assertEquals(null, AppTestSupport.server().data().optJSONArray("outbox"));
        ((EditText) sms.findViewById(R.id.Number)).setText("9876543210");
        sms.findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(500);
        JSONObject texted = AppTestSupport.server().data().getJSONArray("outbox").getJSONObject(0);
        assertEquals("9876543210", texted.getString("To"));
        assertEquals(chosen.getString("FlightNumber"), texted.getString("Flight"));
        assertEquals("Message sent successfully", ShadowToast.getTextOfLatestToast());
    }

    /** A number the SMS service refuses is not reported as sent. */
    @Test
    public void refusedTextIsNotReportedAsSent() {
        tapFirstRow();
        ShadowDialog.getLatestDialog().findViewById(R.id.SMS).performClick();
        Dialog sms = ShadowDialog.getLatestDialog();
        ((EditText) sms.findViewById(R.id.Number)).setText("+91 98765 43210");
        sms.findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(500);
        assertEquals(null, AppTestSupport.server().data().optJSONArray("outbox"));
        assertEquals("Message not sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chosenFlightsAreSharedByWhatsAppLink() {
        RecyclerView rv = rows();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.chkbx).performClick();
        list.findViewById(R.id.but_whtsapp).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.Number)).setText("9876543210");
        popup.findViewById(R.id.but_Send).performClick();
        // The share opens a WhatsApp link with ACTION_VIEW rather than a request to the server.
        Intent sent = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("api.whatsapp.com", sent.getData().getHost());
        // The link's phone gets "91" in front of the ten digits typed: "9876543210" becomes
        // "919876543210".
        assertEquals("919876543210", sent.getData().getQueryParameter("phone"));
        assertTrue(sent.getData().getQueryParameter("text").contains(list.flights2.get(0).getFlightNo()));
    }

    @Test
    public void untickingTheFirstOfTwoChosenFlightsSharesTheSecond() {
        RecyclerView rv = rows();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        // Ticks row 0, ticks row 1, then unticks row 0, leaving only the second flight chosen.
        View first = rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.chkbx);
        first.performClick();
        rv.getLayoutManager().findViewByPosition(1).findViewById(R.id.chkbx).performClick();
        first.performClick();
        list.findViewById(R.id.but_whtsapp).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.Number)).setText("9876543210");
        popup.findViewById(R.id.but_Send).performClick();
        Intent sent = shadowOf(list).getNextStartedActivity();
        String text = sent.getData().getQueryParameter("text");
        // Only the still-ticked flight is shared; the unticked first one must not linger in the
        // text.
        assertTrue(text, text.contains(list.flights2.get(1).getFlightNo()));
        assertFalse(text, text.contains(list.flights2.get(0).getFlightNo()));
    }

    /** The sort rules the sort popup uses: by the itinerary's "Fare", "DepartureTime" and "JourneyTime". */
    @Test
    public void sortRulesOrderTheItineraries() throws Exception {
        // Three itineraries whose orders differ by each rule; the assertions list them by fare.
        JSONArray items = new JSONArray()
                .put(new JSONObject().put("Fare", "5200").put("DepartureTime", "19:45").put("JourneyTime", "140"))
                .put(new JSONObject().put("Fare", "3900").put("DepartureTime", "06:00").put("JourneyTime", "150"))
                .put(new JSONObject().put("Fare", "4610").put("DepartureTime", "13:15").put("JourneyTime", "125"));
        assertEquals("3900 4610 5200", fares(FlightListActivity.sortByFare(items)));
        assertEquals("5200 4610 3900", fares(FlightListActivity.sortByFareDescending(items)));
        // By departure: 06:00 (3900), 13:15 (4610), 19:45 (5200).
        assertEquals("3900 4610 5200", fares(FlightListActivity.sortByDepartureTime(items)));
        // By journey time: 125 (4610), 140 (5200), 150 (3900).
        assertEquals("4610 5200 3900", fares(FlightListActivity.sortByJourneyTime(items)));
    }

    /**
     * Joins the "Fare" values in array order with single spaces, e.g. "3900 4610 5200".
     */
    private static String fares(JSONArray a) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.length(); i++) {
            sb.append(a.getJSONObject(i).getString("Fare")).append(' ');
        }
        return sb.toString().trim();
    }
}
