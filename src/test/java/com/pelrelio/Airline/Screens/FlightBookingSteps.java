package com.pelrelio.Airline.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The booking tests' path: a checked fare of the one-way list, then the booking screens as the user goes. */
final class FlightBookingSteps {
    static ActivityController<FlightPassenger> passengerController;

    private FlightBookingSteps() {}

    /** Login, search BOM-DEL for 2 adults and a child, the flight's first fare, Done: the Intent of FlightPassenger. */
    static Intent checkedFare(String flightNumber) throws InterruptedException {
        return checkedFare("Delhi", flightNumber);
    }

    /** The same from Mumbai to another city. */
    static Intent checkedFare(String to, String flightNumber) throws InterruptedException {
        FlightSearch search = FlightSession.openSearch();
        FlightSession.pickCity(search, R.id.Lin_Orgin, "Mumbai");
        FlightSession.pickCity(search, R.id.Lin_Des, to);
        twoAdultsAndAChild(search);
        AvailabilityOneway list = FlightSession.openOneway(FlightSession.search(search));
        int row = -1;
        for (int i = 0; i < list.flightItems.size(); i++) {
            row = list.flightItems.get(i).getFlightNumber().equals(flightNumber) ? i : row;
        }
        AppTestSupport.tapRow(list.findViewById(R.id.recylerview), row);
        Dialog sheet = ShadowDialog.getLatestDialog();
        AppTestSupport.tapRow(sheet.findViewById(R.id.recylerflightfare), 0);
        sheet.findViewById(R.id.but_done).performClick();
        AppTestSupport.runFor(500);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FlightPassenger.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The search form's passenger popup: 2 adults and a child. */
    static void twoAdultsAndAChild(FlightSearch search) {
        search.findViewById(R.id.Passenger_Count).performClick();
        Dialog pax = ShadowDialog.getLatestDialog();
        pax.findViewById(R.id.but_adult_add).performClick();
        pax.findViewById(R.id.but_child_add).performClick();
        pax.findViewById(R.id.but_Send).performClick();
    }

    /** Opens FlightPassenger and waits for its city look-ups (Continue is enabled once they are back). */
    static FlightPassenger openPassenger(Intent intent) throws InterruptedException {
        passengerController = Robolectric.buildActivity(FlightPassenger.class, intent).setup();
        FlightPassenger screen = passengerController.get();
        AppTestSupport.await(() -> screen.findViewById(R.id.but_continue).isEnabled());
        assertTrue("the city look-ups did not come back", screen.findViewById(R.id.but_continue).isEnabled());
        AppTestSupport.runFor(300);
        return screen;
    }

    /** Taps the add card of a passenger type and returns the passenger form it opens. */
    static FlightCreatePassenger openForm(Activity passenger, int addCard) {
        passenger.findViewById(addCard).performClick();
        Intent intent = shadowOf(passenger).getNextStartedActivity();
        assertEquals(FlightCreatePassenger.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FlightCreatePassenger.class, intent).setup().get();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Adds a passenger through the add card's form (a date of birth and passport where the form asks for them) and comes back to the passenger screen. */
    static void addPassenger(FlightPassenger passenger, int addCard, String first, String last) {
        FlightCreatePassenger form = openForm(passenger, addCard);
        type(form, R.id.edt_firstname, first);
        type(form, R.id.edt_lastname, last);
        if (form.findViewById(R.id.lin_dob).getVisibility() == android.view.View.VISIBLE) {
            type(form, R.id.edt_dob, addCard == R.id.lin_add_child ? "14/02/2018" : "10/05/1985");
        }
        if (form.findViewById(R.id.lin_passport).getVisibility() == android.view.View.VISIBLE) {
            type(form, R.id.edt_passportno, "Z" + first.length() + "412345");
            type(form, R.id.edt_passportexpiry, "31/12/2032");
            type(form, R.id.edt_nationality, "IN");
            type(form, R.id.edt_issuecountry, "IN");
        }
        form.findViewById(R.id.but_save).performClick();
        assertEquals(form.validate(), true, form.isFinishing());
        passengerController.pause().resume();
    }

    /** Two adults and a child, contact, Continue: the Intent of the next screen. */
    static Intent continueWithPassengers(FlightPassenger passenger) {
        addPassenger(passenger, R.id.lin_add_adult, "Arun", "Kumar");
        addPassenger(passenger, R.id.lin_add_adult, "Lata", "Kumar");
        addPassenger(passenger, R.id.lin_add_child, "Ravi", "Kumar");
        type(passenger, R.id.edt_mobileno, "9840012345");
        type(passenger, R.id.edt_email, "arun.kumar@example.com");
        passenger.findViewById(R.id.but_continue).performClick();
        Intent next = shadowOf(passenger).getNextStartedActivity();
        assertNotNull("Continue opened no screen", next);
        return next;
    }

    static RecyclerView recycler(Activity screen, int id) {
        return screen.findViewById(id);
    }
}
