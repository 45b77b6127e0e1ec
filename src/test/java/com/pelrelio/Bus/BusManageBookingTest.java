/*
 * Checks the manage-booking path. Its button on the bus search page opens Bus_Manage_Booking,
 * whose WebView loads the portal address kept in the BusManage pref. Robolectric's WebView only
 * records the address it was asked to load. So the test fetches that address itself and checks the
 * HTML for the agent's booking reference, route and seats.
 */
package com.pelrelio.Bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import com.pelrelio.android.Bus_Manage_Booking;
import com.pelrelio.android.R;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.pelrelio.android.AppTestSupport;

/** Manage booking opens the bus portal of the agent, which lists the agent's bus bookings. */
@RunWith(RobolectricTestRunner.class)
public class BusManageBookingTest {

    @Test
    public void manageBookingShowsThePortalWithTheBookings() throws Exception {
        BusTrip trip = new BusTrip();
        Bus_Search_Page page = trip.searchPage("Chennai", "Bangalore");
        page.findViewById(R.id.btn_managebooking).performClick();
        Bus_Manage_Booking manage = AppTestSupport.open(Bus_Manage_Booking.class, AppTestSupport.next(page, Bus_Manage_Booking.class));
        String portal = trip.money.getString("BusManage");
        // The portal address ends with the agent's terminal code, BusTrip.TERMINAL.
        assertTrue(portal.endsWith("busportal/manage?terminal=" + BusTrip.TERMINAL));
        assertEquals(portal, shadowOf((WebView) manage.findViewById(R.id.webView)).getLastLoadedUrl());
        // The address is fetched directly because the shadow WebView loads no page content.
        try (InputStream in = new URL(portal).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("BS250301") && html.contains("Chennai - Bangalore") && html.contains("12,13"));
        }
    }
}
