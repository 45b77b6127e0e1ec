package com.pelrelio.TrainNu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import com.pelrelio.TrainNu.Screens.TrainAvailabiltyNu;
import com.pelrelio.TrainNu.Screens.TrainSearchNu;
import com.pelrelio.android.AppTestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrainSearchTest {

    @Test
    public void searchOpensAvailability() {
        TrainTrip trip = new TrainTrip();
        TrainSearchNu search = TrainTrip.open(TrainSearchNu.class, trip.trainTile());
        assertNotNull(search);
    }
}
