package com.pelrelio.Hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotelVoucherTest {

    /**
     * A hold rate (Marina Bay's Deluxe Twin) is held without charge; the voucher screen shows the
     * time limit, its Get Ticket completes the booking on the balance, and the voucher is mailed.
     */
    @Test
    public void heldBookingIsCompletedFromTheVoucherAndMailed() throws Exception {
        HotelTrip trip = new HotelTrip();
        Hotel_Passenger guests = trip.guests(trip.chennaiHotel(0), 1);
        assertEquals("true", trip.money.getString("Hotel_ISBLOCK"));
        HotelTrip.enterGuest(guests, guests.roomOneList, 0, 1, "Ravi", "Kumar", null);
        HotelTrip.enterGuest(guests, guests.roomOneList, 1, 2, "Priya", "Kumar", null);
        HotelFinal payment = trip.payment(guests, "9845012345", "ravi@example.com");
        double before = trip.balance();
        HotelTrip.pay(payment, R.id.lin_top);
        HotelTicket voucher = AppTestSupport.open(HotelTicket.class, AppTestSupport.next(payment, HotelTicket.class));
        String spnr = ((TextView) voucher.findViewById(R.id.txt_rpnr)).getText().toString();
        assertEquals("HOLD", trip.booking(spnr).getString("Status"));
        assertEquals(before, trip.balance(), 0.001);
        assertEquals(View.VISIBLE, voucher.findViewById(R.id.btn_toticket).getVisibility());
        assertTrue(((TextView) voucher.findViewById(R.id.txt_timelimit)).getText().toString()
                .contains(trip.booking(spnr).getString("BlockUntil")));

        voucher.findViewById(R.id.btn_toticket).performClick();
        AppTestSupport.runFor(500);
        assertEquals("LIVE", trip.booking(spnr).getString("Status"));
        assertEquals(before - 6450.00, trip.balance(), 0.001);
        // the agent's service charge popup: skipped, and the voucher goes out by mail
        voucher.dialog.findViewById(R.id.but_cancel).performClick();
        AppTestSupport.runFor(500);
        JSONArray outbox = trip.server.data().getJSONArray("outbox");
        JSONObject mail = outbox.getJSONObject(outbox.length() - 1);
        assertEquals(spnr, mail.getString("SPNR"));
        assertEquals("ravi@example.com", mail.getString("To"));

        // the voucher copy (download / print / share) is a PDF at the URL the service answers
        String url = new app.net2.TravelApiClient(trip.ctx).getTicketCopy(new JSONObject().put("strSpnr", spnr).put("strSendmail", "N")
                .put("strAgentID", "PELAGT000001").put("strTerminalID", HotelTrip.TERMINAL), "").getString("strResult");
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        }
    }
}
