/*
 * Runs a full two-seat booking paid from the agent's balance and checks the ticket screen against
 * the booking the stub server recorded. It then shares the ticket as a picture and goes back to
 * Home. Sharing needs storage and camera permissions, writes an image file, and hands it to a send
 * intent inside a chooser. Going back sets the app-review flag in the prefs.
 */
package com.pelrelio.Bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.R;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The ticket shows the booking's PNRs and seats, and shares a picture of itself. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BusTicketTest {

    @Test
    public void ticketShowsThePnrAndSharesItsPicture() throws Exception {
        BusTrip trip = new BusTrip();
        BusBooking checkout = trip.twoSeatsAtCheckout();
        // lin_top picks payment from the agent's balance; pay also accepts the terms and confirms
        // the amount.
        BusTrip.pay(checkout, R.id.lin_top);
        BusTicketScreen ticket = AppTestSupport.open(BusTicketScreen.class, AppTestSupport.next(checkout, BusTicketScreen.class));
        JSONArray bookings = trip.server.data().getJSONArray("busBookings");
        // The newest booking is the last one in the server's list.
        JSONObject booking = bookings.getJSONObject(bookings.length() - 1);
        assertEquals(booking.getString("SPNR"), BusTrip.text(ticket, R.id.txt_R_PNR));
        assertEquals(booking.getString("TicketNo"), BusTrip.text(ticket, R.id.txt_ticket_nos));
        assertEquals("L3,L4", BusTrip.text(ticket, R.id.txt_H_seats));
        assertEquals("Chennai", BusTrip.text(ticket, R.id.txt_from_H));
        assertEquals("Bangalore", BusTrip.text(ticket, R.id.txt_TO_H));

        // Permissions are granted first, because the share path writes the ticket picture to
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ticket.findViewById(R.id.share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        ((EditText) share.findViewById(R.id.Numbers)).setText("9845012345");
        share.findViewById(R.id.but_Send).performClick();
        // The share starts a chooser that wraps the real send intent, so the target is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(ticket).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent whatsapp = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        Uri picture = whatsapp.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture goes out through the app's file provider, not as a raw file path.
        assertEquals("com.pelrelio.android.provider", picture.getAuthority());
        // The saved picture must exist and be non-empty.
        assertTrue(new java.io.File(ticket.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "appFolderName/BBR13AC0023.PNG").length() > 0);

        ticket.onBackPressed();
        AppTestSupport.next(ticket, Home_pelrelio.class);
        // Leaving the ticket for Home records that the user may be asked for a review.
        assertEquals("True", trip.money.getString("ReviewApp"));
    }
}
