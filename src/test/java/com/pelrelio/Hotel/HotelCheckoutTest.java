/*
 * Drives the hotel payment screen from start to finish through HotelTrip and the stub server, with
 * one test per payment mode: top-up from the agent balance, a balance too small to pay, the web
 * gateway (uncaptured, captured, and two result page names) and UPI. Each test builds a fresh trip
 * and reaches HotelFinal through the checkout helper. It then reads the server's data to check the
 * booking status and the agent's balance. BookingApi.gatewayPays is static and shared by every
 * test, so the gateway tests set it and the After method puts it back.
 */
package com.pelrelio.Hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import com.pelrelio.Hotel.Payment.PayTM_PG_Hotel;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stub.server.BookingApi;

@RunWith(RobolectricTestRunner.class)
public class HotelCheckoutTest {

    /**
     * Runs after each test so that a test which lets the gateway capture cannot leave later tests
     * paying. The flag is static, so it would otherwise outlive the test.
     */
    @After
    public void unpaidAgain() {
        BookingApi.gatewayPays = false;
    }

    /** Marina Bay's Standard Double, both guests entered: the payment screen. */
    private static HotelFinal checkout(HotelTrip trip) {
        // Uses row 0 of the Chennai search (20 days ahead, two nights) and its first room. Both
        // guests go in room one's list, and only the lead guest is given a PAN, which HotelTrip
        // validates before pressing Done.
        Hotel_Passenger guests = trip.guests(trip.chennaiHotel(0), 0);
        HotelTrip.enterGuest(guests, guests.roomOneList, 0, 1, "Ravi", "Kumar", "ABCPK1234F");
        HotelTrip.enterGuest(guests, guests.roomOneList, 1, 2, "Priya", "Kumar", null);
        return trip.payment(guests, "9845012345", "ravi@example.com");
    }

    /**
     * Returns a redirect's target URL when there is one, otherwise the page body. The gateway
     * tests hand this string to the WebView client as the page that finished loading.
     */
    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Without this the connection would follow the redirect itself and the Location header
        // would never be seen.
        c.setInstanceFollowRedirects(false);
        String location = c.getHeaderField("Location");
        return location != null ? location : new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Top-up books at once, the agent's balance pays gross fare plus service charge; the voucher follows. */
    @Test
    public void topUpBooksOnTheBalance() throws Exception {
        HotelTrip trip = new HotelTrip();
        HotelFinal payment = checkout(trip);
        double before = trip.balance();
        HotelTrip.pay(payment, R.id.lin_top);
        // The SPNR comes from the booking response the app saved, the first entry of its Bookings
        // array.
        String spnr = new JSONObject(trip.money.getString("_Hotel_Booking_Res")).getJSONArray("Bookings").getJSONObject(0).getString("SPNR");
        assertEquals("LIVE", trip.booking(spnr).getString("Status"));
        // Top-up takes the amount straight from the balance: 4850.00 is this room's total, so a
        // balance B becomes B − 4850.00.
        assertEquals(before - 4850.00, trip.balance(), 0.001);
        // the agent's own service charge, per room
        ((android.widget.EditText) payment.popupDialog.findViewById(R.id.txt_charge)).setText("150");
        // Done with 150 entered sends the agent's charge, which the server records on the booking.
        // runFor gives that call time before the ticket screen is expected.
        payment.popupDialog.findViewById(R.id.but_done).performClick();
        AppTestSupport.runFor(500);
        AppTestSupport.next(payment, HotelTicket.class);
        assertEquals(150.0, trip.booking(spnr).getDouble("AgentServiceCharge"), 0.001);
    }

