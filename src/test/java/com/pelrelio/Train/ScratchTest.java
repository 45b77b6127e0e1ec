package com.pelrelio.Train;

import android.content.Intent;
import com.pelrelio.android.AppTestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void smoke() throws Exception {
        OldTrainTrip trip = new OldTrainTrip();
        Intent i = trip.trainTab();
        TrainSearch s = OldTrainTrip.open(TrainSearch.class, i);
        System.out.println("TRAIN_USER_ID=" + trip.money.getString("TRAIN_USER_ID") + " Train=" + trip.money.getString("Train"));
    }
}
