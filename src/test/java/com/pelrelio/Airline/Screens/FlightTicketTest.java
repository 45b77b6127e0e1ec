/*
 * Robolectric tests for the ticket screen reached after checkout. bookAndOpenTicket books through
 * FlightBookingFinalTest's checkout, optionally with the block-PNR box ticked, then builds
 * FlightTicket from the started Intent. The tests read results from the test server's stored data
 * (the outbox and bookings lists) and from the agent balance. They check the mailed ticket, the
 * PDF written to the app's external Downloads folder, and how a blocked booking holds the balance
 * until it is ticketed.
 */
package com.pelrelio.Airline.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import app.prefs.MoneyPrefs;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The ticket (booking reply, mail, the ticket PDF, a blocked PNR ticketed). */
@RunWith(RobolectricTestRunner.class)
public class FlightTicketTest {
    /**
     * Preference store per test; ConfirmedAMT is read from it to check the balance.
     */
    private MoneyPrefs money;

    @Before
    public void setUp() {
        money = MoneyPrefs.getInstance(AppTestSupport.freshApp());
    }

    /**
     * The block box must be ticked before booking, because the booking reads it when it is sent.
     */
    private static FlightTicket bookAndOpenTicket(boolean block) throws Exception {
        FlightBookingFinal checkout = FlightBookingFinalTest.openCheckout();
        if (block) {
            ((CheckBox) checkout.findViewById(R.id.chk_blockpnr)).setChecked(true);
        }
        FlightBookingFinalTest.book(checkout, R.id.lin_top);
        // Permissions are granted before the ticket screen is built, so its setup finds them
        // already held.
        Intent ticket = shadowOf(checkout).getNextStartedActivity();
        // The user has allowed storage and camera earlier.
        shadowOf(checkout.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        FlightTicket screen = Robolectric.buildActivity(FlightTicket.class, ticket).setup().get();
        AppTestSupport.runFor(300);
        return screen;
    }

    @Test
    public void theTicketIsMailedAndItsPdfDownloadedFromTheStandIn() throws Exception {
        FlightTicket ticket = bookAndOpenTicket(false);
        // The PNR shown on screen is the key for finding the mail; |= keeps any earlier match
        // while the loop checks every outbox entry.
        String pnr = ((TextView) ticket.findViewById(R.id.txt_OTravPnrresult)).getText().toString();
        JSONArray outbox = AppTestSupport.server().data().getJSONArray("outbox");
        boolean mailed = false;
        for (int i = 0; i < outbox.length(); i++) {
            mailed |= outbox.getJSONObject(i).getString("SPNR").equals(pnr)
                    && outbox.getJSONObject(i).getString("To").equals("arun.kumar@example.com");
        }
        assertTrue("no mail for " + pnr, mailed);

        // The download dialog asks whether to include the fare. Writing the PDF finishes off the
        // main thread, so the test waits until a view Intent has been started.
        ticket.findViewById(R.id.btn_download).performClick();
        Dialog fareChoice = ShadowDialog.getLatestDialog();
        ((CheckBox) fareChoice.findViewById(R.id.chkwithfare)).setChecked(true);
        fareChoice.findViewById(R.id.but_ok).performClick();
        AppTestSupport.await(() -> shadowOf(ticket).peekNextStartedActivity() != null);
        Intent view = shadowOf(ticket).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        File pdf = new File(ticket.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "appFolderName/" + pnr + ".pdf");
        // ISO-8859-1 maps each byte to one char, so binary PDF content can be searched as text for
        // the header and the PNR line.
        String text = new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
        assertTrue(text.startsWith("%PDF"));
        assertTrue(text.contains("SPNR " + pnr));
    }

    @Test
    public void aBlockedPnrIsHeldUnpaidUntilItIsTicketed() throws Exception {
        // Balance before booking; a blocked PNR must leave it unchanged within 0.001.
        double before = FlightBookingFinalTest.agent1().getDouble("Balance");
        FlightTicket ticket = bookAndOpenTicket(true);
        assertTrue(FlightBookingFinal.blockPnrFlag);
        assertEquals("Ticket Blocked Successfully", ((TextView) ticket.findViewById(R.id.txt_tickettitle)).getText().toString());
        assertEquals(View.VISIBLE, ticket.findViewById(R.id.btn_toticket).getVisibility());
        assertEquals(before, FlightBookingFinalTest.agent1().getDouble("Balance"), 0.001);

        // Ticketing the blocked PNR through the confirm dialog charges ConfirmedAMT against the
        // balance, within 0.01, and the newest stored booking becomes LIVE.
        ticket.findViewById(R.id.btn_toticket).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.but_ok).performClick();
        AppTestSupport.runFor(300);
        double total = Double.parseDouble(money.getString("ConfirmedAMT"));
        assertEquals(before - total, FlightBookingFinalTest.agent1().getDouble("Balance"), 0.01);
        assertEquals("Your ticket has been generated and sent to your Email ID",
                ((TextView) ticket.findViewById(R.id.txt_tickettitle)).getText().toString());
        JSONArray bookings = AppTestSupport.server().data().getJSONArray("bookings");
        JSONObject booked = bookings.getJSONObject(bookings.length() - 1);
        assertEquals("LIVE", booked.getString("Status"));
    }
}
