package com.pelrelio.TrainNu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.RacDatabaseHelper;
import com.pelrelio.TrainNu.Booking.Screens.TrainRenewalOTP;
import com.pelrelio.TrainNu.Screens.TrainAvailabiltyNu;
import com.pelrelio.TrainNu.Screens.TrainSearchNu;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import java.time.LocalDate;
import java.time.ZoneId;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TrainSearchTest {

    @Test
    public void searchOpensAvailability() {
        TrainTrip trip = new TrainTrip();
        LocalDate day = LocalDate.now().plusDays(10);
        Intent avail = trip.search("MAS", "SBC", day);
        assertEquals("MAS", trip.money.getString("TRAIN_From"));
        assertEquals("KSR BENGALURU(SBC)", trip.money.getString("TRAIN_ToName"));
        assertEquals(TrainTrip.dmy(day), trip.money.getString("TRAIN_Date"));
        assertEquals("GN", trip.money.getString("TrainQuota"));
        assertTrue(trip.server.data().optJSONObject("trainDevices").has(TrainTrip.TERMINAL));
        Cursor recent = new RacDatabaseHelper(trip.ctx).getTrainRecentSearches();
        assertEquals(1, recent.getCount());
        TrainAvailabiltyNu list = TrainTrip.open(TrainAvailabiltyNu.class, avail);
        RecyclerView trains = list.findViewById(R.id.recycleViewContainerr);
        // MAS-SBC: the mail and the Brindavan daily, the Shatabdi except Wednesdays, the Egmore-Yesvantpur train Wed/Sat
        String dow = day.getDayOfWeek().name();
        int expected = 2 + (dow.equals("WEDNESDAY") ? 0 : 1) + (dow.equals("WEDNESDAY") || dow.equals("SATURDAY") ? 1 : 0);
        assertEquals(expected, trains.getAdapter().getItemCount());
    }

    @Test
    public void agentWithoutIrctcIdIsSentToRegisterIt() {
        TrainTrip trip = new TrainTrip();
        TrainSearchNu search = trip.form("MAS", "SBC", LocalDate.now().plusDays(5));
        trip.money.putString("TRAIN_USER_ID", "");
        search.findViewById(R.id.crd_search).performClick();
        Dialog idCheck = ShadowDialog.getLatestDialog();
        idCheck.findViewById(R.id.button).performClick();
        TrainTrip.next(search, TrainRenewalOTP.class);
    }

    @Test
    public void expiredIdIsStoppedAndIdDueForRenewalGoesToRenewal() throws Exception {
        TrainTrip trip = new TrainTrip();
        TrainSearchNu search = trip.form("MAS", "SBC", LocalDate.now().plusDays(5));
        trip.server.data().getJSONObject("trainIds").getJSONObject("HARBOUR01").put("ExpiryDate", LocalDate.now().minusDays(1).toString());
        search.findViewById(R.id.crd_search).performClick();
        AppTestSupport.runFor(300);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txt_content);
        assertTrue(message.getText().toString().contains("expired"));
        assertEquals(null, org.robolectric.Shadows.shadowOf(search).getNextStartedActivity());

        trip.server.data().getJSONObject("trainIds").getJSONObject("HARBOUR01").put("ExpiryDate", LocalDate.now().plusDays(10).toString());
        search.findViewById(R.id.crd_search).performClick();
        AppTestSupport.runFor(300);
        TrainTrip.next(search, TrainRenewalOTP.class);
    }

    @Test
    public void journeyDateIsLimitedToTrainAvailDays() {
        TrainTrip trip = new TrainTrip();
        TrainSearchNu search = TrainTrip.open(TrainSearchNu.class, trip.trainTile());
        DatePickerDialog picker = TrainTrip.pickDate(search, LocalDate.now().plusDays(3));
        int days = Integer.parseInt(trip.money.getString("TrainAvailDays"));
        LocalDate max = java.time.Instant.ofEpochMilli(picker.getDatePicker().getMaxDate()).atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate min = java.time.Instant.ofEpochMilli(picker.getDatePicker().getMinDate()).atZone(ZoneId.systemDefault()).toLocalDate();
        assertEquals(LocalDate.now().plusDays(days), max);
        assertEquals(LocalDate.now(), min);
        assertNotNull(search);
    }
}
