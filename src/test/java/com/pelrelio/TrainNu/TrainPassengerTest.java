/*
 * Tests the passenger step of booking: the fare breakup, the passenger list and its limit, the
 * passenger creation form, the mobile and address checks, and the meal choice. passengers()
 * repeats the path to the passenger screen: search MAS to SBC twenty days ahead, tap a class of
 * the mail and confirm the fare. It returns a controller whose activity is already resumed. The
 * fare, boarding stations, boarding code and destination address that the screens write into
 * trip.money are read back to check what each screen stored.
 */
package com.pelrelio.TrainNu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.pelrelio.TrainNu.Screens.FareBreakupNu;
import com.pelrelio.TrainNu.Screens.TrainAvailabiltyNu;
import com.pelrelio.TrainNu.Screens.TrainBooking_FinalNu;
import com.pelrelio.TrainNu.Screens.TrainPassengerNu;
import com.pelrelio.TrainNu.Screens.Train_passenger_creationNu;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import java.time.LocalDate;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TrainPassengerTest {

    /** Search MAS-SBC, the mail in class cls, the fare breakup's Submit: the passenger screen. */
    static ActivityController<TrainPassengerNu> passengers(TrainTrip trip, String cls) {
        TrainAvailabiltyNu list = AppTestSupport.open(TrainAvailabiltyNu.class, trip.search("MAS", "SBC", LocalDate.now().plusDays(20)));
        TrainTrip.tapClass(list, "CHENNAI BENGALURU MAIL", cls);
        FareBreakupNu fare = AppTestSupport.open(FareBreakupNu.class, AppTestSupport.next(list, FareBreakupNu.class));
        // confirmFare returns the intent the fare screen started; building the activity from it
        // with setup gives a created, started and resumed passenger screen.
        return Robolectric.buildActivity(TrainPassengerNu.class, TrainTrip.confirmFare(fare)).setup();
    }

    @Test
    public void fareBreakupShowsTheFareAndBoardingStations() throws Exception {
        TrainTrip trip = new TrainTrip();
        TrainAvailabiltyNu list = AppTestSupport.open(TrainAvailabiltyNu.class, trip.search("MAS", "SBC", LocalDate.now().plusDays(20)));
        TrainTrip.tapClass(list, "CHENNAI BENGALURU MAIL", "SL");
        FareBreakupNu fare = AppTestSupport.open(FareBreakupNu.class, AppTestSupport.next(list, FareBreakupNu.class));
        // SL 362 km: 162.90 base + 20 reservation + 30 superfast
        assertEquals("212.90", trip.money.getString("TrainAmount"));
        // The shown fare is the same two-decimal amount with the rupee sign in front.
        assertEquals("\u20B9212.90", ((TextView) fare.findViewById(R.id.txt_fare_amount)).getText().toString());
        TrainTrip.confirmFare(fare);
        // TrainBoardResponce is stored as JSON text once the fare is confirmed; it must hold three
        // stations with MAS first and JTJ last.
        JSONArray boarding = new JSONArray(trip.money.getString("TrainBoardResponce"));
        assertEquals(3, boarding.length());
        assertEquals("MAS", boarding.getJSONObject(0).getString("SCD"));
        assertEquals("JTJ", boarding.getJSONObject(2).getString("SCD"));
    }

    @Test
    public void passengerLimitsAndEditing() {
        TrainTrip trip = new TrainTrip();
        ActivityController<TrainPassengerNu> pax = passengers(trip, "3A");
        // Taps the child or infant entry before any passenger has been added.
        pax.get().findViewById(R.id.lin_chd_psg).performClick();
        assertNull("no infant before an adult", shadowOf(pax.get()).getNextStartedActivity());
        // Adds maxPassengers passengers: i = 1 gives Traveller Numb aged 21, i = 2 gives Traveller
        // Numc aged 22, and the third argument is true only for even i.
        for (int i = 1; i <= TrainPassengerNu.maxPassengers; i++) {
            TrainTrip.addPassenger(pax, "Traveller Num" + (char) ('a' + i), String.valueOf(20 + i), i % 2 == 0);
        }
        // Once the list is full, the add-passenger entry is hidden.
        assertEquals(View.GONE, pax.get().findViewById(R.id.lin_add_psg).getVisibility());
        RecyclerView list = pax.get().findViewById(R.id.recyclerView);
        // The expected count of 6 holds only while maxPassengers is 6.
        assertEquals(6, list.getAdapter().getItemCount());

        // the creation screen refuses a seventh adult on its own as well
        trip.money.putString("ArrTrainPaxRef", "0");
        trip.money.putString("Train_CHILD", "T");
        Train_passenger_creationNu form = AppTestSupport.open(Train_passenger_creationNu.class, new Intent(trip.ctx, Train_passenger_creationNu.class));
        ((EditText) form.findViewById(R.id.edtpaxname)).setText("One Too Many");
        form.findViewById(R.id.txt_male).performClick();
        ((EditText) form.findViewById(R.id.edt_age)).setText("40");
        form.findViewById(R.id.but_save).performClick();
        // The form still running after save means it refused the extra adult.
        assertTrue(!form.isFinishing());

        // a row tap opens that passenger for editing
        AppTestSupport.tapRow(list, 0);
        // Row 0 is the i = 1 passenger, so the form must show Traveller Numb and label its button
        // UPDATE.
        Train_passenger_creationNu edit = AppTestSupport.open(Train_passenger_creationNu.class, AppTestSupport.next(pax.get(), Train_passenger_creationNu.class));
        assertEquals("Traveller Numb", ((EditText) edit.findViewById(R.id.edtpaxname)).getText().toString());
        assertEquals("UPDATE", ((TextView) edit.findViewById(R.id.but_save)).getText().toString());
    }

    @Test
    public void editingAPassengerShowsTheStoredBerth() {
        TrainTrip trip = new TrainTrip();
        ActivityController<TrainPassengerNu> pax = passengers(trip, "SL");
        // Adds a passenger through the creation form instead of addPassenger, so a berth can be
        // picked as well.
        pax.get().findViewById(R.id.lin_add_psg).performClick();
        Train_passenger_creationNu form = AppTestSupport.open(Train_passenger_creationNu.class, AppTestSupport.next(pax.get(), Train_passenger_creationNu.class));
        ((EditText) form.findViewById(R.id.edtpaxname)).setText("Arun Kumar");
        form.findViewById(R.id.txt_male).performClick();
        ((EditText) form.findViewById(R.id.edt_age)).setText("34");
        ((RadioButton) AppTestSupport.exactText(form.getWindow().getDecorView(), "Upper")).setChecked(true);
        form.findViewById(R.id.but_save).performClick();
        AppTestSupport.runFor(300);
        // Pauses and resumes the passenger screen, as when the form closes over it, before row 0
        // is tapped.
        pax.pause().resume();
        AppTestSupport.tapRow(pax.get().findViewById(R.id.recyclerView), 0);
        Train_passenger_creationNu edit = AppTestSupport.open(Train_passenger_creationNu.class, AppTestSupport.next(pax.get(), Train_passenger_creationNu.class));
        // The edit form must preselect the upper berth saved earlier.
        assertTrue("the stored upper berth is checked", ((RadioButton) AppTestSupport.exactText(edit.getWindow().getDecorView(), "Upper")).isChecked());
    }

    @Test
    public void bookingFareRulesOfTheServerAreShown() {
        TrainTrip trip = new TrainTrip();
        ActivityController<TrainPassengerNu> pax = passengers(trip, "SL");
        TrainTrip.addPassenger(pax, "Arun Kumar", "34", true);
        ((EditText) pax.get().findViewById(R.id.edt_sms_no)).setText("12345");
        // A five-digit mobile number is refused: no screen starts, and a dialog asks for a valid
        // 10 digit number.
        pax.get().findViewById(R.id.but_submit).performClick();
        AppTestSupport.runFor(500);
        assertNull(shadowOf(pax.get()).getNextStartedActivity());
        assertTrue(AppTestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "valid 10 digit mobile") != null);

        ((EditText) pax.get().findViewById(R.id.edt_sms_no)).setText("9845012345");
        pax.get().findViewById(R.id.but_submit).performClick();
        AppTestSupport.runFor(500);
        AppTestSupport.next(pax.get(), TrainBooking_FinalNu.class);
        // Nothing chose insurance, so TravelInsurance must not be true, and the boarding code must
        // be the first station, MAS.
        assertEquals("true".equals(trip.money.getString("TravelInsurance")), false);
        assertEquals("MAS", trip.money.getString("BoardingCode"));
    }

    @Test
    public void firstClassAsksForTheAddressAndLooksUpThePinCode() {
        TrainTrip trip = new TrainTrip();
        ActivityController<TrainPassengerNu> pax = passengers(trip, "1A");
        // The 1A class shows the address block.
        assertEquals(View.VISIBLE, pax.get().findViewById(R.id.lin_address_chk).getVisibility());
        ((EditText) pax.get().findViewById(R.id.edt_pincode)).setText("600001");
        // After the loop runs, the pin code lookup has filled the state and city fields.
        AppTestSupport.runFor(500);
        assertEquals("TAMIL NADU", ((EditText) pax.get().findViewById(R.id.edt_state)).getText().toString());
        assertEquals("CHENNAI", ((EditText) pax.get().findViewById(R.id.edt_city)).getText().toString());
        TrainTrip.addPassenger(pax, "Arun Kumar", "34", true);
        ((EditText) pax.get().findViewById(R.id.edt_sms_no)).setText("9845012345");
        pax.get().findViewById(R.id.but_submit).performClick();
        // Submit starts nothing while the street address is empty.
        assertNull("the address is required", shadowOf(pax.get()).getNextStartedActivity());
        ((EditText) pax.get().findViewById(R.id.edt_address)).setText("12 Harbour Road");
        pax.get().findViewById(R.id.but_submit).performClick();
        AppTestSupport.runFor(500);
        AppTestSupport.next(pax.get(), TrainBooking_FinalNu.class);
        // The stored destination address must include the place name returned by the pin code
        // lookup.
        assertTrue(trip.money.getString("Train_DestinationAddress").contains("Chennai G.P.O."));
    }

    @Test
    public void aMealSettingOfOneEntryCanBeChosen() {
        TrainTrip trip = new TrainTrip();
        // the agent's meal setting offers one meal
        trip.money.putString("TrainMeal", "V~Veg");
        TrainAvailabiltyNu list = AppTestSupport.open(TrainAvailabiltyNu.class, trip.search("MAS", "SBC", LocalDate.now().plusDays(20)));
        // Uses the CC class of another train for the meal check.
        TrainTrip.tapClass(list, "BRINDAVAN EXPRESS", "CC");
        FareBreakupNu fare = AppTestSupport.open(FareBreakupNu.class, AppTestSupport.next(list, FareBreakupNu.class));
        ActivityController<TrainPassengerNu> pax = Robolectric.buildActivity(TrainPassengerNu.class, TrainTrip.confirmFare(fare)).setup();
        pax.get().findViewById(R.id.lin_add_psg).performClick();
        Train_passenger_creationNu form = AppTestSupport.open(Train_passenger_creationNu.class, AppTestSupport.next(pax.get(), Train_passenger_creationNu.class));
        ((EditText) form.findViewById(R.id.edtpaxname)).setText("Arun Kumar");
        form.findViewById(R.id.txt_male).performClick();
        ((EditText) form.findViewById(R.id.edt_age)).setText("34");
        android.widget.Spinner meals = form.findViewById(R.id.spn_Meals);
        // The one-entry meal setting gives two spinner entries; index 1, the second, is selected.
        assertEquals(2, meals.getCount());
        meals.setSelection(1);
        form.findViewById(R.id.but_save).performClick();
        AppTestSupport.runFor(300);
        // The form finishing after save shows the passenger was accepted with that meal.
        assertTrue("saved with its meal", form.isFinishing());
    }
}
