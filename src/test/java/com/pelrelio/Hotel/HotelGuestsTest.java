/*
 * Checks the guest screen's rules on the way to payment. For a rate that needs a PAN, the lead
 * guest's popup will not save without a validated PAN, while the second guest needs none. Book
 * then wants every guest and a valid email before HotelFinal opens. Guests are entered through
 * HotelTrip.enterGuest, which taps a row, fills the popup and presses Done.
 */
package com.pelrelio.Hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HotelGuestsTest {

    /**
     * The lead guest of a PAN rate needs a verified PAN (the verification fills the holder's name);
     * the second guest does not; both saved, the contact checked, then the payment screen.
     */
    @Test
    public void leadGuestNeedsAVerifiedPanThenTheContactLeadsToPayment() throws Exception {
        HotelTrip trip = new HotelTrip();
        Hotel_Passenger guests = trip.guests(trip.chennaiHotel(0), 0);

        // No PAN is given, so Done shows a toast and the popup stays open for the same guest.
        Dialog popup = HotelTrip.enterGuest(guests, guests.roomOneList, 0, 1, "Ravi", "Kumar", null);
        assertEquals("Please enter PAN Card no.", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        ((EditText) popup.findViewById(R.id.edt_pancard)).setText("ABCPK1234F");
        popup.findViewById(R.id.but_Validate).performClick();
        AppTestSupport.runFor(300);
        // Validation fills the holder's surname from the verification result, in capitals.
        assertEquals("KUMAR", ((EditText) popup.findViewById(R.id.edt_lastname)).getText().toString());
        popup.findViewById(R.id.but_done).performClick();
        AppTestSupport.runFor(100);
        assertFalse(popup.isShowing());

        guests.findViewById(R.id.btn_book).performClick();
        // Only one of the two guests is saved, so Book stops here.
        assertEquals("Please Enter All Passeger details", ShadowToast.getTextOfLatestToast());
        HotelTrip.enterGuest(guests, guests.roomOneList, 1, 2, "Priya", "Kumar", null);

        ((EditText) guests.findViewById(R.id.MobileNumber)).setText("9845012345");
        ((EditText) guests.findViewById(R.id.EmailID)).setText("not-a-mail");
        guests.findViewById(R.id.btn_book).performClick();
        assertEquals("Please enter your Valid Emailid", ShadowToast.getTextOfLatestToast());
        // A bad email starts no screen.
        assertNull(shadowOf(guests).getNextStartedActivity());

        trip.payment(guests, "9845012345", "ravi@example.com");
        JSONArray pax = new JSONArray(trip.money.getString("Rq_Hotel_PaxDetails"));
        assertEquals(2, pax.length());
        assertEquals("ABCPK1234F", pax.getJSONObject(0).getString("PanNumber"));
        // Two nights, taken from the stay chennaiHotel sets: 20 days ahead for two nights.
        assertEquals("2", trip.money.getString("Rq_Hotel_nights"));
    }

    /** A PAN the verification does not know fills nothing in; with PAN verification off (login's PanVerifyEnable "N") the guest is still saved. */
    @Test
    public void anUnknownPanFillsNothingIn() {
        HotelTrip trip = new HotelTrip();
        Hotel_Passenger guests = trip.guests(trip.chennaiHotel(0), 0);
        // The lead guest, this time with a PAN the verification does not recognise.
        Dialog popup = HotelTrip.enterGuest(guests, guests.roomOneList, 0, 1, "Ravi", "Kumar", "ZZZZZ9999Z");
        // The first name keeps what was typed, shown in capitals. The field stays editable because
        // nothing was filled in from a PAN holder.
        assertEquals("RAVI", ((EditText) popup.findViewById(R.id.edt_firstname)).getText().toString());
        assertTrue(popup.findViewById(R.id.edt_firstname).isEnabled());
        assertEquals("N", trip.money.getString("PanVerifyEnable"));
        // The UPDATED toast shows the guest was saved anyway.
        assertEquals("UPDATED", ShadowToast.getTextOfLatestToast());
    }
}
