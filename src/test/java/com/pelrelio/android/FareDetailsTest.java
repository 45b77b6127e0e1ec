/*
 * Robolectric tests of the fare details screen, reached as a user reaches it: a one-way search, a
 * tap on the first row, then the details dialog's follow button, which runs the fare check before
 * FareDetailsActivity opens. The tests compare the screen with the "SelectedFlights" JSON that the
 * fare check saves in the "share" preferences, then follow the screen to the passengers form or to
 * the fare rules. One test takes the older search form through a round trip to check the pair's
 * total.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Fare details (FareDetailsActivity): the checked fare of the chosen flight, its fare rules, on to the passengers. */
@RunWith(RobolectricTestRunner.class)
public class FareDetailsTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = AppTestSupport.freshApp();
        FlightUtils.agencyId = "";
        AppTestSupport.login("PELAGT00000101", "agent1", "pass123");
    }

    /** Searches one way from..to and picks the first flight of the list: the fare details screen it opens, loaded. */
    static FareDetailsActivity openFareDetails(Context ctx, String from, String to) {
        // Shared search helper; the returned list already holds the server's answer for the route.
        FlightListActivity list = RiyaFlightSearchTest.searchOneWay(ctx, from, to);
        AppTestSupport.tapRow(list.findViewById(R.id.recycleViewContainer), 0);
        // Tapping a row opens a details dialog, and its follow button starts the fare check.
        Dialog details = ShadowDialog.getLatestDialog();
        details.findViewById(R.id.btnfollow).performClick();
        AppTestSupport.runFor(500);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FareDetailsActivity.class.getName(), next.getComponent().getClassName());
        FareDetailsActivity screen = Robolectric.buildActivity(FareDetailsActivity.class, next).setup().get();
        // Lets the new screen's own loading finish before the caller reads its fields.
        AppTestSupport.runFor(1000);
        return screen;
    }

    private static String text(FareDetailsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void fareDetailsShowTheCheckedFareAndOpenThePassengers() throws Exception {
        FareDetailsActivity screen = openFareDetails(ctx, "BOM", "DEL");
        JSONObject selected = new JSONObject(ctx.getSharedPreferences("share", 0).getString("SelectedFlights", null));
        String gross = selected.getJSONArray("_MFlights").getJSONObject(0).getString("GrossFare");
        // One adult, so the line reads count times fare equals total; a gross of 4500 would show
        // as "1 * 4500 = 4500".
        assertEquals("1 * " + gross + " = " + gross, text(screen, R.id.txt_adtamount));
        // The gross is shown with thousands grouping and two decimals, so 4500 would show as
        // "₹4,500.00".
        assertEquals("₹" + String.format("%,.2f", Double.parseDouble(gross)), text(screen, R.id.txt_grossamt));
        assertTrue(screen.findViewById(R.id.btn_confirm).isEnabled());
        // the offers of the fare check, sorted per segment for the meal and baggage screens
        MoneyPrefs money = MoneyPrefs.getInstance(ctx);
        // The fare check's meal and baggage offers are split per segment; MLS1 and BAG1 hold the
        // first segment's lists, and the meal and baggage screens read them from there.
        assertEquals(selected.getJSONArray("Meals").getJSONObject(0).getString("MLC"),
                new JSONArray(money.getString("MLS1")).getJSONObject(0).getString("MLC"));
        assertEquals(selected.getJSONArray("Baggage").getJSONObject(0).getString("BGC"),
                new JSONArray(money.getString("BAG1")).getJSONObject(0).getString("BGC"));

        screen.findViewById(R.id.btn_confirm).performClick();
        AppTestSupport.runFor(500);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PsgDetailsActivity.class.getName(), next.getComponent().getClassName());
        // On confirm the amount carried to the passengers form equals the checked gross, to within
        // 0.001 so the string-to-double round trip does not matter.
        assertEquals(Double.parseDouble(gross), Double.parseDouble(money.getString("ConfirmedAMT")), 0.001);
        // The chosen flight's number from the server's BOM-DEL data must appear in the saved array
        // handed to the next screens.
        assertTrue(ctx.getSharedPreferences("share", 0).getString("SelectedFlight_Array", "").contains("SG-8169"));
    }

    /** The older form's round trip for 2 adults and a child: fare details price the pair; the form's tabs still act. */
    @Test
    public void olderRoundTripShowsThePairsTotalAndLeavesTheFormUsable() throws Exception {
        FlightSearchActivity form = RiyaFlightSearchTest.openOlderForm(ctx);
        // Switches the older form to round trip before the passenger counts are set.
        form.findViewById(R.id.txt_roundtrip).performClick();
        ((android.widget.Spinner) form.findViewById(R.id.spn_adtcount)).setSelection(1);
        AppTestSupport.runFor(100);
        ((android.widget.Spinner) form.findViewById(R.id.spn_chdcount)).setSelection(1);
        form.findViewById(R.id.btn_search).performClick();
        AppTestSupport.runFor(500);
        FlightListActivity list = AppTestSupport.open(FlightListActivity.class, AppTestSupport.next(form, FlightListActivity.class));
        AppTestSupport.runFor(1000);
        AppTestSupport.tapRow(list.findViewById(R.id.recycleViewContainer), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnfollow).performClick();
        AppTestSupport.runFor(500);
        FareDetailsActivity screen = AppTestSupport.open(FareDetailsActivity.class, AppTestSupport.next(list, FareDetailsActivity.class));
        AppTestSupport.runFor(1000);
        // the row's fare (the pair's, as the list shows it) and the fare check's total
        String row = RiyaFlightSearchTest.shown(list).getJSONObject(0).getJSONArray("Flights").getJSONObject(0).getString("GrossFare");
        String checked = new JSONObject(ctx.getSharedPreferences("share", 0).getString("SelectedFlights", null)).getString("TotalAmount");
        assertEquals(Double.parseDouble(row), Double.parseDouble(checked), 0.001);
        assertEquals("₹" + String.format("%,.2f", Double.parseDouble(checked)), text(screen, R.id.txt_grossamt));
        // Switching back to one way disables the return date row, which shows the form still
        // reacts after the trip to fare details.
        form.findViewById(R.id.txt_oneway).performClick();
        assertFalse(form.findViewById(R.id.lnr_todate).isEnabled());
    }

    @Test
    public void fareRulesComeFromTheServerForTheChosenFare() throws Exception {
        FareDetailsActivity screen = openFareDetails(ctx, "BOM", "DEL");
        // The fare rule card fetches the rules for the chosen fare and stores them under
        // "jarr_farerule" before opening FareRule.
        screen.findViewById(R.id.cardfarerule).performClick();
        AppTestSupport.runFor(500);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FareRule.class.getName(), next.getComponent().getClassName());
        JSONArray rules = new JSONArray(MoneyPrefs.getInstance(ctx).getString("jarr_farerule"));
        assertEquals("BOM-DEL Cancellation", rules.getJSONObject(0).getString("RULE"));
        assertTrue(rules.getJSONObject(0).getString("TEXT").startsWith("Non refundable"));
        // Builds FareRule from the started intent to check that it opens on the stored rules.
        Robolectric.buildActivity(FareRule.class, next).setup();
    }
}
