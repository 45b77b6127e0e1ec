/*
 * Exercises TrainAvailabiltyNu, the newer availability list, for MAS to SBC as reached through
 * TrainTrip.search. The tests step the day forward and back, toggle a favourite, open a train's
 * stop sheet, pick a class into FareBreakupNu, share a checked train, sort, and filter by class
 * and by arrival slot. trains() predicts the list length for each weekday, so the dated tests
 * choose a weekday whose count is known. Filters are applied by opening the filter dialog, tapping
 * options and OK, then reading the same RecyclerView's adapter. trip.money is read to confirm the
 * date and class the screen stored.
 */
package com.pelrelio.TrainNu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.RacDatabaseHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrelio.TrainNu.Screens.FareBreakupNu;
import com.pelrelio.TrainNu.Screens.TrainAvailabiltyNu;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TrainAvailabilityTest {

    /** MAS-SBC trains of the stand-in: the mail and the Brindavan daily, the Shatabdi except Wednesdays, Egmore-Yesvantpur Wed/Sat. */
    static int trains(LocalDate day) {
        DayOfWeek d = day.getDayOfWeek();
        // Worked values: Friday gives 2+1+0 = 3, Saturday 2+1+1 = 4, Wednesday 2+0+1 = 3, and any
        // other day 2+1+0 = 3.
        return 2 + (d == DayOfWeek.WEDNESDAY ? 0 : 1) + (d == DayOfWeek.WEDNESDAY || d == DayOfWeek.SATURDAY ? 1 : 0);
    }

    @Test
    public void nextAndPreviousDayFavouriteScheduleAndFare() {
        TrainTrip trip = new TrainTrip();
        // plusDays(3) followed by next(FRIDAY) always lands at least four days ahead, so the day
        // before stays in the future. Friday's 3 trains against Saturday's 4 means a correct
        // reload must change the count.
        LocalDate friday = LocalDate.now().plusDays(3).with(TemporalAdjusters.next(DayOfWeek.FRIDAY));
        TrainAvailabiltyNu list = AppTestSupport.open(TrainAvailabiltyNu.class, trip.search("MAS", "SBC", friday));
        RecyclerView trains = list.findViewById(R.id.recycleViewContainerr);
        assertEquals(trains(friday), trains.getAdapter().getItemCount());

        list.findViewById(R.id.linright).performClick();
        AppTestSupport.runFor(500);
        // The screen stores the new day in the same dmy format TrainTrip uses to build the search.
        assertEquals(TrainTrip.dmy(friday.plusDays(1)), trip.money.getString("TRAIN_Date"));
        assertEquals(trains(friday.plusDays(1)), trains.getAdapter().getItemCount());
        list.findViewById(R.id.linleft).performClick();
        AppTestSupport.runFor(500);
        // Stepping back only rechecks the stored date; the count for Friday was already verified.
        assertEquals(TrainTrip.dmy(friday), trip.money.getString("TRAIN_Date"));

        // Favourite is a toggle: the first click adds one MAS-SBC row, and the second removes it.
        // A new helper is created for each check, so the database is read again.
        list.findViewById(R.id.lin_favorite).performClick();
        assertEquals(1, new RacDatabaseHelper(list).getFavouriteJourney("MAS", "SBC").getCount());
        list.findViewById(R.id.lin_favorite).performClick();
        assertEquals(0, new RacDatabaseHelper(list).getFavouriteJourney("MAS", "SBC").getCount());

        AppTestSupport.layout(trains);
        View first = trains.getLayoutManager().findViewByPosition(0);
        first.findViewById(R.id.img_station).performClick();
        AppTestSupport.runFor(500);
        BottomSheetDialog stations = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        RecyclerView stops = stations.findViewById(R.id.recycleViewContainerr);
        assertNotNull(stops.getAdapter());
        assertEquals(4, stops.getAdapter().getItemCount());

        // The preferences are read only after FareBreakupNu is opened from the Intent the 3A
        // button started.
        TrainTrip.tapClass(list, "CHENNAI BENGALURU MAIL", "3A");
        AppTestSupport.open(FareBreakupNu.class, AppTestSupport.next(list, FareBreakupNu.class));
        assertEquals("3A", trip.money.getString("TrainClass"));
        assertEquals("MAS", trip.money.getString("TRAIN_F_CODE"));
        assertEquals("SBC", trip.money.getString("TRAIN_T_CODE"));
    }

    @Test
    public void filterByClassAndShareSelectedTrains() {
        TrainTrip trip = new TrainTrip();
        TrainAvailabiltyNu list = AppTestSupport.open(TrainAvailabiltyNu.class, trip.search("MAS", "SBC", LocalDate.now().plusDays(12)));
        RecyclerView trains = list.findViewById(R.id.recycleViewContainerr);
        AppTestSupport.layout(trains);
        // The checked row is what gets shared. The gmail option starts a chooser whose
        // EXTRA_INTENT carries the send Intent and its text.
        trains.getLayoutManager().findViewByPosition(0).findViewById(R.id.chkbx).performClick();
        list.findViewById(R.id.linshare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gmail).performClick();
        android.content.Intent mail = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        android.content.Intent send = mail.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(android.content.Intent.EXTRA_TEXT).contains("MAS"));

        // txtLate orders by latest departure, and the mail leaves at 23:40. The list is scrolled
        // to the top and laid out so position 0 has a view to read.
        list.findViewById(R.id.txtLate).performClick();
        trains.scrollToPosition(0);
        AppTestSupport.layout(trains);
        assertNotNull("latest departure first", AppTestSupport.withText(trains.getLayoutManager().findViewByPosition(0), "CHENNAI BENGALURU MAIL"));

        list.findViewById(R.id.lin_filter).performClick();
        AppTestSupport.runFor(100);
        android.app.Dialog filter = ShadowDialog.getLatestDialog();
        View label = AppTestSupport.withText(filter.getWindow().getDecorView(), "2S - SECOND SITTING");
        View card = label;
        // The code climbs from the option's label to its nearest ancestor with a click listener.
        // tapOn is then given that ancestor's parent and the label.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        AppTestSupport.tapOn((View) card.getParent(), label);
        AppTestSupport.runFor(500);
        filter.findViewById(R.id.but_ok).performClick();
        AppTestSupport.runFor(300);
        // Each row is scrolled into view and laid out first, because findViewByPosition returns
        // null for rows that are not laid out. After the 2S filter, only the Brindavan row shows
        // 2S, and no row shows SL or CC.
        for (int i = 0; i < trains.getAdapter().getItemCount(); i++) {
            trains.scrollToPosition(i);
            AppTestSupport.layout(trains);
            View row = trains.getLayoutManager().findViewByPosition(i);
            boolean brindavan = AppTestSupport.withText(row, "BRINDAVAN") != null;
            assertEquals(brindavan, AppTestSupport.exactText(row, "2S") != null);
            assertEquals(null, AppTestSupport.exactText(row, "SL"));
            assertEquals(null, AppTestSupport.exactText(row, "CC"));
        }
    }

    @Test
    public void arrivalSlotsCountTheMinutesAndClearAllStartsAfresh() {
        TrainTrip trip = new TrainTrip();
        // Saturday is used because it is one of the two days the Egmore-Yesvantpur train runs,
        // which gives four trains.
        LocalDate saturday = LocalDate.now().plusDays(3).with(TemporalAdjusters.next(DayOfWeek.SATURDAY));
        TrainAvailabiltyNu list = AppTestSupport.open(TrainAvailabiltyNu.class, trip.search("MAS", "SBC", saturday));
        RecyclerView trains = list.findViewById(R.id.recycleViewContainerr);
        assertEquals(trains(saturday), trains.getAdapter().getItemCount());

        // arriving 0-6: the Egmore-Yesvantpur train (03:35), not the mail (06:40)
        list.findViewById(R.id.lin_filter).performClick();
        AppTestSupport.runFor(100);
        android.app.Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.linfirstarr).performClick();
        filter.findViewById(R.id.but_ok).performClick();
        AppTestSupport.runFor(300);
        // Of the four trains, only the one arriving at 03:35 falls in the first slot.
        assertEquals(1, trains.getAdapter().getItemCount());
        AppTestSupport.layout(trains);
        assertNotNull(AppTestSupport.withText(trains.getLayoutManager().findViewByPosition(0), "EGMORE"));

        // Clear all, then arriving 12-18: the Brindavan (13:50) alone
        list.findViewById(R.id.lin_filter).performClick();
        AppTestSupport.runFor(100);
        filter = ShadowDialog.getLatestDialog();
        // Clear all runs before the third slot is tapped, so the first slot chosen earlier no
        // longer applies and only the Brindavan, arriving at 13:50, remains.
        filter.findViewById(R.id.txt_ClearAll).performClick();
        filter.findViewById(R.id.linthirdarr).performClick();
        filter.findViewById(R.id.but_ok).performClick();
        AppTestSupport.runFor(300);
        assertEquals(1, trains.getAdapter().getItemCount());
        AppTestSupport.layout(trains);
        assertNotNull(AppTestSupport.withText(trains.getLayoutManager().findViewByPosition(0), "BRINDAVAN"));
    }
}
