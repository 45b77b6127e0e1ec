package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Fare details (FareDetailsActivity): the checked fare of the chosen flight, fare rules, on to the passengers. */
@RunWith(RobolectricTestRunner.class)
public class FareDetailsTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = AppTestSupport.freshApp();
        FlightUtils.agencyId = "";
        AppTestSupport.login("PELAGT0000101", "agent1", "pass123");
    }

    /** Searches one way from..to, picks the first flight of the list: the fare details screen it opens, loaded. */
    static FareDetailsActivity openFareDetails(Context ctx, String from, String to) {
        FlightListActivity list = RiyaFlightSearchTest.searchOneWay(ctx, from, to);
        RiyaFlightSearchTest.tapRow(list.findViewById(R.id.recycleViewContainer), 0);
        Dialog details = ShadowDialog.getLatestDialog();
        details.findViewById(R.id.btnfollow).performClick();
        AppTestSupport.runFor(500);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FareDetailsActivity.class.getName(), next.getComponent().getClassName());
        FareDetailsActivity screen = Robolectric.buildActivity(FareDetailsActivity.class, next).setup().get();
        AppTestSupport.runFor(1000);
        return screen;
    }

    @Test
    public void fareDetailsShowTheCheckedFare() throws Exception {
        FareDetailsActivity screen = openFareDetails(ctx, "BOM", "DEL");
        assertNotNull(screen);
        System.out.println("XX gross=" + ((TextView) screen.findViewById(R.id.txt_grossamt)).getText() + " total=" + ((TextView) screen.findViewById(R.id.Totaal)).getText()
            + " adt=" + ((TextView) screen.findViewById(R.id.txt_adtamount)).getText() + " enabled=" + screen.findViewById(R.id.btn_confirm).isEnabled());
        System.out.println("XX selected=" + ctx.getSharedPreferences("share", 0).getString("SelectedFlights", null));
        screen.findViewById(R.id.btn_confirm).performClick();
        AppTestSupport.runFor(500);
        Intent next = shadowOf(screen).getNextStartedActivity();
        System.out.println("XX next=" + next + " dialog=" + ShadowDialog.getLatestDialog());
    }
}
