/*
 * Drives the train booking flow end to end under Robolectric: each step clicks a real screen,
 * takes the intent that screen started and opens the next activity from it. One TrainTrip fixture
 * is shared through each test. Its money store carries the values the screens wrote. Its balance
 * and its last booking or cancellation records show what the stubbed server changed. The first
 * test books two passengers, pays, reads the ticket, then cancels one passenger and confirms the
 * refund with its OTP. The second checks that OK stays usable after the server refuses a
 * cancellation.
 */
package com.pelrelio.TrainNu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import com.pelrelio.TrainNu.Screens.FareBreakupNu;
import com.pelrelio.TrainNu.Screens.TrainAvailabiltyNu;
import com.pelrelio.TrainNu.Screens.TrainBooking_FinalNu;
import com.pelrelio.TrainNu.Screens.TrainPassengerNu;
import com.pelrelio.TrainNu.Screens.Train_PG;
import com.pelrelio.TrainNu.Screens.Train_TicketNu;
import android.widget.TextView;
import org.json.JSONObject;
import android.widget.CheckBox;
import androidx.recyclerview.widget.RecyclerView;
import com.pelrelio.TrainNu.Booking.Screens.TrainCancelTicketNu;
import com.pelrelio.TrainNu.Booking.Screens.TrainCancellationDetailsNu;
import com.pelrelio.TrainNu.Booking.Screens.TrainViewPnrResNu;
import org.robolectric.shadows.ShadowDialog;
import stub.server.TrainApi;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import java.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The Robolectric runner lets the activities, views and dialogs run on the JVM, so each test
 * drives real screens by clicks and reads their views directly.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainBookingTest {

    @Test
    public void bookTwoPassengersAndSeeTheTicket() throws Exception {
        TrainTrip trip = new TrainTrip();
        // Searches ten days ahead; AppTestSupport.open turns the returned intent into a running
        // availability screen.
        TrainAvailabiltyNu list = AppTestSupport.open(TrainAvailabiltyNu.class, trip.search("MAS", "SBC", LocalDate.now().plusDays(10)));
        TrainTrip.tapClass(list, "CHENNAI BENGALURU MAIL", "SL");
        // Tapping the SL class of the mail makes the list start the fare screen; next reads that
        // started intent and open builds it, and by then the money store already holds the train
        // number and class.
        FareBreakupNu fare = AppTestSupport.open(FareBreakupNu.class, AppTestSupport.next(list, FareBreakupNu.class));
        assertEquals("12657", trip.money.getString("TrainNo"));
        assertEquals("SL", trip.money.getString("TrainClass"));
        Intent paxIntent = TrainTrip.confirmFare(fare);
        // setup runs the passenger screen through create, start and resume, so addPassenger and
        // the field lookups below find a ready view tree.
        ActivityController<TrainPassengerNu> pax = Robolectric.buildActivity(TrainPassengerNu.class, paxIntent).setup();
        TrainTrip.addPassenger(pax, "Arun Kumar", "34", true);
        TrainTrip.addPassenger(pax, "Divya Arun", "31", false);
        ((EditText) pax.get().findViewById(R.id.edt_sms_no)).setText("9845012345");
        pax.get().findViewById(R.id.but_submit).performClick();
        // Lets work queued by the submit run for 500 ms before the started intent is read; reading
        // it earlier could find nothing started.
        AppTestSupport.runFor(500);
        Intent review = AppTestSupport.next(pax.get(), TrainBooking_FinalNu.class);
        assertTrue(trip.money.getString("TRAIN_TID").startsWith("T"));
        // Captured before paying so the check after the ticket can prove that exactly the booked
        // amount left the balance.
        double before = trip.balance();
        Train_PG pg = TrainTrip.payByTopUp(AppTestSupport.open(TrainBooking_FinalNu.class, review));
        // Set on the stubbed server before trip.irctcPage; the intent that step returns must then
        // lead back to the final booking screen.
        TrainApi.irctcPays = true;
        Intent back = trip.irctcPage(pg);
        assertEquals(TrainBooking_FinalNu.class.getName(), back.getComponent().getClassName());
        TrainBooking_FinalNu booking = AppTestSupport.open(TrainBooking_FinalNu.class, back);
        Train_TicketNu ticket = AppTestSupport.open(Train_TicketNu.class, AppTestSupport.next(booking, Train_TicketNu.class));
        JSONObject booked = trip.lastBooking();
        assertEquals(booked.getString("PNR"), ((TextView) ticket.findViewById(R.id.txt_R_PNR)).getText().toString());
        assertEquals("2 Confirmed", ((TextView) ticket.findViewById(R.id.txtstatus)).getText().toString());
        // For example, a balance of 5000.00 and an Amount of 212.90 must leave 4787.10; the 0.001
        // delta absorbs double rounding.
        assertEquals(before - Double.parseDouble(booked.getString("Amount")), trip.balance(), 0.001);

        // the booking shows in booked history; one passenger is cancelled and refunded with the OTP
        TrainViewPnrResNu view = trip.openBooking(booked.getString("SPNR"));
        view.findViewById(R.id.but_cancellation).performClick();
        TrainCancelTicketNu cancel = AppTestSupport.open(TrainCancelTicketNu.class, AppTestSupport.next(view, TrainCancelTicketNu.class));
        RecyclerView paxList = cancel.findViewById(R.id.tprecycle);
        // Lays the passenger list out first, since findViewByPosition returns only rows that have
        // been laid out; row 0's checkbox is reachable only after this.
        AppTestSupport.layout(paxList);
        ((CheckBox) paxList.getLayoutManager().findViewByPosition(0).findViewById(R.id.simpleCheckBox)).setChecked(true);
        ((CheckBox) cancel.findViewById(R.id.chk_termscondition)).setChecked(true);
        cancel.findViewById(R.id.but_ok).performClick();
        // The first OK opens a confirmation dialog whose text must mention OK; only that dialog's
        // own OK sends the cancellation.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtinfo)).getText().toString().contains("OK cancels it"));
        ShadowDialog.getLatestDialog().findViewById(R.id.but_ok).performClick();
        AppTestSupport.runFor(500);
        TrainCancellationDetailsNu refund = AppTestSupport.open(TrainCancellationDetailsNu.class, AppTestSupport.next(cancel, TrainCancellationDetailsNu.class));
        JSONObject cancellation = trip.lastCancellation();
        // Right after the request the cancellation waits for its OTP, and the balance is read next
        // so the refund is measured from this point.
        assertEquals("OTP PENDING", cancellation.getString("Status"));
        double afterBooking = trip.balance();
        ((EditText) refund.findViewById(R.id.edt_otp)).setText(cancellation.getString("OTP"));
        refund.findViewById(R.id.but_ok).performClick();
        AppTestSupport.runFor(500);
        // cancellation is the record read before the OTP was sent, so its status is seen changing
        // in place once the OTP is accepted.
        assertEquals("REFUNDED", cancellation.getString("Status"));
        // The balance grows by the first entry of Refunds, for example 4787.10 plus a refund of
        // 100.00 gives 4887.10.
        assertEquals(afterBooking + cancellation.getJSONArray("Refunds").getDouble(0), trip.balance(), 0.001);
        // Only row 0 was checked, so only the first passenger turns CAN while the second stays
        // CNF.
        assertEquals("CAN", booked.getJSONArray("Passengers").getJSONObject(0).getString("STS"));
        assertEquals("CNF", booked.getJSONArray("Passengers").getJSONObject(1).getString("STS"));
    }

    /** A cancellation the server refuses leaves OK usable, so the request can be sent again. */
    @Test
    public void refusedCancellationCanBeSentAgain() throws Exception {
        TrainTrip trip = new TrainTrip();
        // Books forty days ahead in SL through the fixture and gets back the booking record, which
        // the test edits directly below.
        JSONObject booked = trip.book(LocalDate.now().plusDays(40), "SL");
        TrainViewPnrResNu view = trip.openBooking(booked.getString("SPNR"));
        view.findViewById(R.id.but_cancellation).performClick();
        TrainCancelTicketNu cancel = AppTestSupport.open(TrainCancelTicketNu.class, AppTestSupport.next(view, TrainCancelTicketNu.class));
        RecyclerView paxList = cancel.findViewById(R.id.tprecycle);
        AppTestSupport.layout(paxList);
        ((CheckBox) paxList.getLayoutManager().findViewByPosition(0).findViewById(R.id.simpleCheckBox)).setChecked(true);
        ((CheckBox) cancel.findViewById(R.id.chk_termscondition)).setChecked(true);
        booked.getJSONArray("Passengers").getJSONObject(0).put("STS", "CAN"); // cancelled at the counter meanwhile
        // With passenger 0 already marked CAN on the server record, this request is the one the
        // server refuses.
        cancel.findViewById(R.id.but_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.but_ok).performClick();
        AppTestSupport.runFor(500);
        assertTrue(cancel.findViewById(R.id.but_ok).isEnabled());
    }
}
