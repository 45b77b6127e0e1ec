/*
 * Runs the older train booking screens end to end under Robolectric, with each test building its
 * own OldTrainTrip helper to reach a given screen. Results are read back from the trip's server
 * data arrays and balance, and from views, toasts and started intents on the screens. After each
 * click, AppTestSupport.runFor lets queued work finish before anything is asserted, and open with
 * next starts whichever screen the previous one launched. The tests cover the ticket download with
 * granted, failing and prompted storage permission, train stops, an unpaid payment page, class
 * buttons on a phone, the search form across pause and resume, and passenger choices reaching the
 * booking request.
 */
package com.pelrelio.Train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The older train booking: search, availability, fare, passengers, IRCTC payment on the balance, ticket. */
@RunWith(RobolectricTestRunner.class)
public class OldTrainBookingTest {

    @Test
    public void bookTwoPassengersAndDownloadTheTicket() throws Exception {
        // The opening balance is read before booking so that the debit can be measured as a
        // difference rather than against a fixed figure.
        OldTrainTrip trip = new OldTrainTrip();
        double before = trip.balance();
        Train_Ticket ticket = trip.bookToTicket();
        JSONObject booked = trip.last("trainBookings");
        // The PNR on the ticket screen must match the booking record the server stored, so both
        // the screen and the server state are checked.
        assertEquals(booked.getString("PNR"), ((TextView) ticket.findViewById(R.id.txt_R_PNR)).getText().toString());
        assertEquals("2 Passenger", ((TextView) ticket.findViewById(R.id.txt_H_seats)).getText().toString());
        assertEquals("SLEEPER CLASS(SL)", ((TextView) ticket.findViewById(R.id.txt_b_class)).getText().toString());
        // Only the second passenger (index 1) is checked for CNF status.
        assertEquals("CNF", booked.getJSONArray("Passengers").getJSONObject(1).getString("STS"));
        // Amount is stored as a string and parsed here. The balance must fall by exactly that
        // amount, within 0.001 to allow for double rounding.
        assertEquals(before - Double.parseDouble(booked.getString("Amount")), trip.balance(), 0.001);

        // the storage permission granted earlier (the screens ask only when none of theirs is)
        shadowOf(ticket.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ticket.findViewById(R.id.btn_download).performClick();
        AppTestSupport.runFor(500);
        // The expected file lives in the app-specific Downloads directory under appFolderName,
        // named after the booking's PNR.
        File pdf = new File(ticket.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "appFolderName/" + booked.getString("PNR") + ".pdf");
        // Decoding as ISO-8859-1 maps each byte to one character, so the first four bytes can be
        // compared with the PDF header text.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        // After saving the file, the screen is expected to start a VIEW intent to open it.
        Intent view = shadowOf(ticket).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
    }

    /** A download that fails is reported with the FCM token form post to the address the setting names. */
    @Test
    public void aFailedDownloadIsReportedThroughTheTokenPost() throws Exception {
        OldTrainTrip trip = new OldTrainTrip();
        Train_Ticket ticket = trip.bookToTicket();
        String pnr = trip.last("trainBookings").getString("PNR");
        // a folder stands where the ticket file would be written
        assertTrue(new File(ticket.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "appFolderName/" + pnr + ".pdf").mkdirs());
        shadowOf(ticket.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ticket.findViewById(R.id.btn_download).performClick();
        AppTestSupport.runFor(500);
        // The failed download is expected to appear as a new fcmTokens record whose token field
        // carries the file name.
        JSONObject reported = trip.last("fcmTokens");
        assertEquals("PELAGT000001", reported.getString("agent_id"));
        assertTrue(reported.getString("token").contains(pnr + ".pdf"));
    }

    /** The availability list's station link: the train's schedule with its stops. */
    @Test
    public void stationsOfATrain() throws Exception {
        OldTrainTrip trip = new OldTrainTrip();
        // The search is dated ten days ahead so the journey date always lies in the future,
        // whenever the test runs.
        TrainAvailabilty list = AppTestSupport.open(TrainAvailabilty.class, trip.search("MAS", "SBC", java.time.LocalDate.now().plusDays(10)));
        RecyclerView trains = list.findViewById(R.id.recycleViewContainerr);
        // The RecyclerView is laid out first so findViewByPosition can return its rows.
        AppTestSupport.layout(trains);
        for (int i = 0; i < trains.getAdapter().getItemCount(); i++) {
            View row = trains.getLayoutManager().findViewByPosition(i);
            // Every row is scanned, and only the one showing this train has its station link
            // clicked.
            if (AppTestSupport.withText(row, "BRINDAVAN EXPRESS") != null) {
                row.findViewById(R.id.txt_view_station).performClick();
            }
        }
        AppTestSupport.runFor(500);
        TrainStation stations = AppTestSupport.open(TrainStation.class, AppTestSupport.next(list, TrainStation.class));
        // The station screen's train number and its stop count, 4 rows, are compared with the data
        // the server returned for that train.
        assertEquals("12639", ((TextView) stations.findViewById(R.id.txt_train_no)).getText().toString());
        RecyclerView stops = stations.findViewById(R.id.recycleViewContainerr);
        AppTestSupport.layout(stops);
        assertEquals(4, stops.getAdapter().getItemCount());
    }

    /** The IRCTC page stand-in answers unpaid: the screen reports the failed booking and nothing is booked or debited. */
    @Test
    public void anUnpaidIrctcPageBooksNothing() throws Exception {
        OldTrainTrip trip = new OldTrainTrip();
        double before = trip.balance();
        // The number of stored bookings is taken before the payment page runs, so the check
        // afterwards can prove that no record was added.
        int bookings = trip.server.data().getJSONArray("trainBookings").length();
        Dummy_Train_Call irctc = trip.leaveAtIrctcPage();
        TrainBooking_Final back = AppTestSupport.open(TrainBooking_Final.class, trip.irctcPage(irctc));
        // The shared money JSON is expected to hold NO for Train_PGID after an unpaid answer.
        assertEquals("NO", trip.money.getString("Train_PGID"));
        assertEquals("Booking Failed, Please Try Again...",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.customToastText)).getText().toString());
        // Nothing is launched from the returned screen: it shows the failure toast and stays where
        // it is.
        assertEquals(null, shadowOf(back).getNextStartedActivity());
        assertEquals(bookings, trip.server.data().getJSONArray("trainBookings").length());
        assertEquals(before, trip.balance(), 0.001);
    }