    /** A cleared service charge counts as 0 when the mode changes; Done then asks for it and keeps the popup open. */
    @Test
    public void aClearedServiceChargeIsAskedForAgain() throws Exception {
        HotelTrip trip = new HotelTrip();
        HotelFinal payment = checkout(trip);
        HotelTrip.pay(payment, R.id.lin_top);
        ((android.widget.EditText) payment.popupDialog.findViewById(R.id.txt_charge)).setText("");
        // Changing the mode recomputes the total from the charge field, and the empty field is
        // read as 0, as the next check shows.
        payment.popupDialog.findViewById(R.id.rb_roomwise).performClick();
        assertEquals("0", ((android.widget.TextView) payment.popupDialog.findViewById(R.id.txt_tot_charge)).getText().toString());
        // Done refuses a missing charge: a toast asks for it and the popup stays open.
        payment.popupDialog.findViewById(R.id.but_done).performClick();
        assertEquals("Please enter service charge", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(payment.popupDialog.isShowing());
    }

    /** A balance short of the amount books nothing. */
    @Test
    public void aShortBalanceBooksNothing() throws Exception {
        // A second agent whose balance, 480.50, is below the 4850.00 fare, so the top-up must be
        // refused.
        HotelTrip trip = new HotelTrip("PELAGT00000202", "agent2", "secret9");
        HotelFinal payment = checkout(trip);
        int before = trip.server.data().getJSONArray("hotelBookings").length();
        HotelTrip.pay(payment, R.id.lin_top);
        assertEquals(before, trip.server.data().getJSONArray("hotelBookings").length());
        assertEquals(480.50, trip.balance(), 0.001);
        // An empty track ID shows that no booking reference was kept on the device either.
        assertEquals("", trip.money.getString("Hotel_TrackID"));
    }

    /** The gateway page answers unpaid (the booking waits); once a test lets it capture, the booking is confirmed. */
    @Test
    public void gatewayPaymentConfirmsOnlyWhenCaptured() throws Exception {
        HotelTrip trip = new HotelTrip();
        HotelFinal payment = checkout(trip);
        double before = trip.balance();
        HotelTrip.pay(payment, R.id.lin_pg);
        Hotel_PaymentGateway gateway = AppTestSupport.open(Hotel_PaymentGateway.class, AppTestSupport.next(payment, Hotel_PaymentGateway.class));
        String page = trip.money.getString("Hotel_pgurl");
        // The gateway booking is the newest on the server, and its SPNR is taken as HTL followed
        // by 300001 plus its index. For example, with three bookings stored it is HTL300003.
        String spnr = "HTL" + (300001 + trip.server.data().getJSONArray("hotelBookings").length() - 1);
        // Before capture the page reports UNPAID and the booking stays PENDING.
        assertTrue(get(page).contains("UNPAID"));
        assertEquals("PENDING", trip.booking(spnr).getString("Status"));

        BookingApi.gatewayPays = true;
        String result = get(page);
        WebView web = gateway.findViewById(R.id.webView);
        // Calling onPageFinished with the redirect target makes the screen act as if the WebView
        // had landed there. That confirms the booking and returns to HotelFinal.
        shadowOf(web).getWebViewClient().onPageFinished(web, result);
        HotelFinal back = AppTestSupport.open(HotelFinal.class, AppTestSupport.next(gateway, HotelFinal.class));
        assertEquals("LIVE", trip.booking(spnr).getString("Status"));
        // The payment went through the gateway, so the agent balance is unchanged.
        assertEquals(before, trip.balance(), 0.001);
        // Cancel on the returned screen's popup skips the service charge and still leads to the
        // ticket.
        back.popupDialog.findViewById(R.id.but_cancel).performClick();
        AppTestSupport.next(back, HotelTicket.class);
    }

    /** A gateway that lands on Result.aspx with the payment captured also confirms the booking. */
    @Test
    public void aCapturedResultAspxPageConfirmsTheBooking() throws Exception {
        HotelTrip trip = new HotelTrip();
        HotelFinal payment = checkout(trip);
        HotelTrip.pay(payment, R.id.lin_pg);
        Hotel_PaymentGateway gateway = AppTestSupport.open(Hotel_PaymentGateway.class, AppTestSupport.next(payment, Hotel_PaymentGateway.class));
        String spnr = "HTL" + (300001 + trip.server.data().getJSONArray("hotelBookings").length() - 1);
        BookingApi.gatewayPays = true;
        // Same flow as the test above, but the result URL is rewritten to the Result.aspx form to
        // check that this page name is accepted too.
        String result = get(trip.money.getString("Hotel_pgurl")).replace("pg/result", "pg/Result.aspx");
        WebView web = gateway.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onPageFinished(web, result);
        AppTestSupport.open(HotelFinal.class, AppTestSupport.next(gateway, HotelFinal.class));
        assertEquals("LIVE", trip.booking(spnr).getString("Status"));
    }

    /** UPI opens the PayTM screen with the gateway track; the PayTM stand-in takes no payment and cancel goes Home. */
    @Test
    public void upiOpensPayTmWhichTakesNoPayment() throws Exception {
        HotelTrip trip = new HotelTrip();
        HotelFinal payment = checkout(trip);
        double before = trip.balance();
        HotelTrip.pay(payment, R.id.lin_upi);
        // UPI stores a gateway link with a track parameter before anything is paid.
        assertTrue(trip.money.getString("PGLink").contains("pg/pay?track="));
        ((android.widget.EditText) payment.popupDialog.findViewById(R.id.edt_amt)).setText("9845012345");
        payment.popupDialog.findViewById(R.id.but_Send).performClick();
        PayTM_PG_Hotel paytm = AppTestSupport.open(PayTM_PG_Hotel.class, AppTestSupport.next(payment, PayTM_PG_Hotel.class));
        assertTrue(paytm.getSupportFragmentManager().findFragmentById(R.id.fragment_frame) != null);
        // Back on the PayTM screen opens a dialog whose Send leads to Home.
        paytm.onBackPressed();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.but_Send).performClick();
        AppTestSupport.next(paytm, com.pelrelio.android.Home_pelrelio.class);
        // Leaving that way clears the track ID and takes nothing from the balance.
        assertEquals("", trip.money.getString("Hotel_TrackID"));
        assertEquals(before, trip.balance(), 0.001);
    }
}
