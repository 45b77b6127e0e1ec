package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older flight flow end to end: fare details, passengers, preview, checkout, ticket (or the gateway). */
@RunWith(RobolectricTestRunner.class)
public class BookingFlowTest {
    private Context ctx;

    @Before
    public void setUp() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ctx = AppTestSupport.freshApp();
        FlightUtils.agencyId = "";
        AppTestSupport.login("PELAGT0000101", "agent1", "pass123");
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void explore() throws Exception {
        PsgDetailsActivity form = PsgDetailsTest.openPassengers(ctx);
        PsgDetailsTest.fillAdult1(form, "Asha", "Rao");
        form.findViewById(R.id.btn_book).performClick();
        AppTestSupport.runFor(500);
        Intent next = shadowOf(form).getNextStartedActivity();
        Booking_preview preview = Robolectric.buildActivity(Booking_preview.class, next).setup().get();
        AppTestSupport.runFor(1000);
        preview.findViewById(R.id.paynow).performClick();
        next = shadowOf(preview).getNextStartedActivity();
        System.out.println("XX preview next=" + next);
        BookingFInal checkout = Robolectric.buildActivity(BookingFInal.class, next).setup().get();
        AppTestSupport.runFor(1000);
        checkout.findViewById(R.id.lin_top).performClick();
        ((CheckBox) checkout.findViewById(R.id.chk_termscondition)).setChecked(true);
        checkout.findViewById(R.id.btn_book).performClick();
        Dialog amount = ShadowDialog.getLatestDialog();
        System.out.println("XX amount=" + ((TextView) amount.findViewById(R.id.amount)).getText());
        amount.findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(1000);
        System.out.println("XX toast=" + ShadowToast.getTextOfLatestToast() + " alert=" + ShadowAlertDialog.getLatestAlertDialog());
        android.app.AlertDialog fee = ShadowAlertDialog.getLatestAlertDialog();
        fee.findViewById(R.id.btn_managemntFee_O_Ok).performClick();
        AppTestSupport.runFor(1000);
        next = shadowOf(checkout).getNextStartedActivity();
        System.out.println("XX ticket=" + next + " booked=" + ctx.getSharedPreferences("share", 0).getString("BookedFlights", null));
        System.out.println("XX bookings=" + AppTestSupport.server().data().optJSONArray("bookings"));
        BookedFlightTicketActivity ticket = Robolectric.buildActivity(BookedFlightTicketActivity.class, next).setup().get();
        AppTestSupport.runFor(500);
    }
}
