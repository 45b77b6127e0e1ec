package com.pelrelio.TrainNu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.pelrelio.TrainNu.Screens.TrainAvailabiltyNu;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import java.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        TrainAvailabiltyNu list = TrainTrip.open(TrainAvailabiltyNu.class, avail);
        RecyclerView trains = list.findViewById(R.id.recycleViewContainerr);
        assertNotNull(trains.getAdapter());
        assertTrue(trains.getAdapter().getItemCount() >= 2);
    }
}
