package com.pelrelio.Airline.Screens;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;
import app.prefs.MoneyPrefs;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1 of the booking: passenger details (cities, passengers through the form, contact, Continue). */
@RunWith(RobolectricTestRunner.class)
public class FlightPassengerTest {
    private MoneyPrefs money;

    @Before
    public void setUp() {
        money = MoneyPrefs.getInstance(AppTestSupport.freshApp());
    }

    @Test
    public void passengerFormFilledAndContinuedOpensMealsAndBaggage() throws Exception {
        FlightPassenger passenger = FlightBookingSteps.openPassenger(FlightBookingSteps.checkedFare("6E-2131"));
        assertEquals("Mumbai, India", ((TextView) passenger.findViewById(R.id.txt_org)).getText().toString());
        assertEquals("BOM", money.getString("Worgin"));

        Intent next = FlightBookingSteps.continueWithOneAdult(passenger);
        assertEquals("1/1", ((TextView) passenger.findViewById(R.id.txt_adult_count)).getText().toString());
        assertEquals(SSRScreen_new.class.getName(), next.getComponent().getClassName());
        assertEquals("9840012345", money.getString("Cus_MobileNo"));
        assertEquals("arun.kumar@example.com", money.getString("Cus_EmailID"));
    }
}
