/*
 * Tests the gateway payment mode. Checking out with the lin_pg tile starts FlightPG with a pay URL
 * that carries the booking's TrackID. loadInWebView plays the browser's part: it requests that URL
 * without following redirects and reports the redirect target, or the URL itself, to the WebView
 * client's onPageFinished. The static BookingApi.gatewayPays, reset after each test, decides
 * whether the page counts as paid. Unpaid ends in Failed with nothing booked; paid finishes
 * FlightPG, and resuming the checkout books once and opens the ticket without touching the
 * balance.
 */
package com.pelrelio.Airline.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import androidx.test.platform.app.InstrumentationRegistry;
import app.prefs.MoneyPrefs;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import java.net.HttpURLConnection;
import java.net.URL;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import stub.server.BookingApi;

/** The gateway mode (FlightPG on the stand-in's payment page; Failed when unpaid, the booking when paid). */
@RunWith(RobolectricTestRunner.class)
public class FlightPGTest {
    private MoneyPrefs money;

    @Before
    public void setUp() {
        money = MoneyPrefs.getInstance(AppTestSupport.freshApp());
    }

    @After
    public void tearDown() {
        // Reset so that a paid setting does not carry over into later tests.
        BookingApi.gatewayPays = false;
    }

    /** What the WebView does with the page: loads it (the stand-in redirects) and reports the page it ends on. */
    static void loadInWebView(FlightPG pg) throws Exception {
        WebView web = pg.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // A real HTTP request for the page; redirects are not followed, so a 302's Location header
        // can be read as the page the WebView would end on.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setInstanceFollowRedirects(false);
        String landed = conn.getResponseCode() == 302 ? conn.getHeaderField("Location") : url;
        conn.disconnect();
        // Reporting the final page to the screen's WebViewClient is what triggers FlightPG's
        // outcome handling.
        shadowOf(web).getWebViewClient().onPageFinished(web, landed);
        AppTestSupport.runFor(300);
    }

    /** Checkout in the gateway mode: the FlightPG screen it opens (the checkout stays below it). */
    FlightPG payByGateway(ActivityController<FlightBookingFinal> checkout) {
        FlightBookingFinalTest.book(checkout.get(), R.id.lin_pg);
        Intent pg = shadowOf(checkout.get()).getNextStartedActivity();
        assertEquals(FlightPG.class.getName(), pg.getComponent().getClassName());
        // pgurl must be the pay path carrying this booking's TrackID as its track parameter.
        assertTrue(money.getString("pgurl").contains("flightpg/pay?track=" + money.getString("TrackID")));
        // Paused as the checkout would be once FlightPG comes to the front, so a later resume can
        // be driven explicitly.
        checkout.pause();
        // A real WebView's construction allows CookieSyncManager.getInstance(); the shadow WebView does not.
        CookieSyncManager.createInstance(checkout.get());
        return Robolectric.buildActivity(FlightPG.class, pg).setup().get();
    }

    @Test
    public void theGatewayPathEndsInFailedWhenUnpaid() throws Exception {
        double before = FlightBookingFinalTest.agent1().getDouble("Balance");
        int bookings = AppTestSupport.server().data().getJSONArray("bookings").length();
        FlightPG pg = payByGateway(checkout());
        loadInWebView(pg);
        Intent next = shadowOf(pg).getNextStartedActivity();
        assertEquals(Failed.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(Failed.class, next).setup();
        // Failed leaves the TrackID empty, adds no booking and leaves the balance unchanged within
        // 0.001.
        assertEquals("", money.getString("TrackID"));
        assertEquals(bookings, AppTestSupport.server().data().getJSONArray("bookings").length());
        assertEquals(before, FlightBookingFinalTest.agent1().getDouble("Balance"), 0.001);
    }

    @Test
    public void aCapturedPaymentCompletesTheBooking() throws Exception {
        BookingApi.gatewayPays = true;
        double before = FlightBookingFinalTest.agent1().getDouble("Balance");
        ActivityController<FlightBookingFinal> checkout = checkout();
        FlightPG pg = payByGateway(checkout);
        // Read before the page loads, so the booking made afterwards can be matched to this
        // TrackID.
        String track = money.getString("TrackID");
        loadInWebView(pg);
        assertTrue(pg.isFinishing());
        // A paid page finishes FlightPG and leaves a PGID that starts with PAY.
        assertTrue(money.getString("PGID").startsWith("PAY"));

        // Resuming the checkout is what books the captured payment, so the ticket can only be
        // checked after this.
        checkout.resume();
        AppTestSupport.runFor(300);
        assertEquals(FlightTicket.class.getName(), shadowOf(checkout.get()).getNextStartedActivity().getComponent().getClassName());
        JSONObject booked = new JSONObject(money.getString("BookedRes"));
        assertEquals(track, booked.getString("TrackId"));
        // A gateway payment must not change the agent's balance.
        assertEquals(before, FlightBookingFinalTest.agent1().getDouble("Balance"), 0.001);
    }

    @Test
    public void aPauseWhileTheCapturedPaymentIsBookedMakesNoSecondBooking() throws Exception {
        BookingApi.gatewayPays = true;
        ActivityController<FlightBookingFinal> checkout = checkout();
        loadInWebView(payByGateway(checkout));

        // Back from the gateway, then paused and resumed again before the booking's reply is handled.
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // Resume, pause and resume again are called straight on the activity, one after another,
        // before any queued work runs.
        host.callActivityOnResume(checkout.get());
        host.callActivityOnPause(checkout.get());
        host.callActivityOnResume(checkout.get());
        AppTestSupport.runFor(300);
        assertEquals(FlightTicket.class.getName(), shadowOf(checkout.get()).getNextStartedActivity().getComponent().getClassName());
        // A second booking request on the same payment would be refused and its error shown over the ticket.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // Passes when no alert was ever shown or the latest one is no longer showing.
        assertTrue(shown == null || !shown.isShowing());
    }

    /**
     * The activity openCheckout returns is dropped; the controller is read from the static field
     * so that the test can pause and resume the checkout.
     */
    private ActivityController<FlightBookingFinal> checkout() throws Exception {
        FlightBookingFinalTest.openCheckout();
        return FlightBookingFinalTest.lastController;
    }
}
