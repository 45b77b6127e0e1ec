/*
 * Covers managing a booking on the older train screens: the booked history list and its row menu,
 * the PNR view with mail and boarding changes, passenger cancellation with the refund OTP, and TDR
 * filing through the View PNR form. Each test builds its own OldTrainTrip helper. Most tests book
 * a ticket or edit the seeded booking's dates so that a history row exists. OldTrainTrip.choose
 * opens a row's menu item and yields the screen to open. The records the tests read back are the
 * server's own JSON objects, because their Status and the passengers' STS are checked after later
 * actions without fetching them again. Balances are read just before the step that should change
 * them.
 */
package com.pelrelio.Train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.pelrelio.Train.Booking.BookedHistoryTrain;
import com.pelrelio.Train.Booking.BookedHistoryTrainRes;
import com.pelrelio.Train.Booking.Cancellation_Refund;
import com.pelrelio.Train.Booking.ViewTrainPnrRes;
import com.pelrelio.Train.Booking.Tdr_Requition_Form;
import com.pelrelio.Train.Booking.TrainViewPnr;
import com.pelrelio.Train.Booking.TrainViewPnrRes;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The older booking management: booked history, the booking's PNR view, cancelling a passenger with the refund OTP. */
@RunWith(RobolectricTestRunner.class)
public class OldTrainManageTest {

