/*
 * Exercises the after-booking screens reached from the hub: the cancellation, OTP-pending, TDR and
 * booking-history lists, PNR status, TDR filing, pending payment tracks and the booking view with
 * its boarding-point change. Most tests open a screen with trip.fromHub, accept the search sheet
 * with searchSheetOk, check the recycler rows and follow a row tap to the next screen through its
 * started intent. The stubbed server's data, read through trip.server.data(), is both seeded and
 * inspected. Its JSON records are shared with the screens, so edits the test makes to them steer
 * what the screens get next. rowsShowOnce is shared by the list tests to check the two-list table
 * layout.
 */
package com.pelrelio.TrainNu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import com.pelrelio.TrainNu.Booking.Screens.FileTDRNu;
import com.pelrelio.TrainNu.Booking.Screens.TDRListNu;
import com.pelrelio.TrainNu.Booking.Screens.TrainViewPnrResNu;
import com.pelrelio.TrainNu.Booking.Screens.TDR_Requition_FormNu;
import com.pelrelio.TrainNu.Booking.Screens.OTPpendingListNu;
import com.pelrelio.TrainNu.Booking.Screens.PendingTrackViewNu;
import com.pelrelio.TrainNu.Booking.Screens.PendingTracksNu;
import com.pelrelio.TrainNu.Screens.Train_PG;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import org.robolectric.shadows.ShadowDialog;
import org.json.JSONArray;
import org.json.JSONObject;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.pelrelio.TrainNu.Booking.Screens.CancellationListNu;
import com.pelrelio.TrainNu.Booking.Screens.CheckPNRstatusNu;
import com.pelrelio.TrainNu.Booking.Screens.PNRstatusViewNu;
import com.pelrelio.TrainNu.Booking.Screens.TrainCancellationDetailsNu;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrainManageTest {

    /** Each row shows once: row i of the first column (recycler) and of the other columns (recycler1) stand side by side, one table row. */
    static void rowsShowOnce(android.app.Activity list, int firstColumn) {
        // Expects both lists laid out with a bound view at every position of the first list,
        // because findViewByPosition gives null for a position that is not laid out.
        RecyclerView first = list.findViewById(R.id.recycler), others = list.findViewById(R.id.recycler1);
        // Only the first list's count drives the loop, so extra rows in the second list go
        // unchecked.
        for (int i = 0; i < first.getAdapter().getItemCount(); i++) {
            android.view.View left = first.getLayoutManager().findViewByPosition(i), right = others.getLayoutManager().findViewByPosition(i);
            // getLocationInWindow fills index 0 with the x and index 1 with the y of the view in
            // its window.
            int[] l = new int[2], r = new int[2];
            left.getLocationInWindow(l);
            right.getLocationInWindow(r);
            // An equal window y means both halves sit on one visual row.
            assertEquals("row " + i + " top", l[1], r[1]);
            // For example, a left cell at x 0 with width 180 needs the other columns to start at x
            // 180 or further right.
            assertTrue("row " + i + " left of the other columns", l[0] + left.getWidth() <= r[0]);
            // The first-column field must be visible in the left half and hidden in the right
            // half, so that column is not drawn twice in one row.
            assertTrue(left.findViewById(firstColumn).isShown());
            assertFalse(right.findViewById(firstColumn).isShown());
        }
    }

    @Test
    public void cancellationListShowsTheRefund() {
        TrainTrip trip = new TrainTrip();
        CancellationListNu list = trip.fromHub(R.id.crd_cancellation, CancellationListNu.class);
        // The list opens with its search sheet; rows are counted only after searchSheetOk accepts
        // it.
        TrainTrip.searchSheetOk();
        RecyclerView rows = list.findViewById(R.id.recycler);
        // The seeded data gives two cancellation rows.
        assertEquals(2, rows.getAdapter().getItemCount());
        rowsShowOnce(list, R.id.txtriyapnr);
        TrainTrip.tapRowWith(rows, "TRN4000101");
        AppTestSupport.runFor(500);
        TrainCancellationDetailsNu details = AppTestSupport.open(TrainCancellationDetailsNu.class, AppTestSupport.next(list, TrainCancellationDetailsNu.class));
        // The tapped row's values travel as intent extras; the refunded cancellation is passed
        // with OTPSHOW F, while the pending one in pendingRefundOtpIsSubmitted gets T.
        assertEquals("F", details.getIntent().getStringExtra("OTPSHOW"));
        assertEquals("RAVI KUMAR", details.getIntent().getStringExtra("Name"));
        assertEquals("REFUNDED", details.getIntent().getStringExtra("ReStatus"));
    }

    @Test
    public void pnrStatusOfABooking() {
        TrainTrip trip = new TrainTrip();
        CheckPNRstatusNu check = trip.fromHub(R.id.crd_checkstatus, CheckPNRstatusNu.class);
        ((EditText) check.findViewById(R.id.edtPNR)).setText("4214836501");
        // Tapping the status card sends the PNR typed above.
        check.findViewById(R.id.crd_Status).performClick();
        AppTestSupport.runFor(500);
        PNRstatusViewNu status = AppTestSupport.open(PNRstatusViewNu.class, AppTestSupport.next(check, PNRstatusViewNu.class));
        // The regex drops everything from the first non-digit, so a label such as 12658/NAME
        // compares as 12658.
        assertEquals("12658", ((TextView) status.findViewById(R.id.txttrainno)).getText().toString().replaceAll("\\D.*", ""));
    }

    @Test
    public void fileTdrForATravelledPassengerAndSeeItListed() throws Exception {
        TrainTrip trip = new TrainTrip();
        FileTDRNu file = trip.fromHub(R.id.crd_filetdr, FileTDRNu.class);
        ((EditText) file.findViewById(R.id.edt_trainpnr)).setText("4214836501");
        file.findViewById(R.id.but_submit).performClick();
        AppTestSupport.runFor(500);
        TDR_Requition_FormNu form = AppTestSupport.open(TDR_Requition_FormNu.class, AppTestSupport.next(file, TDR_Requition_FormNu.class));
        RecyclerView pax = form.findViewById(R.id.tprecycle);
        AppTestSupport.layout(pax);
        // Row 0's checkbox must be disabled and row 1's enabled, so only the second passenger can
        // be claimed.
        CheckBox cancelled = pax.getLayoutManager().findViewByPosition(0).findViewById(R.id.chkpax);
        CheckBox travelled = pax.getLayoutManager().findViewByPosition(1).findViewById(R.id.chkpax);
        assertFalse(cancelled.isEnabled());
        assertTrue(travelled.isEnabled());
        travelled.setChecked(true);
        Spinner reasons = form.findViewById(R.id.spnr_res_tdr);
        // The reason spinner holds 17 entries; position 1 is picked.
        assertEquals(17, reasons.getCount());
        reasons.setSelection(1);
        // Gives the spinner's selection callback 100 ms to run before the remark is typed.
        AppTestSupport.runFor(100);
        ((EditText) form.findViewById(R.id.edt_remark)).setText("Train reached four hours late, did not travel");
        form.findViewById(R.id.but_searchs).performClick();
        AppTestSupport.runFor(500);
        // The TDR just filed is taken as the last element of trainTdrs.
        JSONArray tdrs = trip.server.data().getJSONArray("trainTdrs");
        JSONObject filed = tdrs.getJSONObject(tdrs.length() - 1);
        assertEquals("TRN4000101", filed.getString("SPNR"));
        // Positions count from 0 on screen but are stored one higher: the second passenger gives
        // PaxNo 2, and reason position 1 gives ReasonIndex 2.
        assertEquals("2", filed.getString("PaxNo"));
        assertEquals("2", filed.getString("ReasonIndex"));

        // Back through the hub, the TDR list must show the single TDR just filed.
        TDRListNu list = trip.fromHub(R.id.crd_tdr, TDRListNu.class);
        TrainTrip.searchSheetOk();
        RecyclerView rows = list.findViewById(R.id.recycler);
        assertEquals(1, rows.getAdapter().getItemCount());
        rowsShowOnce(list, R.id.txtspnr);
        AppTestSupport.layout(rows);
        assertTrue(AppTestSupport.withText(rows, "TRN4000101") != null);
    }

    @Test
    public void pendingRefundOtpIsSubmitted() throws Exception {
        TrainTrip trip = new TrainTrip();
        OTPpendingListNu list = trip.fromHub(R.id.crd_otppending, OTPpendingListNu.class);
        TrainTrip.searchSheetOk();
        RecyclerView rows = list.findViewById(R.id.recycler);
        // The seeded data has one OTP-pending cancellation.
        assertEquals(1, rows.getAdapter().getItemCount());
        rowsShowOnce(list, R.id.txtriyapnr);
        TrainTrip.tapRowWith(rows, "TRN4000102");
        AppTestSupport.runFor(500);
        TrainCancellationDetailsNu details = AppTestSupport.open(TrainCancellationDetailsNu.class, AppTestSupport.next(list, TrainCancellationDetailsNu.class));
        assertEquals("T", details.getIntent().getStringExtra("OTPSHOW"));
        assertEquals("SURESH NAIR", details.getIntent().getStringExtra("Name"));
        double before = trip.balance();
        ((EditText) details.findViewById(R.id.edt_otp)).setText("000000");
        // A wrong OTP is sent first; the record read next must still be OTP PENDING.
        details.findViewById(R.id.but_ok).performClick();
        AppTestSupport.runFor(500);
        // Index 1 is this pending cancellation, and the same object is checked again after the
        // correct OTP.
        JSONObject refund = trip.server.data().getJSONArray("trainCancellations").getJSONObject(1);
        assertEquals("OTP PENDING", refund.getString("Status"));
        ((EditText) details.findViewById(R.id.edt_otp)).setText("731406");
        // The correct code turns the record REFUNDED and credits the balance.
        details.findViewById(R.id.but_ok).performClick();
        AppTestSupport.runFor(500);
        assertEquals("REFUNDED", refund.getString("Status"));
        // For example, a balance of 1000.00 before becomes 1446.85.
        assertEquals(before + 446.85, trip.balance(), 0.001);
    }

    @Test
    public void unpaidTrackIsListedViewedAndDeleted() throws Exception {
        TrainTrip trip = new TrainTrip();
        // Pays by top-up and passes the payment page; the track this leaves is taken as the last
        // element of trainTracks and must still be PENDING.
        Train_PG pg = TrainTrip.payByTopUp(trip.review(LocalDate.now().plusDays(25), "SL"));
        trip.irctcPage(pg);
        JSONArray tracks = trip.server.data().getJSONArray("trainTracks");
        JSONObject track = tracks.getJSONObject(tracks.length() - 1);
        assertEquals("PENDING", track.getString("STATUS"));

        // the fresh track's row and the update's timer show the time left of its 30 minutes as minutes:seconds
        PendingTracksNu list = trip.fromHub(R.id.crdupdate, PendingTracksNu.class);
        // Submit loads the pending tracks into the two lists.
        list.findViewById(R.id.but_submit).performClick();
        AppTestSupport.runFor(500);
        // The time-left field is in the second list, recycler1.
        TextView rowLeft = AppTestSupport.row(list.findViewById(R.id.recycler1), 0).findViewById(R.id.txt_timeleft);
        // A new track has used under a minute of its 30, so the text reads 29:ss, such as 29:58;
        // the assertion message shows the actual text if it fails.
        assertTrue(rowLeft.getText().toString(), rowLeft.getText().toString().startsWith("29:"));
        AppTestSupport.tapRow(list.findViewById(R.id.recycler), 0);
        AppTestSupport.runFor(500);
        PendingTrackViewNu view = AppTestSupport.open(PendingTrackViewNu.class, AppTestSupport.next(list, PendingTrackViewNu.class));
        // The first update on the fresh track goes through a confirm dialog to a countdown dialog,
        // which is then left with go-back rather than delete.
        view.findViewById(R.id.but_update).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.but_ok).performClick();
        AppTestSupport.runFor(500);
        AppTestSupport.countsDownToDelete(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.but_goback).performClick();

        // the track's 30 minutes are over
        track.put("CreatedTime", LocalDateTime.now().minusHours(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss")));
        // Reloads the list after the track's CreatedTime was moved an hour back.
        list.findViewById(R.id.but_submit).performClick();
        AppTestSupport.runFor(500);
        RecyclerView rows = list.findViewById(R.id.recycler);
        // Still one row, now checked for the two-list layout through the train-name column.
        assertEquals(1, rows.getAdapter().getItemCount());
        rowsShowOnce(list, R.id.txt_trainname);
        // the train-number column shows the booked mail's number, the first column its name
        assertEquals("12657", ((TextView) AppTestSupport.row(list.findViewById(R.id.recycler1), 0).findViewById(R.id.txt_trainno)).getText().toString());
        assertTrue(AppTestSupport.withText(AppTestSupport.row(rows, 0), "CHENNAI BENGALURU MAIL") != null);
        // the departure-arrival column shows the mail's times (MAS 23:40, SBC 06:40), not the journey date again
        assertEquals("23:40-06:40", ((TextView) AppTestSupport.row(rows, 0).findViewById(R.id.txt_deparrtime)).getText().toString());
        // Tapping the expired row opens its view screen, which must show the track's status and
        // transaction id.
        AppTestSupport.tapRow(rows, 0);
        AppTestSupport.runFor(500);
        view = AppTestSupport.open(PendingTrackViewNu.class, AppTestSupport.next(list, PendingTrackViewNu.class));
        assertEquals("PENDING", ((TextView) view.findViewById(R.id.txt_status)).getText().toString());
        assertEquals(track.getString("TID"), ((TextView) view.findViewById(R.id.txt_transaction)).getText().toString());

        // asking to update: IRCTC never confirmed the payment, so the track may be deleted
        view.findViewById(R.id.but_update).performClick();
        // The confirm dialog must explain what the update does before its OK sends it.
        assertTrue(AppTestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Update asks IRCTC whether its payment went through") != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.but_ok).performClick();
        AppTestSupport.runFor(500);
        android.app.Dialog timer = ShadowDialog.getLatestDialog();
        // The timer dialog's delete button opens a second dialog that takes both checkboxes and a
        // remark before Submit.
        timer.findViewById(R.id.but_deleteeee).performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        ((CheckBox) confirm.findViewById(R.id.chk_first)).setChecked(true);
        ((CheckBox) confirm.findViewById(R.id.chk_second)).setChecked(true);
        ((EditText) confirm.findViewById(R.id.editremark)).setText("Customer paid nothing");
        confirm.findViewById(R.id.but_Submit).performClick();
        AppTestSupport.runFor(500);
        // The server record read at the start is the one that must now be DELETED.
        assertEquals("DELETED", track.getString("STATUS"));
    }

    @Test
    public void aTrackReplyWithARowMissingAFieldLeavesNoOldRowToTap() throws Exception {
        TrainTrip trip = new TrainTrip();
        PendingTracksNu list = trip.fromHub(R.id.crdupdate, PendingTracksNu.class);
        // Builds one complete row by hand and feeds it straight to showTracks, without going
        // through the server.
        JSONObject row = new JSONObject().put("TRACKID", "TRK250301001").put("STATUS", "PENDING").put("TIMELEFT", "12:00")
                .put("TRT_TRAIN_NAME", "12657/CHENNAI BENGALURU MAIL").put("TRT_ORIGIN", "MAS").put("TRT_DESTINATION", "SBC")
                .put("TRT_DEPT_DATE", "20250310").put("TRT_ARRIVAL_DATE", "23:40-06:40").put("TRT_CLASS_CODE", "SL")
                .put("TRT_UPDATED_BY", "").put("UPDATEDDATE", "").put("HLT_UPDATED_BY", "");
        list.showTracks(new JSONArray().put(row));
        RecyclerView rows = list.findViewById(R.id.recycler);
        // Keeps the view bound to that first row so its place on screen can still be tapped after
        // the next reply.
        android.view.View shown = AppTestSupport.row(rows, 0);
        // the next reply's row lacks its class code
        row.remove("TRT_CLASS_CODE");
        // A reply whose only row lacks TRT_CLASS_CODE replaces the list.
        list.showTracks(new JSONArray().put(row));
        AppTestSupport.layout(rows);
        // Taps a quarter across and halfway down the old row's bounds, where that row would still
        // be if it had stayed in the list.
        AppTestSupport.tap(rows, shown.getLeft() + shown.getWidth() / 4f, shown.getTop() + shown.getHeight() / 2f);
        AppTestSupport.runFor(500);
        // No started activity means the tap found no old row to open.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void viewBookingRefreshesStatusAndChangesTheBoardingPoint() throws Exception {
        TrainTrip trip = new TrainTrip();
        // Books a 2A ticket forty days ahead through the fixture.
        JSONObject booked = trip.book(LocalDate.now().plusDays(40), "2A");
        TrainViewPnrResNu view = trip.openBooking(booked.getString("SPNR"));
        assertEquals(booked.getString("PNR"), ((TextView) view.findViewById(R.id.txtpnrid)).getText().toString());
        // Compares with formatCurrency of the stored amount, so the check follows whatever format
        // the screen uses.
        assertEquals(view.formatCurrency(booked.getDouble("Amount")), ((TextView) view.findViewById(R.id.txtadultfare)).getText().toString());
        // After the current-status refresh, a passenger row must carry text containing CNF/A1/1/.
        view.findViewById(R.id.butcurrentstatus).performClick();
        AppTestSupport.runFor(500);
        RecyclerView pax = view.findViewById(R.id.tprecycle);
        AppTestSupport.layout(pax);
        assertTrue(AppTestSupport.withText(pax, "CNF/A1/1/") != null);

        view.findViewById(R.id.btn_edit_board).performClick();
        AppTestSupport.runFor(500);
        android.app.Dialog points = ShadowDialog.getLatestDialog();
        Spinner stations = points.findViewById(R.id.spn_psgtitleadt);
        // Three boarding stations are offered; position 1 is chosen and must be written to the
        // booking as KPD.
        assertEquals(3, stations.getCount());
        stations.setSelection(1);
        AppTestSupport.runFor(100);
        points.findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(500);
        assertEquals("KPD", booked.getString("Boarding"));
    }

    @Test
    public void drawerLinksTheBookingLists() throws Exception {
        TrainTrip trip = new TrainTrip();
        for (int i = 0; i < 2; i++) { // the agent's two bookings, as if booked today, are listed
            trip.server.data().getJSONArray("trainBookings").getJSONObject(i).put("BookedDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")));
        }
        com.pelrelio.TrainNu.Booking.Screens.BookedHistoryTrainNu history = trip.fromHub(R.id.crd_managebook, com.pelrelio.TrainNu.Booking.Screens.BookedHistoryTrainNu.class);
        TrainTrip.searchSheetOk();
        // With both BookedDate values stamped to now, the history must list both bookings.
        assertEquals(2, ((RecyclerView) history.findViewById(R.id.recycler)).getAdapter().getItemCount());
        rowsShowOnce(history, R.id.txtriyapnr);
        // linmenu opens the drawer; 300 ms lets it settle before its menu is used.
        history.findViewById(R.id.linmenu).performClick();
        AppTestSupport.runFor(300);
        com.google.android.material.navigation.NavigationView nav = history.findViewById(R.id.nav_view);
        // performIdentifierAction runs the TDR item as if it were tapped; the history screen must
        // then start the TDR list.
        nav.getMenu().performIdentifierAction(R.id.tdrrequest, 0);
        AppTestSupport.next(history, TDRListNu.class);
    }

    @Test
    public void historyByTravelDateTakesANearToDate() {
        TrainTrip trip = new TrainTrip();
        trip.fromHub(R.id.crd_managebook, com.pelrelio.TrainNu.Booking.Screens.BookedHistoryTrainNu.class);
        // The search sheet the history screen opened with.
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.txtsearchby).performClick();
        // Picking travel date in the search-by dialog sets what the sheet's dates mean before the
        // to-date is picked.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_ts_traveldate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.searchby_done).performClick();
        // the travel to-date picked first, ten days ahead, stays as picked
        sheet.findViewById(R.id.txttodate).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now().plusDays(10);
        // DatePickerDialog months run from 0, so the LocalDate month is lowered by one; March, 3,
        // is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.runFor(100);
        // The sheet shows the picked day as dd/MM/yyyy, unchanged by the travel-date choice.
        assertEquals(day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), ((TextView) sheet.findViewById(R.id.txttodate)).getText().toString());
    }

    @Test
    public void boardingPointGoesBackToTheFirstStation() throws Exception {
        TrainTrip trip = new TrainTrip();
        JSONObject booked = trip.book(LocalDate.now().plusDays(40), "SL");
        booked.put("Boarding", "KPD"); // moved on from MAS earlier
        // The view is opened after the booking already holds KPD.
        TrainViewPnrResNu view = trip.openBooking(booked.getString("SPNR"));
        view.findViewById(R.id.btn_edit_board).performClick();
        AppTestSupport.runFor(500);
        android.app.Dialog points = ShadowDialog.getLatestDialog();
        // the first station, MAS, kept as the spinner shows it
        points.findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(500);
        // Sending without touching the spinner must write its first station back to the booking.
        assertEquals("MAS", booked.getString("Boarding"));
    }
}
