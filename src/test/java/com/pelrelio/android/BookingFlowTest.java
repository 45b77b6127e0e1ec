/*
 * Each test walks the screens in order through chained helpers: preview sets the passenger counts
 * on the search form, fills the passenger form and books to reach Booking_preview, checkout
 * presses pay, pay picks a payment tile and confirms the amount, and feeAndTicket fills the
 * management fee dialog and opens the ticket. The checks compare the screens with the server's
 * data, read through agent and booking: balances before and after, the stored booking's fare
 * parts, status and track, and the outbox. The gateway tests follow the WebView's redirect by
 * hand. The spinner property and BookingApi.gatewayPays are process-wide switches, so tearDown
 * resets them after every test.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import com.pelrelio.android.Payment.PayTM;
import java.net.HttpURLConnection;
import java.net.URL;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import stub.server.BookingApi;

/**
 * The older flight flow from fare details to the ticket: preview (Booking_preview), checkout (BookingFInal),
 * the payment page (Payment_Gateway, Failed_Page), PayTM, the ticket (BookedFlightTicketActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class BookingFlowTest {
    private Context ctx;
    private MoneyPrefs money;

    @Before
    public void setUp() {
        // Set before any screen is built so Spinner.setSelection in the passenger form takes
        // effect; tearDown clears it because system properties outlive the test.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ctx = AppTestSupport.freshApp();
        money = MoneyPrefs.getInstance(ctx);
        // agencyId is static on FlightUtils, so emptying it keeps a value from an earlier test out
        // of this one.
        FlightUtils.agencyId = "";
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // gatewayPays is static, so without this reset the captured-payment test's setting would
        // carry into later tests.
        BookingApi.gatewayPays = false;
    }

    /**
     * Linear search of the server's agents by TerminalID. The round-trip test puts a balance on
     * the returned object and expects the server to use it. An unknown terminal fails the test
     * with an AssertionError that carries the id.
     */
    private static JSONObject agent(String terminal) throws Exception {
        JSONArray agents = AppTestSupport.server().data().getJSONArray("agents");
        for (int i = 0; i < agents.length(); i++) {
            if (agents.getJSONObject(i).getString("TerminalID").equals(terminal)) {
                return agents.getJSONObject(i);
            }
        }
        throw new AssertionError(terminal);
    }

    /**
     * Finds a stored booking by its SPNR; no match fails the test with the SPNR as the message.
     */
    private static JSONObject booking(String spnr) throws Exception {
        JSONArray all = AppTestSupport.server().data().getJSONArray("bookings");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("SPNR").equals(spnr)) {
                return all.getJSONObject(i);
            }
        }
        throw new AssertionError(spnr);
    }

    private Booking_preview preview(boolean ssr) {
        // The default passes the one-way fare details of a BOM to DEL search.
        return preview(ssr, c -> FareDetailsTest.openFareDetails(c, "BOM", "DEL"));
    }

    /** 2 adults and a child booked on the fare details opened (with adult 1's meal and bag when ssr): the preview it opens. */
    private Booking_preview preview(boolean ssr, java.util.function.Function<Context, FareDetailsActivity> fareDetails) {
        // the search form keeps the passengers picked in its popup for the next search
        Riya_Flight_Search search = RiyaFlightSearchTest.openForm(ctx);
        // The popup's add buttons set one more adult and one child, and Send saves them before the
        // fare details are opened, so the passenger form built later shows fields for the second
        // adult and the child filled below.
        search.findViewById(R.id.Passenger_Count).performClick();
        Dialog pax = ShadowDialog.getLatestDialog();
        pax.findViewById(R.id.but_adult_add).performClick();
        pax.findViewById(R.id.but_child_add).performClick();
        pax.findViewById(R.id.but_Send).performClick();
        // fareDetails.apply builds the fare screen, and openPassengers moves from it to the
        // passenger form.
        PsgDetailsActivity form = PsgDetailsTest.openPassengers(fareDetails.apply(ctx));
        PsgDetailsTest.fillAdult1(form, "Asha", "Rao");
        ((Spinner) form.findViewById(R.id.spn_psgtitleadt2)).setSelection(1);
        ((EditText) form.findViewById(R.id.edt_psgfnameadt2)).setText("Ravi");
        ((EditText) form.findViewById(R.id.edt_psglnameadt2)).setText("Rao");
        ((Spinner) form.findViewById(R.id.spn_psgtitlechd1)).setSelection(1);
        ((EditText) form.findViewById(R.id.edt_psgfnamechd1)).setText("Mira");
        ((EditText) form.findViewById(R.id.edt_psglnamechd1)).setText("Rao");
        if (ssr) {
            // The form SsrMainTest returns, holding the meal and bag picks, replaces the old one,
            // so booking goes out from the form that carries them.
            form = SsrMainTest.pickMealAndBag(SsrMainTest.openSsr(form));
        }
        // The intent book returns must target Booking_preview; it is built from that intent and
        // given 1000 ms to load.
        Intent next = PsgDetailsTest.book(form);
        assertEquals(Booking_preview.class.getName(), next.getComponent().getClassName());
        Booking_preview screen = Robolectric.buildActivity(Booking_preview.class, next).setup().get();
        AppTestSupport.runFor(1000);
        return screen;
    }

    /** The preview's pay button: the checkout it opens, with the balance loaded. */
    private BookingFInal checkout(Booking_preview preview) {
        preview.findViewById(R.id.paynow).performClick();
        // paynow starts BookingFInal; the 1000 ms wait lets it load the agent's balance shown in
        // txt_topup.
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(BookingFInal.class.getName(), next.getComponent().getClassName());
        BookingFInal screen = Robolectric.buildActivity(BookingFInal.class, next).setup().get();
        AppTestSupport.runFor(1000);
        return screen;
    }

    /** Picks a payment tile, accepts the terms, books and confirms the amount; returns the amount shown. */
    private static String pay(BookingFInal checkout, int tile) {
        checkout.findViewById(tile).performClick();
        ((CheckBox) checkout.findViewById(R.id.chk_termscondition)).setChecked(true);
        checkout.findViewById(R.id.btn_book).performClick();
        Dialog amount = ShadowDialog.getLatestDialog();
        String shown = ((TextView) amount.findViewById(R.id.amount)).getText().toString();
        amount.findViewById(R.id.but_Send).performClick();
        // The returned text is later checked against the real drop in balance.
        AppTestSupport.runFor(1000);
        return shown;
    }

    /** The management fee dialog after a booking: enters the fee per adult (and in the other fields given) and confirms; the ticket screen opened. */
    private static BookedFlightTicketActivity feeAndTicket(BookingFInal checkout, String adultFee, int... more) {
        AlertDialog fee = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) fee.findViewById(R.id.edt_adult_fee)).setText(adultFee);
        // The adult fee is copied into each extra field id given, so one value fills every fee
        // box; the round-trip test passes the return and child boxes.
        for (int field : more) {
            ((EditText) fee.findViewById(field)).setText(adultFee);
        }
        fee.findViewById(R.id.btn_managemntFee_O_Ok).performClick();
        AppTestSupport.runFor(1000);
        // Only after Ok and a 1000 ms wait is the ticket screen's intent expected among the
        // checkout's started activities.
        Intent next = shadowOf(checkout).getNextStartedActivity();
        assertEquals(BookedFlightTicketActivity.class.getName(), next.getComponent().getClassName());
        BookedFlightTicketActivity ticket = Robolectric.buildActivity(BookedFlightTicketActivity.class, next).setup().get();
        AppTestSupport.runFor(300);
        return ticket;
    }

    /** What the WebView does with the gateway page: loads it (the stand-in redirects) and reports where it lands. */
    private static void loadInWebView(Payment_Gateway pg) throws Exception {
        WebView web = pg.findViewById(R.id.webView);
        // The shadow WebView fetches nothing, so the last URL it was told to load is requested
        // directly with redirects turned off.
        String url = shadowOf(web).getLastLoadedUrl();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setInstanceFollowRedirects(false);
        // A 302 makes its Location the landing URL; any other code keeps the URL itself.
        String landed = conn.getResponseCode() == 302 ? conn.getHeaderField("Location") : url;
        conn.disconnect();
        // onPageFinished is called by hand with the landing URL, so the screen's WebViewClient
        // reacts as if the page had loaded there.
        shadowOf(web).getWebViewClient().onPageFinished(web, landed);
        AppTestSupport.runFor(300);
    }

    /** Checkout in the gateway mode: the Payment_Gateway screen it opens. */
    private Payment_Gateway gateway(BookingFInal checkout) {
        // The lin_pg tile; the track id saved in MoneyPrefs must close pgurl as "pay?track="
        // followed by that id.
        pay(checkout, R.id.lin_pg);
        Intent next = shadowOf(checkout).getNextStartedActivity();
        assertEquals(Payment_Gateway.class.getName(), next.getComponent().getClassName());
        assertTrue(money.getString("pgurl").endsWith("pay?track=" + money.getString("TrackID")));
        // CookieSyncManager.getInstance fails until createInstance has run, so the instance is
        // created before Payment_Gateway is built.
        CookieSyncManager.createInstance(checkout);
        return Robolectric.buildActivity(Payment_Gateway.class, next).setup().get();
    }

    @Test
    public void aOneWayBookingOnTheBalanceEndsOnTheTicket() throws Exception {
        AppTestSupport.login("PELAGT00000101", "agent1", "pass123");
        // Read from the server before booking; the amount shown must equal before minus after,
        // grouped with two decimals, e.g. a drop of 12345.5 shows as ₹12,345.50.
        double before = agent("PELAGT00000101").getDouble("Balance");
        Booking_preview preview = preview(false);
        // replace(" .", ".") drops a space before the dot so the check does not depend on that
        // spacing.
        assertEquals("Mr.Asha Rao", ((TextView) preview.findViewById(R.id.psgAdtName1)).getText().toString().replace(" .", "."));
        BookingFInal checkout = checkout(preview);
        assertEquals("Balance : " + String.format("%.2f", before), ((TextView) checkout.findViewById(R.id.txt_topup)).getText().toString());

        String shown = pay(checkout, R.id.lin_top);
        BookedFlightTicketActivity ticket = feeAndTicket(checkout, "150");

        // BookedFlights in the share store holds the booking reply; its TravPNR keys the server's
        // booking and both PNRs must match the ticket.
        JSONObject reply = new JSONObject(ctx.getSharedPreferences("share", 0).getString("BookedFlights", null));
        String pnr = reply.getString("TravPNR");
        assertEquals(pnr, ((TextView) ticket.findViewById(R.id.txt_OTravPnrresult)).getText().toString());
        assertEquals(reply.getString("AirPNR"), ((TextView) ticket.findViewById(R.id.txt_OAirlinepnrresult)).getText().toString());
        JSONObject booked = booking(pnr);
        assertEquals("LIVE", booked.getString("Status"));
        assertEquals("Asha", booked.getJSONArray("Passengers").getJSONObject(0).getString("FirstName"));
        assertEquals("Mira", booked.getJSONArray("Passengers").getJSONObject(2).getString("FirstName"));
        // The 150 fee entered counts once for each of the 2 adults: 2 * 150 = 300; the child pays
        // none here.
        assertEquals(2 * 150, booked.getJSONObject("Fare").getDouble("ServiceCharge"), 0.001);
        assertEquals(shown, String.format("Your Booking Amount : ₹%,.2f", before - agent("PELAGT00000101").getDouble("Balance")));
        // the ticket went to the contact's e-mail and mobile
        JSONArray outbox = AppTestSupport.server().data().getJSONArray("outbox");
        // The last two outbox entries are the e-mail to the contact, then a message that carries
        // the SPNR.
        assertEquals("asha@example.org", outbox.getJSONObject(outbox.length() - 2).getString("To"));
        assertEquals(pnr, outbox.getJSONObject(outbox.length() - 1).getString("SPNR"));
    }

    @Test
    public void mealsAndBaggageArePaidWithTheFare() throws Exception {
        AppTestSupport.login("PELAGT00000101", "agent1", "pass123");
        double before = agent("PELAGT00000101").getDouble("Balance");
        Booking_preview preview = preview(true);
        assertEquals("Veg Biryani", ((TextView) preview.findViewById(R.id.psgAdtMeal1)).getText().toString());
        assertEquals("Extra 5 Kg", ((TextView) preview.findViewById(R.id.psgAdtExtBag1)).getText().toString());
        BookingFInal checkout = checkout(preview);
        String shown = pay(checkout, R.id.lin_top);
        feeAndTicket(checkout, "0");
        JSONObject booked = booking(new JSONObject(ctx.getSharedPreferences("share", 0).getString("BookedFlights", null)).getString("TravPNR"));
        // Both meal and bag amounts sit in the booking's Fare, so they were charged with the fare.
        assertEquals(400, booked.getJSONObject("Fare").getDouble("MealAmount"), 0.001);
        assertEquals(2400, booked.getJSONObject("Fare").getDouble("BaggAmount"), 0.001);
        assertEquals(shown, String.format("Your Booking Amount : ₹%,.2f", before - agent("PELAGT00000101").getDouble("Balance")));
    }

    @Test
    public void aDomesticRoundTripWithMealAndBagEndsOnTheTicket() throws Exception {
        AppTestSupport.login("PELAGT00000101", "agent1", "pass123");
        // The balance is raised on the server's agent entry so a round trip with meal and bag
        // fits; the later check starts from 40000.
        agent("PELAGT00000101").put("Balance", 40000.0);
        BookingFInal checkout = checkout(preview(true, c -> {
            FareDetailsActivity fare = FlightListRoundTripTest.openFareDetails(c);
            // the fare break-up has the child's section, whose total is the child amount ("1 * 6748 = 6748")
            String child = ((TextView) fare.findViewById(R.id.txt_chdamount)).getText().toString().replaceAll(".* = ", "");
            // replaceAll with a greedy ".* = " keeps what follows the last " = "; exactText must
            // find a view with exactly that text, and the message names the value when it fails.
            assertNotNull(child, AppTestSupport.exactText(fare.getWindow().getDecorView(), child));
            return fare;
        }));
        String shown = pay(checkout, R.id.lin_top);
        // 75 per passenger each way: the return dialog sends each fee as "onward|return"
        feeAndTicket(checkout, "75", R.id.edt_adult_fee1, R.id.edt_child_fee, R.id.edt_child_fee1);
        assertEquals(shown, String.format("Your Booking Amount : ₹%,.2f", 40000 - agent("PELAGT00000101").getDouble("Balance")));
        JSONObject booked = booking(new JSONObject(ctx.getSharedPreferences("share", 0).getString("BookedFlights", null)).getString("TravPNR"));
        // 3 passengers (2 adults and a child) times 2 legs at 75 each: 3 * 2 * 75 = 450.
        assertEquals(3 * 2 * 75, booked.getJSONObject("Fare").getDouble("ServiceCharge"), 0.001);
    }

    @Test
    public void aShortBalanceBooksNothing() throws Exception {
        // agent2's balance is too small for this fare, so the server refuses the booking.
        AppTestSupport.login("PELAGT00000202", "agent2", "secret9");
        int bookings = AppTestSupport.server().data().getJSONArray("bookings").length();
        BookingFInal checkout = checkout(preview(false));
        pay(checkout, R.id.lin_top);
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Insufficient balance. Please top up your account.", ((TextView) message.findViewById(R.id.txt_oops)).getText().toString());
        // Nothing is started, no booking is added and the balance stays at 480.50.
        assertEquals(null, shadowOf(checkout).getNextStartedActivity());
        assertEquals(bookings, AppTestSupport.server().data().getJSONArray("bookings").length());
        assertEquals(480.50, agent("PELAGT00000202").getDouble("Balance"), 0.001);
    }

    @Test
    public void theGatewayPathEndsInFailedPageWhenUnpaid() throws Exception {
        AppTestSupport.login("PELAGT00000101", "agent1", "pass123");
        double before = agent("PELAGT00000101").getDouble("Balance");
        int bookings = AppTestSupport.server().data().getJSONArray("bookings").length();
        Payment_Gateway pg = gateway(checkout(preview(false)));
        loadInWebView(pg);
        // With gatewayPays false the landing page makes Payment_Gateway start Failed_Page, and no
        // booking or debit takes place.
        Intent next = shadowOf(pg).getNextStartedActivity();
        assertEquals(Failed_Page.class.getName(), next.getComponent().getClassName());
        Failed_Page failed = Robolectric.buildActivity(Failed_Page.class, next).setup().get();
        assertEquals("Payment failed", ((TextView) failed.findViewById(R.id.payment_failed)).getText().toString());
        assertEquals(bookings, AppTestSupport.server().data().getJSONArray("bookings").length());
        assertEquals(before, agent("PELAGT00000101").getDouble("Balance"), 0.001);
        // retry goes back to the checkout, which starts afresh (no track to resume)
        failed.findViewById(R.id.try_again).performClick();
        assertEquals(BookingFInal.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", money.getString("TrackID"));
    }

    @Test
    public void aCapturedPaymentCompletesTheBooking() throws Exception {
        AppTestSupport.login("PELAGT00000101", "agent1", "pass123");
        // With gatewayPays true, the server captures the payment for this track.
        BookingApi.gatewayPays = true;
        double before = agent("PELAGT00000101").getDouble("Balance");
        Payment_Gateway pg = gateway(checkout(preview(false)));
        // The track is kept before the page loads, so it can be matched with the stored booking's
        // TrackId.
        String track = money.getString("TrackID");
        loadInWebView(pg);
        Intent next = shadowOf(pg).getNextStartedActivity();
        assertEquals(BookingFInal.class.getName(), next.getComponent().getClassName());
        // back on the checkout with the captured track: it books at once
        BookingFInal resumed = Robolectric.buildActivity(BookingFInal.class, next).setup().get();
        AppTestSupport.runFor(1000);
        feeAndTicket(resumed, "0");
        JSONObject booked = booking(new JSONObject(ctx.getSharedPreferences("share", 0).getString("BookedFlights", null)).getString("TravPNR"));
        assertEquals(track, booked.getString("TrackId"));
        assertEquals("P", booked.getString("PaymentMode"));
        // The gateway paid, so the booking has PaymentMode "P" and the agent's balance is
        // untouched.
        assertEquals(before, agent("PELAGT00000101").getDouble("Balance"), 0.001);
    }

    @Test
    public void upiOpensPayTmWhichTakesNoPayment() throws Exception {
        AppTestSupport.login("PELAGT00000101", "agent1", "pass123");
        int bookings = AppTestSupport.server().data().getJSONArray("bookings").length();
        BookingFInal checkout = checkout(preview(false));
        pay(checkout, R.id.lin_upi);
        Intent next = shadowOf(checkout).getNextStartedActivity();
        assertEquals(PayTM.class.getName(), next.getComponent().getClassName());
        // On the UPI path, PGID is also stored as PG_TrackID and appears in PGLink as "track="
        // plus the id.
        assertEquals(money.getString("PGID"), money.getString("PG_TrackID"));
        assertTrue(money.getString("PGLink").contains("track=" + money.getString("PGID")));
        PayTM paytm = Robolectric.buildActivity(PayTM.class, next).setup().get();
        AppTestSupport.runFor(300);
        // A back press opens a confirm dialog; its Send button leaves PayTM, and
        // AppTestSupport.next is asked for the Home_pelrelio start.
        paytm.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.but_Send).performClick();
        // the home screen opens after the checkout
        Home_pelrelio home = AppTestSupport.open(Home_pelrelio.class, AppTestSupport.next(paytm, Home_pelrelio.class));
        assertNotNull(home.findViewById(R.id.txt_top_amt));
        // TrackID is emptied and no booking is added, so leaving PayTM took no payment.
        assertEquals("", money.getString("TrackID"));
        assertEquals(bookings, AppTestSupport.server().data().getJSONArray("bookings").length());
    }

    @Test
    public void theTicketIsSharedAsAScreenshotToWhatsApp() throws Exception {
        AppTestSupport.login("PELAGT00000101", "agent1", "pass123");
        BookingFInal checkout = checkout(preview(false));
        pay(checkout, R.id.lin_top);
        BookedFlightTicketActivity ticket = feeAndTicket(checkout, "0");
        // the user allows storage when asked (the screenshot is saved before it is shared)
        shadowOf(ticket.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Each call removes one started activity from the shadow's queue, so the loop empties it
        // and the next read is the share chooser.
        while (shadowOf(ticket).getNextStartedActivity() != null) {
            // the permission request of onCreate
        }
        ticket.findViewById(R.id.share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        ((EditText) share.findViewById(R.id.Numbers)).setText("9876543210");
        share.findViewById(R.id.but_Send).performClick();
        Intent chooser = shadowOf(ticket).getNextStartedActivity();
        // The chooser wraps the target intent in EXTRA_INTENT; the screenshot is passed as a
        // content Uri under the app's provider authority.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent whatsapp = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("919876543210@s.whatsapp.net", whatsapp.getStringExtra("jid"));
        android.net.Uri shot = whatsapp.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.pelrelio.android.provider", shot.getAuthority());
        assertTrue(shot.getPath().endsWith("/R13AC0023.PNG"));
    }

    /** Storage refused when asked, as newer Android does by itself: the answer to the prompt of onCreate opens
     *  nothing, the answer to Share's prompt opens the share dialog. */
    @Test
    public void theShareDialogOpensWhenStorageIsRefused() throws Exception {
        AppTestSupport.login("PELAGT00000101", "agent1", "pass123");
        BookingFInal checkout = checkout(preview(false));
        pay(checkout, R.id.lin_top);
        BookedFlightTicketActivity ticket = feeAndTicket(checkout, "0");
        // Three denials are sent for each request; the first request is the one onCreate made.
        int no = android.content.pm.PackageManager.PERMISSION_DENIED;
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(ticket).getLastRequestedPermission();
        // Clearing the dialog record first lets the null check below catch any dialog this answer
        // opens.
        ShadowDialog.reset();
        ticket.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {no, no, no});
        assertTrue("a dialog opened unasked", ShadowDialog.getLatestDialog() == null);
        ticket.findViewById(R.id.share).performClick();
        // Share asks again; denying this second request must still open and show the share dialog.
        asked = shadowOf(ticket).getLastRequestedPermission();
        ticket.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {no, no, no});
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue("no share dialog", share != null && share.isShowing());
        assertNotNull(share.findViewById(R.id.but_Send));
    }
}
