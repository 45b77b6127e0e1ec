/*
 * Runs hotel booking on the agent's balance from search to voucher, and checks the balance and
 * booking status the stub server keeps. It then finds the booking through booked history, opens
 * its PNR details and cancels it. Two further tests cover the booked history screen alone: a tap
 * while offline must not reopen a booking, and Clear must reset the lowest allowed to date. Each
 * test starts a fresh logged-in app through HotelTrip.
 */
package com.pelrelio.Hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;
import com.pelrelio.Hotel.ViewPnr.BookedHistoryView;
import com.pelrelio.Hotel.ViewPnr.BookedHistory_Hotel;
import com.pelrelio.Hotel.ViewPnr.PnrDetails_Hotel;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotelBookingTest {

    /**
     * End to end on the agent's balance: Chennai searched, Anna Salai Grand's Superior King for two
     * nights, two guests, top-up payment, the voucher; then booked history lists it and it is cancelled
     * (free cancellation: the whole amount comes back).
     */
    @Test
    public void booksOnTheBalanceShowsTheVoucherThenHistoryAndCancellation() throws Exception {
        HotelTrip trip = new HotelTrip();
        // The balance is read before booking so the charge and the refund can be checked as
        // differences.
        double before = trip.balance();
        trip.searchForm();
        trip.pickCity("Chen", 0);
        trip.stay(30, 2);
        HotelDetails details = trip.details(trip.results(), 1);
        // Index 0 picks the first room option of the tapped hotel.
        Hotel_Passenger guests = trip.guests(details, 0);
        HotelTrip.enterGuest(guests, guests.roomOneList, 0, 1, "Arjun", "Nair", null);
        HotelTrip.enterGuest(guests, guests.roomOneList, 1, 2, "Meera", "Nair", null);
        HotelFinal payment = trip.payment(guests, "9845012345", "arjun@example.com");
        HotelTrip.pay(payment, R.id.lin_top);
        // the agent's service charge popup: skipped
        payment.popupDialog.findViewById(R.id.but_cancel).performClick();
        HotelTicket voucher = AppTestSupport.open(HotelTicket.class, AppTestSupport.next(payment, HotelTicket.class));

        // The app keeps the booking response in the prefs, and its first booking's SPNR is the one
        // the voucher must show.
        JSONObject booked = new JSONObject(trip.money.getString("_Hotel_Booking_Res")).getJSONArray("Bookings").getJSONObject(0);
        String spnr = booked.getString("SPNR");
        assertEquals(spnr, ((TextView) voucher.findViewById(R.id.txt_rpnr)).getText().toString());
        assertEquals("LIVE", trip.booking(spnr).getString("Status"));
        // Two nights here cost 10,450.00, taken from the balance; the 0.001 allows for double
        // rounding.
        assertEquals(before - 10450.00, trip.balance(), 0.001);
        // The guest's first name reaches the server in capitals even though it was typed in mixed
        // case.
        assertEquals("ARJUN", trip.booking(spnr).getJSONArray("Guests").getJSONObject(0).getString("FirstName"));

        // The search form is still alive behind the booking screens, so booked history is opened
        // from it.
        Hotel_Search form = trip.form.get();
        form.findViewById(R.id.bookedhistory).performClick();
        BookedHistory_Hotel history = AppTestSupport.open(BookedHistory_Hotel.class, AppTestSupport.next(form, BookedHistory_Hotel.class));
        // With no PNR typed, the history search lists every booking, and there is just the one
        // made above.
        history.findViewById(R.id.btn_bht_gethistory).performClick();
        AppTestSupport.runFor(300);
        BookedHistoryView rows = AppTestSupport.open(BookedHistoryView.class, AppTestSupport.next(history, BookedHistoryView.class));
        androidx.recyclerview.widget.RecyclerView found = rows.findViewById(R.id.recycleViewContainerr);
        assertEquals(1, found.getAdapter().getItemCount());
        android.view.View row = AppTestSupport.row(found, 0);
        // The check-in date in the row must match the from date the search form stored.
        assertEquals(trip.money.getString("FromDateHt"), ((TextView) row.findViewById(R.id.txt_in_date)).getText().toString());
        assertEquals("2 Night(s)", ((TextView) row.findViewById(R.id.txt_nights)).getText().toString());
        AppTestSupport.tapRow(found, 0);
        PnrDetails_Hotel pnr = AppTestSupport.open(PnrDetails_Hotel.class, AppTestSupport.next(rows, PnrDetails_Hotel.class));
        pnr.findViewById(R.id.btn_cancelpnr).performClick();
        // The cancel button asks first; but_ok confirms it.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.but_ok).performClick();
        AppTestSupport.runFor(500);
        assertEquals("CANCELLED", trip.booking(spnr).getString("Status"));
        // Cancellation is free, so the balance is back to its starting value.
        assertEquals(before, trip.balance(), 0.001);
    }

    /** A booking opened from booked history, then a tap offline: the earlier "01" must not open the details again. */
    @Test
    public void offlineTapAfterAnOpenedBookingOpensNothing() {
        Hotel_Search form = new HotelTrip().searchForm();
        form.findViewById(R.id.bookedhistory).performClick();
        BookedHistory_Hotel history = AppTestSupport.open(BookedHistory_Hotel.class, AppTestSupport.next(form, BookedHistory_Hotel.class));
        ((EditText) history.findViewById(R.id.edt_triya_pnr)).setText("HTL300001");
        history.findViewById(R.id.btn_bht_gethistory).performClick();
        AppTestSupport.runFor(300);
        BookedHistoryView rows = AppTestSupport.open(BookedHistoryView.class, AppTestSupport.next(history, BookedHistoryView.class));
        androidx.recyclerview.widget.RecyclerView found = rows.findViewById(R.id.recycleViewContainerr);
        AppTestSupport.tapRow(found, 0);
        // Consumes the details screen the first tap opened, so only a second start would be seen
        // below.
        AppTestSupport.next(rows, PnrDetails_Hotel.class);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) rows.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Every network the shadow knows is marked disconnected, so the app sees no connection at
        // all.
        for (android.net.NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, false, android.net.NetworkInfo.State.DISCONNECTED));
        }
        AppTestSupport.tapRow(found, 0);
        assertNull(shadowOf(rows).getNextStartedActivity());
    }

    /** An earlier from date, then Clear: the to date can no longer be picked before today's from date. */
    @Test
    public void clearResetsTheToDatesLowerLimit() {
        Hotel_Search form = new HotelTrip().searchForm();
        form.findViewById(R.id.bookedhistory).performClick();
        BookedHistory_Hotel history = AppTestSupport.open(BookedHistory_Hotel.class, AppTestSupport.next(form, BookedHistory_Hotel.class));
        java.time.LocalDate today = java.time.LocalDate.now();
        history.findViewById(R.id.edt_tsbh_fromdate).performClick();
        // Ten days back sets an early from date, which lowers the to date's allowed minimum.
        pick(today.minusDays(10));
        history.findViewById(R.id.btn_bht_clear).performClick();
        history.findViewById(R.id.edt_tsbh_todate).performClick();
        // Five days back is before today, so after Clear the picker holds the date at today.
        pick(today.minusDays(5));
        // The field shows unpadded day and month numbers separated by " - ", followed by the year.
        assertEquals(today.getDayOfMonth() + " - " + today.getMonthValue() + " - " + today.getYear(),
                ((EditText) history.findViewById(R.id.edt_tsbh_todate)).getText().toString());
    }

    private static void pick(java.time.LocalDate day) {
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, hence the minus one.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the date listener time to write the field before it is read.
        AppTestSupport.runFor(100);
    }
}
