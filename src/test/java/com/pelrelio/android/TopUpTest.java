/*
 * Tests the agent wallet top-up on two paths against the test server. AgentTopUp_Web loads a
 * gateway URL in a WebView. The test fetches that URL itself with HttpURLConnection, then hands
 * the resulting URL to the WebView's client to see what the screen shows. UPI_topup validates the
 * amount, shows a charges dialog and hands off to PayTM_PG. The agent's balance on the server is
 * read before and after, which shows whether the wallet was credited. The static
 * BookingApi.gatewayPays makes the gateway capture the payment, and tearDown resets it.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import app.prefs.MoneyPrefs;
import com.pelrelio.Airline.Screens.Payment.PayTM_PG;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stub.server.BookingApi;

@RunWith(RobolectricTestRunner.class)
public class TopUpTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = AppTestSupport.freshApp();
        // The login uses terminal PELAGT00000202, the same terminal whose balance every test
        // reads.
        ViewPnrTest.loggedIn(ctx, "PELAGT00000202", "agent2", "secret9");
    }

    @After
    public void tearDown() {
        // gatewayPays is static, so without this reset a capturing gateway would carry over into
        // later tests.
        BookingApi.gatewayPays = false;
    }

    private static double balance(String terminal) throws Exception {
        // The agent record is looked up by TerminalID, and its Balance field is read.
        return AppTestSupport.server().agent(new JSONObject().put("TerminalID", terminal)).getDouble("Balance");
    }

    /** The host browser's part: fetches a gateway page (no redirects followed) as the WebView would. */
    private static HttpURLConnection get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so a test can assert the 302 and read its Location header
        // itself.
        c.setInstanceFollowRedirects(false);
        // getResponseCode sends the request now. Status and headers are then readable, although
        // body's getInputStream throws IOException on an error status.
        c.getResponseCode();
        return c;
    }

    private static String body(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getInputStream()) {
            // The stream is closed by try-with-resources, and the bytes are decoded as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private WebView openWebTopUp() {
        // the host's part: on a device the WebView's creation lets CookieSyncManager.getInstance() answer
        android.webkit.CookieSyncManager.createInstance(ctx);
        AgentTopUp_Web screen = Robolectric.buildActivity(AgentTopUp_Web.class, new Intent(ctx, AgentTopUp_Web.class)).setup().get();
        // Time is run so the activity's page load is issued before the WebView is returned.
        AppTestSupport.runFor(500);
        return screen.findViewById(R.id.webView);
    }

    @Test
    public void webTopUpLoadsTheGatewayAndAnUnpaidPaymentLeavesTheBalance() throws Exception {
        double before = balance("PELAGT00000202");
        WebView web = openWebTopUp();
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded URL is the server's pg/pay endpoint with a track value starting with PG, and
        // the tests append an amount to it.
        assertTrue(url, url.startsWith(AppTestSupport.server().baseUrl() + "pg/pay?track=PG"));

        String form = body(get(url));
        // Without an amount, the gateway answers with a form that has an amount field.
        assertTrue(form, form.contains("Northwind Tours") && form.contains("name='amount'"));
        // With gatewayPays false, adding amount=500 yields a 200 page marked UNPAID instead of a
        // redirect.
        HttpURLConnection paid = get(url + "&amount=500");
        String page = body(paid);
        assertEquals(200, paid.getResponseCode());
        assertTrue(page, page.contains("INR 500.00") && page.contains("UNPAID"));
        // onPageFinished is called directly, as the WebView would call it after loading that page.
        shadowOf(web).getWebViewClient().onPageFinished(web, url + "&amount=500");
        assertEquals(before, balance("PELAGT00000202"), 0.001);
        Dialog shown = ShadowDialog.getLatestDialog();
        // This passes if there is no dialog, if the dialog has no Number view, or if that view
        // does not read "Transaction Completed".
        assertTrue(shown == null || shown.findViewById(R.id.Number) == null
                || !"Transaction Completed".equals(((TextView) shown.findViewById(R.id.Number)).getText().toString()));
    }

    @Test
    public void capturedPaymentCreditsTheWalletAndShowsCompletion() throws Exception {
        double before = balance("PELAGT00000202");
        WebView web = openWebTopUp();
        // The flag is set after the screen is opened, so only the pay request below is captured.
        BookingApi.gatewayPays = true;
        HttpURLConnection pay = get(shadowOf(web).getLastLoadedUrl() + "&amount=750");
        // A captured payment answers 302, and the server credits the balance before the app sees
        // the result: before + 750.
        assertEquals(302, pay.getResponseCode());
        String result = pay.getHeaderField("Location");
        assertTrue(result, result.contains("CAPTURED"));
        assertEquals(before + 750, balance("PELAGT00000202"), 0.001);

        // The redirect target is passed to the client, which must react by showing the completion
        // dialog.
        shadowOf(web).getWebViewClient().onPageFinished(web, result);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Transaction Completed", ((TextView) done.findViewById(R.id.Number)).getText().toString());
    }

    @Test
    public void upiTopUpGoesToPayTmWhichAnswersUnpaid() throws Exception {
        double before = balance("PELAGT00000202");
        Intent start = new Intent(ctx, UPI_topup.class).putExtra("UPI_topupstatus", "").putExtra("UPI_status", "");
        UPI_topup screen = Robolectric.buildActivity(UPI_topup.class, start).setup().get();
        ((EditText) screen.findViewById(R.id.edt_mobile)).setText("9830012345");
        ((EditText) screen.findViewById(R.id.edt_amt)).setText("1000");
        screen.findViewById(R.id.but_subit).performClick();
        AppTestSupport.runFor(500);

        MoneyPrefs money = MoneyPrefs.getInstance(ctx);
        // "T" is stored only once a top-up goes ahead. The zero-amount test expects it to stay "".
        assertEquals("T", money.getString("UPITOPUP"));
        // 5% service charge on 1000, and 5% tax on that charge
        assertEquals("1052.50", money.getString("PGAmount"));
        Dialog charges = ShadowDialog.getLatestDialog();
        assertEquals("50.00", ((TextView) charges.findViewById(R.id.txt_pgcharge)).getText().toString());
        assertEquals("2.50", ((TextView) charges.findViewById(R.id.txt_tax)).getText().toString());
        ((Button) charges.findViewById(R.id.but_Send)).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayTM_PG.class.getName(), next.getComponent().getClassName());

        PayTM_PG pay = Robolectric.buildActivity(PayTM_PG.class, next).setup().get();
        AppTestSupport.runFor(200);
        // The view of the fragment in fragment_frame is a single TextView that holds the payment
        // answer.
        TextView answer = (TextView) pay.getSupportFragmentManager().findFragmentById(R.id.fragment_frame).getView();
        assertTrue(answer.getText().toString().contains("Payment failed"));
        // An unpaid answer leaves the wallet balance unchanged.
        assertEquals(before, balance("PELAGT00000202"), 0.001);
    }

    @Test
    public void upiTopUpOfZeroIsRefusedBeforeAnyRequest() throws Exception {
        UPI_topup screen = Robolectric.buildActivity(UPI_topup.class, new Intent(ctx, UPI_topup.class)).setup().get();
        ((EditText) screen.findViewById(R.id.edt_mobile)).setText("9830012345");
        ((EditText) screen.findViewById(R.id.edt_amt)).setText("0");
        screen.findViewById(R.id.but_subit).performClick();
        AppTestSupport.runFor(300);
        // UPITOPUP is still "", which shows the zero amount was refused before anything was sent.
        assertEquals("", MoneyPrefs.getInstance(ctx).getString("UPITOPUP"));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.customToastText);
        assertEquals("Amount must be greaterthan zero", toast.getText().toString());
    }

    @Test
    public void upiTopUpOfOnlySpacesAsksForTheAmount() throws Exception {
        UPI_topup screen = Robolectric.buildActivity(UPI_topup.class, new Intent(ctx, UPI_topup.class)).setup().get();
        ((EditText) screen.findViewById(R.id.edt_mobile)).setText("9830012345");
        ((EditText) screen.findViewById(R.id.edt_amt)).setText("   ");
        screen.findViewById(R.id.but_subit).performClick();
        // The toast is read straight after the click, with no time run, so this check happens
        // during the click itself.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.customToastText);
        assertEquals("Enter Topup amount", toast.getText().toString());
    }

    @Test
    public void upiTopUpWithTheServerUnreachableSaysSo() throws Exception {
        Intent start = new Intent(ctx, UPI_topup.class).putExtra("UPI_topupstatus", "").putExtra("UPI_status", "");
        UPI_topup screen = Robolectric.buildActivity(UPI_topup.class, start).setup().get();
        ((EditText) screen.findViewById(R.id.edt_mobile)).setText("9830012345");
        ((EditText) screen.findViewById(R.id.edt_amt)).setText("1000");
        // The current API URL is kept so the finally block can restore it for later tests.
        String base = System.getProperty("pelrelio.api.url");
        // Binding port 0 gets a free port, and closing the socket at the end of the try leaves
        // nothing listening there, so the request's connection fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("pelrelio.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        try {
            screen.findViewById(R.id.but_subit).performClick();
            AppTestSupport.runFor(500);
        } finally {
            System.setProperty("pelrelio.api.url", base);
        }
        // withText searches the dialog's views for the given message.
        assertNotNull(AppTestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Unable to connect Remote Server"));
    }
}
