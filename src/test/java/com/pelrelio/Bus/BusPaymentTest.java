/*
 * Tests paying for a bus booking away from the top-up balance. The gateway path opens
 * Bus_PaymentGateway on the Bus_pgurl address. browse fetches that address as a browser would and
 * returns where it ends. finish hands that address to the page's WebViewClient, standing in for
 * the shadow WebView's own navigation. BookingApi.gatewayPays is static and decides whether the
 * gateway ends on the captured result or on the error page; it is reset after each test. The UPI
 * path opens PayTM_PG_Bus and backs out unpaid.
 */
package com.pelrelio.Bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;
import com.pelrelio.Bus.Payment.PayTM_PG_Bus;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.R;
import java.net.HttpURLConnection;
import java.net.URL;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import payment.PaymentFragment;
import stub.server.BookingApi;

/** Paying by the gateway page (unpaid goes Home; a paid page books) and by UPI in the PayTM screen. */
@RunWith(RobolectricTestRunner.class)
public class BusPaymentTest {

    @After
    public void gatewayUnpaidAgain() {
        // gatewayPays is static, so resetting it here keeps a paid gateway from reaching later
        // tests.
        BookingApi.gatewayPays = false;
    }

    /** The gateway page as the WebView would load it, redirects followed: the address it ends on. */
    private static String browse(String url) throws Exception {
        // Reading the stream makes HttpURLConnection follow the redirects. After that, getURL
        // returns the final address rather than the requested one.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.getInputStream().close();
        return page.getURL().toString();
    }

    private static Bus_PaymentGateway gateway(BusTrip trip) {
        BusBooking checkout = trip.twoSeatsAtCheckout();
        // lin_pg chooses the payment-gateway mode at checkout.
        BusTrip.pay(checkout, R.id.lin_pg);
        // what a real WebView's start-up does (Robolectric's WebView is a shadow)
        android.webkit.CookieSyncManager.createInstance(trip.ctx);
        Bus_PaymentGateway page = AppTestSupport.open(Bus_PaymentGateway.class, AppTestSupport.next(checkout, Bus_PaymentGateway.class));
        assertEquals(trip.money.getString("Bus_pgurl"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The gateway address carries the BUS_TrackID saved for this payment.
        assertTrue(trip.money.getString("Bus_pgurl").endsWith("buspg/pay?track=" + trip.money.getString("BUS_TrackID")));
        return page;
    }

    private static void finish(Bus_PaymentGateway page, String url) {
        WebView web = page.findViewById(R.id.webView);
        // The page's WebViewClient is called directly with the landing address, as if the page had
        // finished loading there.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    @Test
    public void anUnpaidGatewayPageGoesHome() throws Exception {
        BusTrip trip = new BusTrip();
        double before = trip.balance();
        Bus_PaymentGateway page = gateway(trip);
        String landed = browse(trip.money.getString("Bus_pgurl"));
        // With gatewayPays false, the redirects end on the error page.
        assertTrue(landed.contains("Error.aspx"));
        finish(page, landed);
        AppTestSupport.next(page, Home_pelrelio.class);
        // An unpaid page clears the track id, leaves the balance alone and adds no booking.
        assertEquals("", trip.money.getString("BUS_TrackID"));
        assertEquals(before, trip.balance(), 0.001);
        assertEquals(1, trip.server.data().getJSONArray("busBookings").length());
    }

    @Test
    public void aCapturedPaymentBooksTheTicket() throws Exception {
        BusTrip trip = new BusTrip();
        double before = trip.balance();
        Bus_PaymentGateway page = gateway(trip);
        BookingApi.gatewayPays = true;
        String landed = browse(trip.money.getString("Bus_pgurl"));
        // With gatewayPays true, the landing address names the result page and carries CAPTURED.
        assertTrue(landed.contains("Result.aspx") && landed.contains("CAPTURED"));
        finish(page, landed);
        // A captured payment stores its payment id in BUS_PGID, and it must match the track id.
        assertEquals(trip.money.getString("BUS_TrackID"), trip.money.getString("BUS_PGID"));
        // The captured page returns to BusBooking, which then opens the ticket.
        BusBooking again = AppTestSupport.open(BusBooking.class, AppTestSupport.next(page, BusBooking.class));
        BusTicketScreen ticket = AppTestSupport.open(BusTicketScreen.class, AppTestSupport.next(again, BusTicketScreen.class));
        JSONArray bookings = trip.server.data().getJSONArray("busBookings");
        // Index 1 is the new booking, after the one already at index 0. It is paid by gateway
        // (mode P), so the balance is not debited.
        assertEquals(bookings.getJSONObject(1).getString("SPNR"), BusTrip.text(ticket, R.id.txt_R_PNR));
        assertEquals("P", bookings.getJSONObject(1).getString("PaymentMode"));
        assertEquals(before, trip.balance(), 0.001);
    }

    @Test
    public void upiOpensPaytmWhichAnswersUnpaid() throws Exception {
        BusTrip trip = new BusTrip();
        BusBooking checkout = trip.twoSeatsAtCheckout();
        BusTrip.pay(checkout, R.id.lin_upi);
        Dialog mobile = ShadowDialog.getLatestDialog();
        // 5% gateway charge on the confirmed total (1322, service charge included)
        assertEquals("66.10", BusTrip.text(mobile, R.id.txt_pgcharge));
        ((EditText) mobile.findViewById(R.id.edt_amt)).setText("9845012345");
        mobile.findViewById(R.id.but_Send).performClick();
        PayTM_PG_Bus paytm = AppTestSupport.open(PayTM_PG_Bus.class, AppTestSupport.next(checkout, PayTM_PG_Bus.class));
        assertTrue(paytm.getSupportFragmentManager().findFragmentByTag("PaymentFragment") instanceof PaymentFragment);
        // Backing out of the payment fragment raises a dialog; confirming it goes Home unpaid.
        paytm.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.but_Send).performClick();
        AppTestSupport.next(paytm, Home_pelrelio.class);
        // Backing out unpaid clears the track id and stores no booking.
        assertEquals("", trip.money.getString("BUS_TrackID"));
        assertEquals(1, trip.server.data().getJSONArray("busBookings").length());
    }
}
