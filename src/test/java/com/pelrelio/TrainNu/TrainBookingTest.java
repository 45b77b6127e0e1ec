package com.pelrelio.TrainNu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import com.pelrelio.TrainNu.Screens.FareBreakupNu;
import com.pelrelio.TrainNu.Screens.TrainAvailabiltyNu;
import com.pelrelio.TrainNu.Screens.TrainBooking_FinalNu;
import com.pelrelio.TrainNu.Screens.TrainPassengerNu;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import java.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TrainBookingTest {

    @Test
    public void bookTwoPassengersAndSeeTheTicket() {
        TrainTrip trip = new TrainTrip();
        TrainAvailabiltyNu list = TrainTrip.open(TrainAvailabiltyNu.class, trip.search("MAS", "SBC", LocalDate.now().plusDays(10)));
        TrainTrip.tapClass(list, "CHENNAI BENGALURU MAIL", "SL");
        FareBreakupNu fare = TrainTrip.open(FareBreakupNu.class, TrainTrip.next(list, FareBreakupNu.class));
        assertEquals("12657", trip.money.getString("TrainNo"));
        assertEquals("SL", trip.money.getString("TrainClass"));
        Intent paxIntent = TrainTrip.confirmFare(fare);
        ActivityController<TrainPassengerNu> pax = Robolectric.buildActivity(TrainPassengerNu.class, paxIntent).setup();
        TrainTrip.addPassenger(pax, "Arun Kumar", "34", true);
        TrainTrip.addPassenger(pax, "Divya Arun", "31", false);
        ((EditText) pax.get().findViewById(R.id.edt_sms_no)).setText("9845012345");
        pax.get().findViewById(R.id.but_submit).performClick();
        AppTestSupport.runFor(500);
        Intent review = TrainTrip.next(pax.get(), TrainBooking_FinalNu.class);
        assertTrue(trip.money.getString("TRAIN_TID").startsWith("T"));
    }
}