    @Test
    public void historyViewPnrAndCancelOnePassenger() throws Exception {
        OldTrainTrip trip = new OldTrainTrip();
        // The booking made here becomes the one history row the later menu choices act on.
        trip.bookToTicket();
        JSONObject booked = trip.last("trainBookings");
        BookedHistoryTrainRes history = trip.bookedHistory();
        RecyclerView rows = history.findViewById(R.id.recycler);
        AppTestSupport.layout(rows);
        // Exactly one history row is expected after a single booking.
        assertEquals(1, rows.getAdapter().getItemCount());

        // choose taps row 0's menu item and returns what open needs to start the PNR view.
        TrainViewPnrRes view = AppTestSupport.open(TrainViewPnrRes.class, OldTrainTrip.choose(history, 0, R.id.pop_viewpnr, TrainViewPnrRes.class));
        assertEquals(booked.getString("PNR"), ((TextView) view.findViewById(R.id.pnrnum)).getText().toString());
        view.findViewById(R.id.btn_mail).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.toaddres)).setText("desk@harbour.example");
        mail.findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(500);
        // The mail is sent to the typed address and carries the booking's SPNR, not the train PNR.
        JSONObject sent = trip.last("outbox");
        assertEquals("desk@harbour.example", sent.getString("to"));
        assertEquals(booked.getString("SPNR"), sent.getString("reference"));

        TrainViewPnrRes cancel = AppTestSupport.open(TrainViewPnrRes.class, OldTrainTrip.choose(history, 0, R.id.pop_cancel, TrainViewPnrRes.class));
        RecyclerView pax = cancel.findViewById(R.id.tprecycle);
        AppTestSupport.layout(pax);
        ((CheckBox) pax.getLayoutManager().findViewByPosition(0).findViewById(R.id.simpleCheckBox)).setChecked(true);
        cancel.findViewById(R.id.btn_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(500);
        JSONObject cancellation = trip.last("trainCancellations");
        // Cancelling only records the request. It stays OTP PENDING, and no refund is made until
        // the OTP is entered.
        assertEquals("OTP PENDING", cancellation.getString("Status"));
        Dialog done = ShadowDialog.getLatestDialog();
        // The dialog shows the cancellation id that the server gave the new record.
        assertEquals(cancellation.getString("CID"), ((TextView) done.findViewById(R.id.txt_cancel_id)).getText().toString());
        // Dismissing this dialog brings up the OTP dialog, which is then the latest dialog.
        done.findViewById(R.id.button).performClick();
        // The balance is read after the cancellation but before the OTP, so the difference
        // measures only the refund.
        double before = trip.balance();
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.txt_otp)).setText(cancellation.getString("OTP"));
        otp.findViewById(R.id.button).performClick();
        AppTestSupport.runFor(500);
        assertEquals("REFUNDED", cancellation.getString("Status"));
        // The balance must rise by the first refund amount the cancellation record lists.
        assertEquals(before + cancellation.getJSONArray("Refunds").getDouble(0), trip.balance(), 0.001);
        assertEquals("CAN", booked.getJSONArray("Passengers").getJSONObject(0).getString("STS"));
        // The passenger who was not ticked keeps CNF, so cancelling one passenger does not cancel
        // the whole booking.
        assertEquals("CNF", booked.getJSONArray("Passengers").getJSONObject(1).getString("STS"));
    }

    /** View PNR's boarding change: the first station, kept as the spinner shows it, is the one sent. */
    @Test
    public void boardingPointGoesBackToTheFirstStation() throws Exception {
        OldTrainTrip trip = new OldTrainTrip();
        trip.bookToTicket();
        JSONObject booked = trip.last("trainBookings");
        // The stored boarding point is moved to KPD, so the check below can only pass if the
        // change is actually sent.
        booked.put("Boarding", "KPD"); // moved on from MAS earlier
        BookedHistoryTrainRes history = trip.bookedHistory();
        TrainViewPnrRes view = AppTestSupport.open(TrainViewPnrRes.class, OldTrainTrip.choose(history, 0, R.id.pop_viewpnr, TrainViewPnrRes.class));
        view.findViewById(R.id.btn_edit_board).performClick();
        AppTestSupport.runFor(500);
        // Send is pressed without touching the spinner, so its default first entry is what gets
        // sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(500);
        // The first station, MAS, replaces KPD in the booking record.
        assertEquals("MAS", booked.getString("Boarding"));
    }

    /** The TDR tab of View PNR by train PNR: a departed journey's confirmed passenger gets a TDR filed. */
    @Test
    public void tdrForTheTravelledPassenger() throws Exception {
        OldTrainTrip trip = new OldTrainTrip();
        TrainViewPnr find = trip.viewPnrForm();
        // The TDR radio choice sends the search to the TDR request form instead of the normal PNR
        // view.
        find.findViewById(R.id.rd_tdr).performClick();
        ((EditText) find.findViewById(R.id.edt_train_pnr)).setText("4214836501");
        find.findViewById(R.id.btn_viewpnr).performClick();
        AppTestSupport.runFor(500);
        Tdr_Requition_Form form = AppTestSupport.open(Tdr_Requition_Form.class, AppTestSupport.next(find, Tdr_Requition_Form.class));
        RecyclerView pax = form.findViewById(R.id.tprecycle);
        AppTestSupport.layout(pax);
        CheckBox cancelled = pax.getLayoutManager().findViewByPosition(0).findViewById(R.id.simpleCheckBox);
        // The cancelled passenger's checkbox is disabled, so only the confirmed second passenger
        // can be picked.
        assertFalse("a cancelled passenger can't be chosen", cancelled.isEnabled());
        ((CheckBox) pax.getLayoutManager().findViewByPosition(1).findViewById(R.id.simpleCheckBox)).setChecked(true);
        form.findViewById(R.id.but_searchs).performClick();
        Dialog tdr = ShadowDialog.getLatestDialog();
        ((Spinner) tdr.findViewById(R.id.spnr_res_tdr)).setSelection(1);
        ((EditText) tdr.findViewById(R.id.edt_remark)).setText("Train ran 4 hours late, passenger did not travel");
        ((EditText) tdr.findViewById(R.id.ed_number)).setText("EFT0912");
        ((EditText) tdr.findViewById(R.id.edt_amount)).setText("545");
        // Queued work is left to run before submitting, so the typed fields have settled.
        AppTestSupport.runFor(100);
        tdr.findViewById(R.id.but_submit).performClick();
        AppTestSupport.runFor(500);
        JSONObject filed = trip.last("trainTdrs");
        assertEquals("TRN4000101", filed.getString("SPNR"));
        assertEquals("LATHA RAVI", filed.getString("Name"));
        // A ReasonIndex of "2" follows from the spinner position 1 chosen above.
        assertEquals("2", filed.getString("ReasonIndex"));
        assertEquals("TDR Request Submitted, Please contact support team for more details",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Number)).getText().toString());
    }

    /**
     * PNR status from booked history, then a cancellation left without its OTP: the Cancel Refund tab
     * lists it, a wrong OTP is refused and the passenger's OTP refunds it.
     */
    @Test
    public void pnrStatusAndRefundThroughTheCancelRefundTab() throws Exception {
        OldTrainTrip trip = new OldTrainTrip();
        trip.bookToTicket();
        JSONObject booked = trip.last("trainBookings");
        BookedHistoryTrainRes history = trip.bookedHistory();
        ViewTrainPnrRes status = AppTestSupport.open(ViewTrainPnrRes.class, OldTrainTrip.choose(history, 0, R.id.pop_pntstatus, ViewTrainPnrRes.class));
        RecyclerView statusRows = status.findViewById(R.id.tprecycle);
        AppTestSupport.layout(statusRows);
        // Two passengers were booked, so the status list has two rows.
        assertEquals(2, statusRows.getAdapter().getItemCount());

        TrainViewPnrRes cancel = AppTestSupport.open(TrainViewPnrRes.class, OldTrainTrip.choose(history, 0, R.id.pop_cancel, TrainViewPnrRes.class));
        RecyclerView pax = cancel.findViewById(R.id.tprecycle);
        AppTestSupport.layout(pax);
        ((CheckBox) pax.getLayoutManager().findViewByPosition(1).findViewById(R.id.simpleCheckBox)).setChecked(true);
        cancel.findViewById(R.id.btn_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(500);
        // Closing with p_close skips the OTP step, which leaves the cancellation pending for the
        // Cancel Refund tab to pick up.
        ShadowDialog.getLatestDialog().findViewById(R.id.p_close).performClick();
        JSONObject cancellation = trip.last("trainCancellations");
        assertEquals("OTP PENDING", cancellation.getString("Status"));

        TrainViewPnr find = trip.viewPnrForm();
        // No PNR is typed for this tab: it lists pending cancellations without one.
        find.findViewById(R.id.rd_cancel_refund).performClick();
        find.findViewById(R.id.btn_viewpnr).performClick();
        AppTestSupport.runFor(500);
        Cancellation_Refund refunds = AppTestSupport.open(Cancellation_Refund.class, AppTestSupport.next(find, Cancellation_Refund.class));
        RecyclerView rows = refunds.findViewById(R.id.recyclerview);
        AppTestSupport.layout(rows);
        // The single pending cancellation made above is the only row.
        assertEquals(1, rows.getAdapter().getItemCount());
        // The server sends the journey date as dd/MM/yyyy; the row shows it, not a blank.
        assertEquals(booked.getString("JourneyDate"), ((TextView) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.journey_date)).getText().toString());
        AppTestSupport.tapRow(rows, 0);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.edt_otp)).setText("000000".equals(cancellation.getString("OTP")) ? "111111" : "000000");
        otp.findViewById(R.id.btn_submit).performClick();
        AppTestSupport.runFor(500);
        // A wrong OTP leaves the status unchanged and refunds nothing.
        assertEquals("OTP PENDING", cancellation.getString("Status"));
        // The balance is read only after the refused attempt, so the difference counts just the
        // accepted refund.
        double before = trip.balance();
        ((EditText) otp.findViewById(R.id.edt_otp)).setText(cancellation.getString("OTP"));
        otp.findViewById(R.id.btn_submit).performClick();
        AppTestSupport.runFor(500);
        assertEquals("REFUNDED", cancellation.getString("Status"));
        assertEquals(before + cancellation.getJSONArray("Refunds").getDouble(0), trip.balance(), 0.001);
        // The cancelled second passenger's STS becomes CAN.
        assertEquals("CAN", booked.getJSONArray("Passengers").getJSONObject(1).getString("STS"));
    }

    /** Booked history: a booking made today at 12:30 shows that time (the hh/kk patterns showed 24:30). */
    @Test
    public void bookedHistoryShowsANoonBookingTime() throws Exception {
        OldTrainTrip trip = new OldTrainTrip();
        // Today's date is formatted as dd/MM/yyyy, the same pattern the stored BookedDate uses.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        // The seeded first booking is stamped today at 12:30, so no new booking is needed and the
        // row is listed.
        trip.server.data().getJSONArray("trainBookings").getJSONObject(0).put("BookedDate", today + " 12:30");
        BookedHistoryTrainRes history = trip.bookedHistory();
        RecyclerView rows = history.findViewById(R.id.recycler);
        AppTestSupport.layout(rows);
        String booked = ((TextView) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.txt_bookeddate)).getText().toString();
        // The assertion message is the shown text itself, so a wrong hour appears in the failure.
        assertTrue(booked, booked.endsWith(" 12:30"));
    }

    /** Booked history: a booking whose SPNR is shorter than nine characters is listed (the cut to nine crashed the screen). */
    @Test
    public void bookedHistoryListsAShortSpnr() throws Exception {
        OldTrainTrip trip = new OldTrainTrip();
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        // An SPNR of 8 characters, TRN40001, is one short of nine. The row must still be listed.
        trip.server.data().getJSONArray("trainBookings").getJSONObject(0).put("BookedDate", today + " 10:15").put("SPNR", "TRN40001");
        RecyclerView rows = trip.bookedHistory().findViewById(R.id.recycler);
        AppTestSupport.layout(rows);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    /** PNR status shared where the storage permissions are never granted (API 33 on): the screenshot goes to the share chooser. */
    @Test
    public void pnrStatusIsSharedWithoutStoragePermissions() throws Exception {
        OldTrainTrip trip = new OldTrainTrip();
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        // The seeded booking is stamped with today's date so that a history row exists for choose
        // to open.
        trip.server.data().getJSONArray("trainBookings").getJSONObject(0).put("BookedDate", today + " 10:15");
        BookedHistoryTrainRes history = trip.bookedHistory();
        ViewTrainPnrRes status = AppTestSupport.open(ViewTrainPnrRes.class, OldTrainTrip.choose(history, 0, R.id.pop_pntstatus, ViewTrainPnrRes.class));
        status.findViewById(R.id.share_watspp).performClick();
        Intent started;
        // Started intents are drained one by one, skipping permission prompts, until a chooser is
        // found or none are left.
        while ((started = shadowOf(status).getNextStartedActivity()) != null && !Intent.ACTION_CHOOSER.equals(started.getAction())) {
            // the permission prompts
        }
        // A null here means every started intent was drained without a chooser appearing.
        assertNotNull("the share chooser opens", started);
    }
}
