package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The passengers (PsgDetailsActivity): the form, its checks, and the booking request it leaves for the preview. */
@RunWith(RobolectricTestRunner.class)
public class PsgDetailsTest {
    private Context ctx;

    @Before
    public void setUp() {
        // Spinners as on a device: setSelection reports a selection only when it changes (the form's
        // state/city listeners select again what was picked).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ctx = AppTestSupport.freshApp();
        FlightUtils.agencyId = "";
        AppTestSupport.login("PELAGT0000101", "agent1", "pass123");
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Fare details of the first BOM-DEL flight, confirmed: the passenger form it opens. */
    static PsgDetailsActivity openPassengers(Context ctx) {
        FareDetailsActivity fare = FareDetailsTest.openFareDetails(ctx, "BOM", "DEL");
        fare.findViewById(R.id.btn_confirm).performClick();
        AppTestSupport.runFor(500);
        Intent next = shadowOf(fare).getNextStartedActivity();
        assertEquals(PsgDetailsActivity.class.getName(), next.getComponent().getClassName());
        PsgDetailsActivity form = Robolectric.buildActivity(PsgDetailsActivity.class, next).setup().get();
        AppTestSupport.runFor(500);
        return form;
    }

    static void fillAdult1(PsgDetailsActivity form, String first, String last) {
        ((Spinner) form.findViewById(R.id.spn_psgtitleadt1)).setSelection(1);
        ((EditText) form.findViewById(R.id.edt_psgfnameadt1)).setText(first);
        ((EditText) form.findViewById(R.id.edt_psglnameadt1)).setText(last);
        ((EditText) form.findViewById(R.id.edt_mobileno)).setText("9876543210");
        ((EditText) form.findViewById(R.id.edt_emailid)).setText("asha@example.org");
    }

    @Test
    public void mealsOfAdult1() throws Exception {
        PsgDetailsActivity form = openPassengers(ctx);
        fillAdult1(form, "Asha", "Rao");
        form.findViewById(R.id.psgssradt1).performClick();
        AppTestSupport.runFor(500);
        Intent next = shadowOf(form).getNextStartedActivity();
        System.out.println("XX ssr next=" + next + " psgno=" + MoneyPrefs.getInstance(ctx).getString("PsgNo") + " MLS1=" + MoneyPrefs.getInstance(ctx).getString("MLS1") + " BAG1=" + MoneyPrefs.getInstance(ctx).getString("BAG1"));
        SSR_Main ssr = Robolectric.buildActivity(SSR_Main.class, next).setup().get();
        AppTestSupport.runFor(500);
        androidx.recyclerview.widget.RecyclerView meals = ssr.findViewById(R.id.recycleViewContainer);
        System.out.println("XX meals rows=" + (meals.getAdapter() == null ? -1 : meals.getAdapter().getItemCount()) + " city1=" + ((android.widget.Button) ssr.findViewById(R.id.city1)).getText() + " vis=" + ssr.findViewById(R.id.city1).getVisibility());
        RiyaFlightSearchTest.tapRow(meals, 0);
        System.out.println("XX total=" + ((android.widget.TextView) ssr.findViewById(R.id.Totaal)).getText() + " TotalMealsAmt=" + MoneyPrefs.getInstance(ctx).getString("TotalMealsAmt"));
        androidx.fragment.app.Fragment bagf = ssr.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        System.out.println("XX bagf=" + bagf);
        System.out.println("XX city2=" + ((android.widget.Button) bagf.getView().findViewById(R.id.city2)).getText() + " vis=" + bagf.getView().findViewById(R.id.city2).getVisibility());
        bagf.getView().findViewById(R.id.city2).performClick();
        AppTestSupport.runFor(300);
        androidx.recyclerview.widget.RecyclerView bags = bagf.getView().findViewById(R.id.recycleViewContainer);
        System.out.println("XX bag rows=" + (bags.getAdapter() == null ? -1 : bags.getAdapter().getItemCount()));
        RiyaFlightSearchTest.tapRow(bags, 0);
        System.out.println("XX bag total=" + ((android.widget.TextView) bagf.getView().findViewById(R.id.Totaal)).getText());
        ssr.findViewById(R.id.edit_ssr).performClick();
        AppTestSupport.runFor(500);
        Intent back = shadowOf(ssr).getNextStartedActivity();
        System.out.println("XX back=" + back + " confirmed=" + MoneyPrefs.getInstance(ctx).getString("ConfirmedAMT") + " grs=" + MoneyPrefs.getInstance(ctx).getString("GrsAmt"));
        PsgDetailsActivity again = Robolectric.buildActivity(PsgDetailsActivity.class, back).setup().get();
        AppTestSupport.runFor(500);
        System.out.println("XX name again=" + ((EditText) again.findViewById(R.id.edt_psgfnameadt1)).getText());
        again.findViewById(R.id.btn_book).performClick();
        AppTestSupport.runFor(500);
        System.out.println("XX after book=" + shadowOf(again).getNextStartedActivity() + " toast=" + ShadowToast.getTextOfLatestToast());
        MoneyPrefs p = MoneyPrefs.getInstance(ctx);
        System.out.println("XX itin=" + p.getString("jarritineraryflights") + "\nXX pay=" + p.getString("jarrpayment"));
    }

    @Test
    public void bookingTheFormOpensThePreview() throws Exception {
        PsgDetailsActivity form = openPassengers(ctx);
        fillAdult1(form, "Asha", "Rao");
        form.findViewById(R.id.btn_book).performClick();
        AppTestSupport.runFor(500);
        Intent next = shadowOf(form).getNextStartedActivity();
        System.out.println("XX next=" + next + " toast=" + ShadowToast.getTextOfLatestToast());
        MoneyPrefs p = MoneyPrefs.getInstance(ctx);
        System.out.println("XX pax=" + p.getString("jarrpaxdetails") + "\nXX agent=" + p.getString("jobjagentdet") + "\nXX itin=" + p.getString("jarritineraryflights") + "\nXX pay=" + p.getString("jarrpayment") + "\nXX contact=" + p.getString("jobjcontactdetails") + "\nXX token=" + p.getString("strflighttoken"));
    }
}
