/*
 * Tests the bus passenger screen. BusTrip takes a trip to BusPassenger with chosen seats. One test
 * fills the form from the saved passengers of earlier bookings, found by mobile and email in an
 * alert list. The other walks the form checks, blank name and bad email, until the preview opens.
 * The form's per-passenger arrays (titleSpinners, genderSpinners, firstNameFields, lastNameFields)
 * are indexed by passenger, from 0.
 */
package com.pelrelio.Bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Passengers: the contact and passenger forms, saved passengers of earlier bookings, and their checks. */
@RunWith(RobolectricTestRunner.class)
public class BusPassengerTest {

    /**
     * Depth-first search for the first ListView under root, or null if there is none. The alert
     * dialog's list is found this way from its decor view.
     */
    private static ListView list(android.view.View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                ListView l = list(((android.view.ViewGroup) root).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    @Test
    public void savedPassengersOfTheContactFillTheForm() {
        BusTrip trip = new BusTrip();
        BusSeatBooking seats = trip.seats("Chennai", "Bangalore", 2);
        // Two seats on the bus at index 2 give a shown total of ₹1,500.00.
        BusTrip.choose(seats, "5", "6");
        BusPassenger p = BusTrip.passengers(BusTrip.details(seats));
        assertEquals("₹1,500.00", BusTrip.text(p, R.id.Totaal));
        ((EditText) p.findViewById(R.id.MobileNumber)).setText("9840012345");
        ((EditText) p.findViewById(R.id.EmailID)).setText("arun.kumar@example.com");
        // The saved passengers are looked up by the mobile number and email just entered.
        p.findViewById(R.id.btn_getcontact).performClick();
        AppTestSupport.runFor(300);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter saved = list(dialog.getWindow().getDecorView()).getAdapter();
        assertEquals(2, saved.getCount());
        // Each saved row's checkbox is ticked. Then each passenger's title and gender spinners are
        // put again through BusTrip.pick at the position they already show.
        for (int i = 0; i < 2; i++) {
            saved.getView(i, null, null).findViewById(R.id.chk_select).performClick();
            BusTrip.pick(p.titleSpinners[i], p.titleSpinners[i].getSelectedItemPosition());
            BusTrip.pick(p.genderSpinners[i], p.genderSpinners[i].getSelectedItemPosition());
        }
        // The dialog's negative button copies the ticked passengers into the form.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.runFor(100);
        assertEquals("Arun", p.firstNameFields[0].getText().toString());
        assertEquals("Kumar", p.lastNameFields[0].getText().toString());
        assertEquals("Mr", p.titleSpinners[0].getSelectedItem());
        assertEquals("Divya", p.firstNameFields[1].getText().toString());
        assertEquals("Mrs", p.titleSpinners[1].getSelectedItem());
        assertEquals("Female", p.genderSpinners[1].getSelectedItem());
    }

    @Test
    public void contactAndNamesAreChecked() {
        BusTrip trip = new BusTrip();
        BusSeatBooking seats = trip.seats("Chennai", "Bangalore", 0);
        BusTrip.choose(seats, "L3", "L4");
        BusPassenger p = BusTrip.passengers(BusTrip.details(seats));
        // Passenger 2 is given an empty first name, so the first check to fail is that name.
        BusTrip.fill(p, new String[]{"Arun", "Kumar", "34", "M"}, new String[]{"", "Arun", "31", "F"});
        p.findViewById(R.id.btn_book).performClick();
        assertEquals("Please enter Passenger2 Firstname.", ShadowToast.getTextOfLatestToast());
        // A name of spaces only is rejected with the same message as an empty one.
        p.firstNameFields[1].setText("  ");
        // The toast is reset so that the next assertion sees a toast raised by the second click,
        // not the earlier one with the same text.
        ShadowToast.reset();
        p.findViewById(R.id.btn_book).performClick();
        assertEquals("Please enter Passenger2 Firstname.", ShadowToast.getTextOfLatestToast());
        p.firstNameFields[1].setText("Divya");
        ((EditText) p.findViewById(R.id.EmailID)).setText("not-an-address");
        p.findViewById(R.id.btn_book).performClick();
        assertEquals("Please enter your Valid Emailid", ShadowToast.getTextOfLatestToast());
        // A failed check starts no activity.
        assertNull(shadowOf(p).getNextStartedActivity());
        ((EditText) p.findViewById(R.id.EmailID)).setText("divya@example.com");
        p.findViewById(R.id.btn_book).performClick();
        AppTestSupport.runFor(300);
        AppTestSupport.next(p, Bus_booking_Preview.class);
        // BKPassenger holds the passengers as JSON, and it is saved only once the form passes.
        assertTrue(trip.money.getString("BKPassenger").contains("\"FirstName\":\"Divya\""));
    }
}
