/*
 * Drives the older pending-track screens end to end under Robolectric. Each test builds an
 * OldTrainTrip, which logs in and takes a booking as far as the IRCTC page and leaves it there.
 * The test then follows TrainSearch's track link through PendingTracks and PendingList to
 * PendingTrackView. It reads the server's JSON data to check what the update dialog changes. If
 * TrainApi.irctcPays is on before the payment, the track turns BOOKED and one booking is added.
 * Otherwise the track stays PENDING and a countdown dialog is shown. openTrack is the shared route
 * for the first two tests; the third repeats it inline so it can press each row's Show button.
 */
package com.pelrelio.Train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stub.server.TrainApi;

/** The older pending tracks: a payment left at the IRCTC page is listed, viewed and marked updated by hand. */
@RunWith(RobolectricTestRunner.class)
public class OldTrainPendingTest {

    /**
     * The agent paid on the IRCTC page but the app never got back from it: the track is listed as
     * pending, and marking it updated makes the booking.
     */
    @Test
    public void aPaidTrackIsBookedWhenMarkedUpdated() throws Exception {
        OldTrainTrip trip = new OldTrainTrip();
        trip.leaveAtIrctcPage();
        // This is set after leaveAtIrctcPage because OldTrainTrip's constructor resets it to
        // false, and it must be on before payAtIrctc makes the payment.
        TrainApi.irctcPays = true;
        // payAtIrctc posts the login and OTP straight to the server and never hands the landing
        // page to the WebView, so the app is not told of the payment and the track stays pending.
        trip.payAtIrctc();
        JSONObject track = trip.last("trainTracks");
        // The booking count is taken before the update, so the check below can require exactly one
        // new booking rather than just a nonzero count.
        int booked = trip.server.data().getJSONArray("trainBookings").length();

        // Besides opening the screen, openTrack asserts the row's train name, a time left starting
        // at 29 minutes, and the departure-arrival times.
        PendingTrackView view = openTrack(trip, "12657/CHENNAI BENGALURU MAIL");
        assertEquals(track.getString("TRACKID"), ((TextView) view.findViewById(R.id.txt_trackid)).getText().toString());
        assertEquals("PENDING", ((TextView) view.findViewById(R.id.txt_status)).getText().toString());
        view.findViewById(R.id.but_update).performClick();
        // but_Send on the dialog opened by Update sends the request; runFor gives the reply time
        // to be handled before the status and booking checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(500);
        assertEquals("BOOKED", track.getString("STATUS"));
        assertEquals(booked + 1, trip.server.data().getJSONArray("trainBookings").length());
        JSONObject booking = trip.last("trainBookings");
        assertEquals(track.getString("TRACKID"), booking.getString("TrackID"));
        // The success dialog must quote the PNR of the booking just appended, which ties the
        // message to the server record for this track.
        assertEquals("Ticket booked: PNR " + booking.getString("PNR") + ".",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sub_header)).getText().toString());
    }

    /** A track IRCTC has no payment for can't be marked updated: the screen shows IRCTC's answer and its countdown. */
    @Test
    public void anUnpaidTrackStaysPending() throws Exception {
        // irctcPays is left at the false value the constructor set, so no payment exists for this
        // track when Update is sent.
        OldTrainTrip trip = new OldTrainTrip();
        trip.leaveAtIrctcPage();
        JSONObject track = trip.last("trainTracks");
        PendingTrackView view = openTrack(trip, "12657/CHENNAI BENGALURU MAIL");
        view.findViewById(R.id.but_update).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(500);
        assertEquals("PENDING", track.getString("STATUS"));
        // The latest dialog is now the wait dialog that the failed update opened, not the one that
        // sent it.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertEquals("IRCTC has not confirmed the payment of track " + track.getString("TRACKID") + ".",
                ((TextView) wait.findViewById(R.id.txt_head)).getText().toString());
        AppTestSupport.countsDownToDelete(wait);
    }

    /** Each row's Show button, clicked as a keyboard or screen reader clicks it (no finger on the list), opens that row's track. */
    @Test
    public void eachShowButtonOpensItsOwnTrack() throws Exception {
        OldTrainTrip trip = new OldTrainTrip();
        trip.leaveAtIrctcPage();
        // The newest entry in trainTracks belongs to the trip just left pending, so reading it
        // after each leaveAtIrctcPage gives two different ids.
        String first = trip.last("trainTracks").getString("TRACKID");
        trip.leaveAtIrctcPage();
        String second = trip.last("trainTracks").getString("TRACKID");
        TrainSearch search = AppTestSupport.open(TrainSearch.class, trip.trainTab());
        search.findViewById(R.id.lin_track).performClick();
        PendingTracks form = AppTestSupport.open(PendingTracks.class, AppTestSupport.next(search, PendingTracks.class));
        form.findViewById(R.id.but_submit).performClick();
        AppTestSupport.runFor(500);
        PendingList list = AppTestSupport.open(PendingList.class, AppTestSupport.next(form, PendingList.class));
        RecyclerView rows = list.findViewById(R.id.recycler);
        // A set makes the check ignore the order the list shows the rows in, but it still fails if
        // both buttons open the same track, because the set would then hold a single id.
        java.util.Set<String> opened = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) {
            // The Show button is clicked directly, with no tapRow first, so the list gets no touch
            // before the click.
            AppTestSupport.row(rows, i).findViewById(R.id.but_show).performClick();
            AppTestSupport.runFor(500);
            // next(list, ...) takes the Intent this click started, so each pass reads a newly
            // opened PendingTrackView.
            PendingTrackView view = AppTestSupport.open(PendingTrackView.class, AppTestSupport.next(list, PendingTrackView.class));
            opened.add(((TextView) view.findViewById(R.id.txt_trackid)).getText().toString());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(first, second)), opened);
    }

    /** TrainSearch's track link, PendingTracks for today, the row of the train and its Show button. */
    private static PendingTrackView openTrack(OldTrainTrip trip, String trainName) {
        TrainSearch search = AppTestSupport.open(TrainSearch.class, trip.trainTab());
        search.findViewById(R.id.lin_track).performClick();
        PendingTracks form = AppTestSupport.open(PendingTracks.class, AppTestSupport.next(search, PendingTracks.class));
        form.findViewById(R.id.but_submit).performClick();
        AppTestSupport.runFor(500);
        PendingList list = AppTestSupport.open(PendingList.class, AppTestSupport.next(form, PendingList.class));
        RecyclerView rows = list.findViewById(R.id.recycler);
        AppTestSupport.tapRow(rows, 0);
        View row = rows.getLayoutManager().findViewByPosition(0);
        assertEquals(trainName, ((TextView) row.findViewById(R.id.txt_trainname)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.txt_timeleft)).getText().toString().startsWith("29:")); // a fresh track's minutes:seconds left
        // These are the mail's departure and arrival times, 23:40 to 06:40 overnight.
        assertEquals("23:40-06:40", ((TextView) row.findViewById(R.id.txt_deparrtime)).getText().toString());
        row.findViewById(R.id.but_show).performClick();
        AppTestSupport.runFor(500);
        return AppTestSupport.open(PendingTrackView.class, AppTestSupport.next(list, PendingTrackView.class));
    }
}
