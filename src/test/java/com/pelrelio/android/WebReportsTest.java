/*
 * Checks the report screens opened from Home_pelrelio's drawer. Each screen's WebView must load
 * portal/<key>.aspx with this agent's tid and un. It must stay put when that page finishes, and
 * start Login when either the session-expired page or a portal login page finishes. setUp logs in
 * through AccountSession and keeps the Intent that Home is started with. open() runs these checks
 * and returns the page the server serves for the URL, which each test then inspects.
 * offlineLoadsNothing marks every network as disconnected and expects no page load and a toast.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.google.android.material.navigation.NavigationView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawer's report pages: each loads its portal URL from the login reply + Querystring; the portal is the host. */
@RunWith(RobolectricTestRunner.class)
public class WebReportsTest {
    private Context ctx;
    private Intent fromLogin;

    @Before
    public void setUp() throws Exception {
        ctx = AppTestSupport.freshApp();
        fromLogin = AccountSession.login(ctx, "PELAGT00000101");
    }

    /** Home's drawer item opens the screen; the page its WebView loaded, as the portal answers it. */
    private String open(int item, Class<? extends Activity> screen, String urlKey, String loginPage) {
        Home_pelrelio home = AppTestSupport.open(Home_pelrelio.class, fromLogin);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the notification-permission request of API 30+
        }
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // The report screen is built from the Intent that Home started for that screen class.
        Activity a = AppTestSupport.open(screen, AppTestSupport.next(home, screen));
        WebView web = a.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The exact URL: the portal base, the report key, then the Querystring tid and un.
        assertEquals(AppTestSupport.server().baseUrl() + "portal/" + urlKey + ".aspx?tid=PELAGT00000101&un=agent1", url);

        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, url);
        // The report's own page finishing starts no screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        client.onPageFinished(web, AppTestSupport.server().baseUrl() + "portal/SessionExp.aspx");
        assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // loginPage is on a different host for each report; it must start Login just as the
        // session-expired page does.
        client.onPageFinished(web, loginPage);
        assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        return AppTestSupport.page(url);
    }

    @Test
    public void transactionHistoryListsTheAgentsLedger() {
        String page = open(R.id.TransactionHistory, TransactionHistory.class, "TransactionHistory", "http://reports.example/login.html");
        assertTrue(page, page.contains("Flight BLR-DEL ticket") && page.contains("4500.00"));
        // The report must include some ledger entries and leave out others, so a page that lists
        // every ledger line fails.
        assertFalse(page, page.contains("Train SBC-MAS ticket"));
    }

    @Test
    public void lastTransactionShowsTheLatestEntry() {
        String page = open(R.id.LastTransction, Last_Transaction.class, "LastTransaction", "http://reports.example/login.html");
        assertTrue(page, page.contains("Credit settlement") && page.contains("CRD250120001"));
        // Only the latest entry: an older entry such as the wallet top-up must not appear.
        assertFalse(page, page.contains("Wallet top-up"));
    }

    @Test
    public void checkTopupBalanceShowsTheBalances() {
        String page = open(R.id.CheckTopup, CheckTopupBalance.class, "CheckTopupBalance", "http://portal.example/login.html");
        assertTrue(page, page.contains("Topup balance: INR 25000.00") && page.contains("Credit balance: INR 10000.00"));
    }

    @Test
    public void aboutUsNamesTheAgency() {
        String page = open(R.id.Aboutus, AboutUs.class, "AboutUs", "http://portal.example/login.html");
        assertTrue(page, page.contains("About us: Harbour Travels") && page.contains("Terminal: PELAGT00000101"));
    }

    @Test
    public void offlineLoadsNothing() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each network that Robolectric reports is replaced by a disconnected one of the same
        // type, so the app finds no connection.
        for (android.net.NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, false,
                    android.net.NetworkInfo.State.DISCONNECTED));
        }
        Activity a = Robolectric.buildActivity(TransactionHistory.class, new Intent(ctx, TransactionHistory.class)).setup().get();
        // A null last URL means nothing was loaded; the toast text is matched exactly, including
        // the lowercase i.
        assertNull(shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("internet Connectivity Failed.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
