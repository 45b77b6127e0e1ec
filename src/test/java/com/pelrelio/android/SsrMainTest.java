/*
 * Drives SSR_Main for adult 1 from a filled passenger form. openSsr clicks the adult's SSR button
 * and builds the SSR_Main that the form starts. pickMealAndBag taps the first meal row, switches
 * to the baggage page, taps its first row and confirms, then rebuilds the PsgDetailsActivity it
 * returns to. The tests check the picks in RacDatabaseHelper rows, the "ConfirmedAMT" total, the
 * booking itinerary, that a repeated bag tap leaves one row, and that leaving with back clears the
 * meals. Both helpers are static, so other test classes can call them.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Meals and baggage (SSR_Main with MealSelectionFragment and BaggageFragment) for one passenger. */
@RunWith(RobolectricTestRunner.class)
public class SsrMainTest {
    private Context ctx;

    @Before
    public void setUp() {
        // The property is set before the app is built and cleared in tearDown, so it applies only
        // to this class's tests.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ctx = AppTestSupport.freshApp();
        // FlightUtils.agencyId is static, so it keeps whatever an earlier test in the same JVM
        // left unless it is reset here.
        FlightUtils.agencyId = "";
        AppTestSupport.login("PELAGT00000101", "agent1", "pass123");
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Adult 1's meal and baggage button on the filled form: the SSR screen it opens. */
    static SSR_Main openSsr(PsgDetailsActivity form) {
        form.findViewById(R.id.psgssradt1).performClick();
        // Time is run after the click so the started Intent is recorded before it is read.
        AppTestSupport.runFor(500);
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(SSR_Main.class.getName(), next.getComponent().getClassName());
        // The SSR screen is built from the captured Intent, so it receives exactly the extras the
        // form sent.
        SSR_Main ssr = Robolectric.buildActivity(SSR_Main.class, next).setup().get();
        AppTestSupport.runFor(500);
        return ssr;
    }

    /** Picks the first meal of the first segment and the first bag of the flight, then confirms: the form it returns to. */
    static PsgDetailsActivity pickMealAndBag(SSR_Main ssr) {
        // findViewById on the activity returns the first view with this id, which here is the meal
        // page's list.
        AppTestSupport.tapRow(ssr.findViewById(R.id.recycleViewContainer), 0);
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, so position 1 is the baggage page.
        Fragment bags = ssr.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        // The click on city2 and the 300 ms run come before the tap, so the baggage list has rows
        // to tap.
        bags.getView().findViewById(R.id.city2).performClick();
        AppTestSupport.runFor(300);
        AppTestSupport.tapRow((RecyclerView) bags.getView().findViewById(R.id.recycleViewContainer), 0);
        // edit_ssr confirms the picks, and the screen then starts PsgDetailsActivity again.
        ssr.findViewById(R.id.edit_ssr).performClick();
        AppTestSupport.runFor(500);
        Intent back = shadowOf(ssr).getNextStartedActivity();
        assertEquals(PsgDetailsActivity.class.getName(), back.getComponent().getClassName());
        // A new form is built from the returned Intent, so the test can check what that form
        // restores.
        PsgDetailsActivity form = Robolectric.buildActivity(PsgDetailsActivity.class, back).setup().get();
        AppTestSupport.runFor(500);
        return form;
    }

    @Test
    public void aMealAndABagAddTheirPricesToTheAmountToPay() throws Exception {
        PsgDetailsActivity form = PsgDetailsTest.openPassengers(ctx);
        PsgDetailsTest.fillAdult1(form, "Asha", "Rao");
        SSR_Main ssr = openSsr(form);
        // "SelectedFlights" holds the fare as TotalAmount along with the Meals and Baggage arrays.
        // Their first entries are the rows that pickMealAndBag taps.
        JSONObject selected = new JSONObject(ctx.getSharedPreferences("share", 0).getString("SelectedFlights", null));
        double fare = selected.getDouble("TotalAmount");
        JSONObject meal = selected.getJSONArray("Meals").getJSONObject(0);
        JSONObject bag = selected.getJSONArray("Baggage").getJSONObject(0);
        assertEquals("BOM-DEL", ((TextView) ssr.findViewById(R.id.city1)).getText().toString());

        PsgDetailsActivity again = pickMealAndBag(ssr);
        RacDatabaseHelper db = new RacDatabaseHelper(ctx);
        // Each type's total in the database must equal the price of the single item picked.
        assertEquals(meal.getDouble("MLA"), db.getTotalAmountByType("MEAL"), 0.001);
        assertEquals(bag.getDouble("BGA"), db.getTotalAmountByType("BAG"), 0.001);
        // For example, a fare of 5000, an MLA of 300 and a BGA of 1200 must give a ConfirmedAMT of
        // 6500.
        double toPay = fare + meal.getDouble("MLA") + bag.getDouble("BGA");
        assertEquals(toPay, Double.parseDouble(MoneyPrefs.getInstance(ctx).getString("ConfirmedAMT")), 0.001);
        // the form kept what was typed, and its booking request carries the picks and the amount
        assertEquals("Asha", ((EditText) again.findViewById(R.id.edt_psgfnameadt1)).getText().toString());
        assertEquals(Booking_preview.class.getName(), PsgDetailsTest.book(again).getComponent().getClassName());
        // The booking request is read back from "jarritineraryflights" as a JSON array. Its first
        // itinerary must carry the meal code, the bag code and the full amount to pay.
        JSONObject itinerary = new JSONArray(MoneyPrefs.getInstance(ctx).getString("jarritineraryflights")).getJSONObject(0);
        assertEquals(meal.getString("MLC"), itinerary.getJSONArray("MealsSSR").getJSONObject(0).getString("MealCode"));
        assertEquals(bag.getString("BGC"), itinerary.getJSONArray("BaggSSR").getJSONObject(0).getString("BaggCode"));
        assertEquals(toPay, itinerary.getJSONArray("Payment").getJSONObject(0).getDouble("Amount"), 0.001);
    }

    @Test
    public void pickingABagAgainKeepsOneBagForTheSegment() {
        PsgDetailsActivity form = PsgDetailsTest.openPassengers(ctx);
        PsgDetailsTest.fillAdult1(form, "Asha", "Rao");
        SSR_Main ssr = openSsr(form);
        Fragment bags = ssr.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        bags.getView().findViewById(R.id.city2).performClick();
        AppTestSupport.runFor(300);
        AppTestSupport.tapRow((RecyclerView) bags.getView().findViewById(R.id.recycleViewContainer), 0);
        // The same bag row is tapped a second time. The check below expects one row, so the second
        // pick replaces the first instead of adding to it.
        AppTestSupport.tapRow((RecyclerView) bags.getView().findViewById(R.id.recycleViewContainer), 0);
        RacDatabaseHelper db = new RacDatabaseHelper(ctx);
        // "PsgNo" selects the passenger whose picks the SSR screen records.
        assertEquals(1, db.getBaggageRowsByPax(MoneyPrefs.getInstance(ctx).getString("PsgNo")).getCount());
    }

    @Test
    public void leavingWithBackDropsThePassengersPicks() {
        PsgDetailsActivity form = PsgDetailsTest.openPassengers(ctx);
        PsgDetailsTest.fillAdult1(form, "Asha", "Rao");
        SSR_Main ssr = openSsr(form);
        AppTestSupport.tapRow(ssr.findViewById(R.id.recycleViewContainer), 0);
        RacDatabaseHelper db = new RacDatabaseHelper(ctx);
        // The meal row must exist before leaving, so the later zero count shows that leaving
        // removed it.
        assertEquals(1, db.getMealRowsByPax(MoneyPrefs.getInstance(ctx).getString("PsgNo")).getCount());
        ssr.onBackPressed();
        Dialog warning = ShadowDialog.getLatestDialog();
        // Back opens a warning dialog. Its but_Send button confirms leaving and returns to the
        // form.
        warning.findViewById(R.id.but_Send).performClick();
        assertEquals(PsgDetailsActivity.class.getName(), shadowOf(ssr).getNextStartedActivity().getComponent().getClassName());
        // After confirming, both the passenger's meal rows and the MEAL total are gone.
        assertEquals(0, db.getMealRowsByPax(MoneyPrefs.getInstance(ctx).getString("PsgNo")).getCount());
        assertEquals(0.0, db.getTotalAmountByType("MEAL"), 0.001);
    }
}