    /** On a phone (411dp wide, 3x) the list's 90 px class buttons show their whole class on one line. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void classButtonsReadTheirClassesOnAPhone() throws Exception {
        // A 411dp width at xxhdpi (3x) is 1233 px across. This test checks the class buttons at
        // that size.
        OldTrainTrip trip = new OldTrainTrip();
        TrainAvailabilty list = AppTestSupport.open(TrainAvailabilty.class, trip.search("MAS", "SBC", java.time.LocalDate.now().plusDays(10)));
        RecyclerView trains = list.findViewById(R.id.recycleViewContainerr);
        for (int i = 0; i < trains.getAdapter().getItemCount(); i++) {
            View row = trains.getLayoutManager().findViewByPosition(i);
            // findViewByPosition returns null for rows that are not laid out, so those rows are
            // skipped before the text lookup.
            if (row != null && AppTestSupport.withText(row, "CHENNAI BENGALURU MAIL") != null) {
                for (String cls : new String[] {"SL", "3A", "2A"}) {
                    TextView button = (TextView) AppTestSupport.exactText(row, cls);
                    android.text.Layout caption = button.getLayout();
                    assertEquals(cls + " on one line", 1, caption.getLineCount());
                    // The first text line must fit inside the button's content width. For example,
                    // a 90 px button with 10 px padding on each side leaves 70 px for the caption.
                    assertTrue(cls + " fits", caption.getLineWidth(0) <= button.getWidth() - button.getTotalPaddingLeft() - button.getTotalPaddingRight());
                }
                return;
            }
        }
        // This is reached only when no laid-out row shows the train, which turns a missing row
        // into a failure instead of a silent pass.
        throw new AssertionError("the mail is not listed");
    }

    /** From API 33 the storage permissions are never granted: the answer to the download prompt still downloads the ticket. */
    @Test
    public void theTicketDownloadsAfterThePermissionPrompt() throws Exception {
        OldTrainTrip trip = new OldTrainTrip();
        Train_Ticket ticket = trip.bookToTicket();
        String pnr = trip.last("trainBookings").getString("PNR");
        // No permission is granted here, so the click is expected to prompt with request code 123
        // rather than download straight away.
        ticket.findViewById(R.id.btn_download).performClick();
        assertEquals(123, shadowOf(ticket).getLastRequestedPermission().requestCode);
        // the system's answer to the prompt it shows: storage denied, the camera allowed
        ticket.onRequestPermissionsResult(123, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // The prompt's answer denies both storage permissions, yet the file must still be written,
        // so the download must not depend on those grants.
        AppTestSupport.runFor(500);
        File pdf = new File(ticket.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "appFolderName/" + pnr + ".pdf");
        assertTrue(pdf.isFile());
    }

    /** Stations swapped on the search form stay swapped when the form comes back from another screen. */
    @Test
    public void swappedStationsStayWhenTheFormResumes() throws Exception {
        // The stations helper returns a controller for the search form with MAS and SBC filled in,
        // so the activity can be paused and resumed.
        org.robolectric.android.controller.ActivityController<TrainSearch> form = new OldTrainTrip().stations("MAS", "SBC");
        TextView from = form.get().findViewById(R.id.txt_from_cityname), to = form.get().findViewById(R.id.txt_to_cityname);
        // Both labels are captured before the swap, because after it each label must hold the
        // other's old text.
        String origin = from.getText().toString(), destination = to.getText().toString();
        form.get().findViewById(R.id.swap).performClick();
        // Pausing and resuming stands in for leaving the form and coming back. A swap held only
        // until resume would be undone by this.
        form.pause().resume();
        assertEquals(destination, from.getText().toString());
        assertEquals(origin, to.getText().toString());
    }

    /** The reservation popup's berth choice and a later Yes to travel insurance both reach the booking request. */
    @Test
    public void reservationChoiceAndInsuranceReachTheBooking() throws Exception {
        OldTrainTrip trip = new OldTrainTrip();
        org.robolectric.android.controller.ActivityController<TrainPassenger> pax = trip.mailPassengers();
        // One passenger is added, so the popup choice and the insurance answer apply to a single
        // booking request.
        OldTrainTrip.addPassenger(pax, "Arun Kumar", "34", true);
        pax.get().findViewById(R.id.txt_show).performClick();
        android.app.Dialog popup = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The rb_smae_coach option is expected to reach the request as ReservationID 1.
        popup.findViewById(R.id.rb_smae_coach).performClick();
        popup.findViewById(R.id.but_Send).performClick();
        pax.get().findViewById(R.id.ins_yes).performClick();
        ((android.widget.EditText) pax.get().findViewById(R.id.edt_sms_no)).setText("9845012345");
        pax.get().findViewById(R.id.but_submit).performClick();
        AppTestSupport.runFor(500);
        // The next screen is only resolved here, so the quote request that the submit sent is
        // already stored before it is read.
        AppTestSupport.next(pax.get(), TrainBookingPreview.class);
        JSONObject request = trip.last("trainQuotes").getJSONObject("Request").getJSONObject("BookingRequest");
        assertEquals("1", request.getString("ReservationID"));
        assertTrue(request.getBoolean("TravelInsurance"));
    }

    /** A saved passenger's berth code selects its own berth when the passenger is edited. */
    @Test
    public void editingAPassengerShowsTheStoredBerth() throws Exception {
        OldTrainTrip trip = new OldTrainTrip();
        org.robolectric.android.controller.ActivityController<TrainPassenger> pax = trip.mailPassengers();
        pax.get().findViewById(R.id.lin_add_psg).performClick();
        Train_D_Passenger form = AppTestSupport.open(Train_D_Passenger.class, AppTestSupport.next(pax.get(), Train_D_Passenger.class));
        ((android.widget.EditText) form.findViewById(R.id.edt_name)).setText("Arun Kumar");
        ((android.widget.EditText) form.findViewById(R.id.edt_age)).setText("34");
        form.findViewById(R.id.edt_male).performClick();
        android.widget.Spinner berth = form.findViewById(R.id.spn_bith);
        // The third berth entry (index 2) is picked, and its label is kept, because the edit
        // screen is compared by text, not by position.
        berth.setSelection(2);
        String chosen = berth.getSelectedItem().toString();
        form.findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(300);
        // The passenger screen is paused and resumed, as it would be on returning from the form,
        // before the saved row is tapped.
        pax.pause().resume();
        AppTestSupport.tapRow(pax.get().findViewById(R.id.recyclerView), 0);
        Train_D_Passenger edit = AppTestSupport.open(Train_D_Passenger.class, AppTestSupport.next(pax.get(), Train_D_Passenger.class));
        // The reopened form must select the same berth label, which shows that the stored berth
        // code is mapped back to its spinner entry.
        assertEquals(chosen, ((android.widget.Spinner) edit.findViewById(R.id.spn_bith)).getSelectedItem().toString());
    }
}
