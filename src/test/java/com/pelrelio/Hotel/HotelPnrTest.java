/*
 * Covers looking bookings up: View PNR from the search form, the PNR list page landing on the
 * session-expired page, and a late cancellation. The cancellation test first books and pays by
 * top-up through HotelTrip. It then finds the booking by its SPNR and cancels it through two
 * dialogs, checking the server's record and the agent's balance at the end.
 */
package com.pelrelio.Hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import com.pelrelio.Hotel.ViewPnr.HotelViewPNR;
import com.pelrelio.Hotel.ViewPnr.PnrDetails_Hotel;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.Hotel_Booking;
import com.pelrelio.android.Hotel_View_Pnr;
import com.pelrelio.android.Login;
import com.pelrelio.android.R;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HotelPnrTest {

    /** View PNR finds the agent's booking by SPNR and shows it; another agent's PNR is not found. */
    @Test
    public void viewPnrShowsTheBooking() {
        // HTL300001 already belongs to this agent in the server data, so no booking is made first.
        HotelTrip trip = new HotelTrip();
        Hotel_Search form = trip.searchForm();
        form.findViewById(R.id.ViewPnr).performClick();
        HotelViewPNR search = AppTestSupport.open(HotelViewPNR.class, AppTestSupport.next(form, HotelViewPNR.class));
        ((EditText) search.findViewById(R.id.edt_gettravpnr)).setText("HTL300001");
        search.findViewById(R.id.btn_viewpnr).performClick();
        AppTestSupport.runFor(500);
        PnrDetails_Hotel pnr = AppTestSupport.open(PnrDetails_Hotel.class, AppTestSupport.next(search, PnrDetails_Hotel.class));
        assertEquals("Calangute Palms", ((TextView) pnr.findViewById(R.id.txt_hotel_names)).getText().toString());
        assertEquals("2 Night(s)", ((TextView) pnr.findViewById(R.id.txt_nights)).getText().toString());
        // A booking paid from the balance shows Top Up as its payment mode.
        assertEquals("Top Up", ((TextView) pnr.findViewById(R.id.txt_pay)).getText().toString());
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) pnr.findViewById(R.id.tprecycle)).getAdapter().getItemCount());
    }

    /** Booking's PNR list whose page ends on the session-expired page sends the user to Login. */
    @Test
    public void pnrListSessionExpiredOpensLogin() {
        // A fresh app with no login, opening the booking menu straight from an Intent.
        Context ctx = AppTestSupport.freshApp();
        Hotel_Booking booking = AppTestSupport.open(Hotel_Booking.class, new Intent(ctx, Hotel_Booking.class));
        booking.findViewById(R.id.pnr_list).performClick();
        Hotel_View_Pnr list = AppTestSupport.open(Hotel_View_Pnr.class, AppTestSupport.next(booking, Hotel_View_Pnr.class));
        WebView web = list.findViewById(R.id.webview);
        // Only the finished URL matters here: ending on SessionExp.aspx makes the list screen open
        // Login.
        shadowOf(web).getWebViewClient().onPageFinished(web, AppTestSupport.server().baseUrl() + "SessionExp.aspx");
        AppTestSupport.next(list, Login.class);
    }

    /**
     * Cancelling inside the penalty window: the request answers that a penalty applies, the penalty
     * (half the stay) is shown and, with remarks, the booking is cancelled; the refund is the amount paid
     * less the penalty, and the agency's cancellation charge is taken when the cancellation is settled.
     */
    @Test
    public void cancellingLateKeepsThePenaltyAndTheCancellationCharge() throws Exception {
        HotelTrip trip = new HotelTrip();
        trip.searchForm();
        trip.pickCity("Chen", 0);
        // Check-in two days ahead, inside the penalty window, for two nights. Row 1 is a different
        // hotel from the other tests.
        trip.stay(2, 2);
        Hotel_Passenger guests = trip.guests(trip.details(trip.results(), 1), 0);
        HotelTrip.enterGuest(guests, guests.roomOneList, 0, 1, "Arjun", "Nair", null);
        HotelTrip.enterGuest(guests, guests.roomOneList, 1, 2, "Meera", "Nair", null);
        HotelFinal payment = trip.payment(guests, "9845012345", "arjun@example.com");
        double before = trip.balance();
        HotelTrip.pay(payment, R.id.lin_top);
        String spnr = new JSONObject(trip.money.getString("_Hotel_Booking_Res")).getJSONArray("Bookings").getJSONObject(0).getString("SPNR");
        // The top-up takes the full 10450.00.
        assertEquals(before - 10450.00, trip.balance(), 0.001);

        Hotel_Search form = trip.form.get();
        form.findViewById(R.id.ViewPnr).performClick();
        HotelViewPNR search = AppTestSupport.open(HotelViewPNR.class, AppTestSupport.next(form, HotelViewPNR.class));
        ((EditText) search.findViewById(R.id.edt_gettravpnr)).setText(spnr);
        search.findViewById(R.id.btn_viewpnr).performClick();
        AppTestSupport.runFor(500);
        PnrDetails_Hotel pnr = AppTestSupport.open(PnrDetails_Hotel.class, AppTestSupport.next(search, PnrDetails_Hotel.class));
        pnr.findViewById(R.id.btn_cancelpnr).performClick();
        // OK on the confirmation sends the cancel request, and the answer that a penalty applies
        // opens the charge dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.but_ok).performClick();
        AppTestSupport.runFor(500);
        Dialog charge = ShadowDialog.getLatestDialog();
        assertEquals("Your cancellation charge is 10400.00 ( INR )", ((TextView) charge.findViewById(R.id.txtcancelchage)).getText().toString());
        ((EditText) charge.findViewById(R.id.edt_remarks)).setText("Guest changed plans");
        // Done with remarks present cancels and settles the booking.
        charge.findViewById(R.id.but_done).performClick();
        AppTestSupport.runFor(800);
        JSONObject booking = trip.booking(spnr);
        assertEquals("CANCELLED", booking.getString("Status"));
        assertEquals(10400.00, booking.getDouble("Penalty"), 0.001);
        assertTrue(booking.getBoolean("Settled"));
        // Worked through: after booking, the balance is B − 10450.00. The refund of 10450.00 −
        // 10400.00 = 50.00 brings it to B − 10400.00, and the 100.00 cancellation charge leaves B
        // − 10500.00.
        assertEquals(before - 10400.00 - 100.00, trip.balance(), 0.001);
    }
}
